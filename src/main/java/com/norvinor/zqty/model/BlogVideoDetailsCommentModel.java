package com.norvinor.zqty.model;

/**
 * Comments of a video article; the request's data is parsed as DataBean.
 */
public class BlogVideoDetailsCommentModel {

    public static class DataBean {
    }
}
