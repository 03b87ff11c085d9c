/*
 * Holds a blog id and a NetCallBack for BlogVideoDetailsModel.DataBean, both set through chained
 * setters. Its reset, refresh and load-more overrides of BaseNetCallHelper have empty bodies, so
 * calling them requests and delivers nothing.
 */
package com.norvinor.zqty.helper;

import android.content.Context;

import cn.bridabex.www.toolslib.base.BaseNetCallHelper;
import cn.bridabex.www.toolslib.listener.NetCallBack;

import com.norvinor.zqty.model.BlogVideoDetailsModel;

/**
 * 请求博文视频详情的Helper
 */
public class ReqBlogVideoDetailsHelper extends BaseNetCallHelper {

    private NetCallBack<BlogVideoDetailsModel.DataBean> callBack;

    /**
     * Stored by setBlogId and read by no code in this class.
     */
    private String blogId;

    public ReqBlogVideoDetailsHelper(Context context) {
        super(context);
    }

    public ReqBlogVideoDetailsHelper setReqBlogVideoDetailsCallBack(NetCallBack<BlogVideoDetailsModel.DataBean> callBack) {
        this.callBack = callBack;
        return this;
    }

    public ReqBlogVideoDetailsHelper setBlogId(String blogId) {
        this.blogId = blogId;
        return this;
    }

    @Override
    public void resetParam() {
    }

    @Override
    public void call2Refresh() {
    }

    @Override
    public void call2LoadMore() {
    }
}
