package com.norvinor.zqty.model;

/**
 * page_info of UserDetailsInfoModel; nothing reads its fields.
 */
public class PageInfoModel {
}
