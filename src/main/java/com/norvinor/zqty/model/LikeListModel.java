/*
 * Holds one entry of a like list as plain fields with getters and setters, and derives a display
 * text from title by stripping its <img .../> tags. Only getTextWithoutImg has logic: on its first
 * call with a non-empty title it builds the stripped text and keeps it in textWithoutImg, and
 * later calls return that stored value while it is non-empty. Setters return nothing, except
 * setTopicType, which returns the instance so calls can be chained.
 */
package com.norvinor.zqty.model;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LikeListModel {
    private int likeSourceTypeId;
    private String sourceTitle;
    private String sourceId;
    /**
     * sourceUserId and commentUserId are int, while userId and by_user_id are String, so
     * identifiers from different fields need conversion before they can be compared.
     */
    private int sourceUserId;
    private String sourceUserNickName;
    private String sourceUserHeadimgurl;
    private String likeShowName;
    private String thum_url;
    private int commentUserId;
    private String commentUserNickName;
    private String commentUserHeadimgurl;
    private int topicType;
    

    /**
     * 喜欢类型type
     */

    private int likeType;
    /**
     * 喜欢类型名字
     */
    private String likeTypeName;
    /**
     * 喜欢内容title
     */
    private String title;
    private String comment_url;

    private String titleId;
    private String content;  //主谈返回
    private int commentId;  //主谈返回评论ID
    private String comment;  //主谈评论内容

    /**
     * 喜欢时间
     */
    private String likeTime;
    private String by_comment;
    private String by_url;
    private String userId;
    private String userHeadimgurl;
    private String userNickName;
    private String by_user_name;
    private String by_user_headimgurl;
    private String by_user_id;
    /**
     * Kept as a raw int with no boolean accessor; callers compare the number themselves.
     */
    private int  likeSourceIsDel;
    // title with all <img .../> tags removed, computed lazily
    private String textWithoutImg;

    public int getTopicType() {
        return topicType;
    }

    /**
     * The only setter here that returns this, so it can be chained after construction.
     */
    public LikeListModel setTopicType(int topicType) {
        this.topicType = topicType;
        return this;
    }

    public int getLikeSourceIsDel() {
        return likeSourceIsDel;
    }
    public void setLikeSourceIsDel(int likeSourceIsDel) {
        this.likeSourceIsDel = likeSourceIsDel;
    }

    public String getThum_url() {
        return thum_url;
    }

    public void setThum_url(String thum_url) {
        this.thum_url = thum_url;
    }

    public int getSourceUserId() {
        return sourceUserId;
    }

    public void setSourceUserId(int sourceUserId) {
        this.sourceUserId = sourceUserId;
    }

    public String getSourceUserNickName() {
        return sourceUserNickName;
    }

    public void setSourceUserNickName(String sourceUserNickName) {
        this.sourceUserNickName = sourceUserNickName;
    }

    public String getSourceTitle() {
        return sourceTitle;
    }

    public void setSourceTitle(String sourceTitle) {
        this.sourceTitle = sourceTitle;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSourceUserHeadimgurl() {
        return sourceUserHeadimgurl;
    }

    public void setSourceUserHeadimgurl(String sourceUserHeadimgurl) {
        this.sourceUserHeadimgurl = sourceUserHeadimgurl;
    }

    public String getLikeShowName() {
        return likeShowName;
    }

    public void setLikeShowName(String likeShowName) {
        this.likeShowName = likeShowName;
    }

    public int getLikeSourceTypeId() {
        return likeSourceTypeId;
    }

    public void setLikeSourceTypeId(int likeSourceTypeId) {
        this.likeSourceTypeId = likeSourceTypeId;
    }

    public String getLikeTypeName() {
        return likeTypeName;
    }

    public void setLikeTypeName(String likeTypeName) {
        this.likeTypeName = likeTypeName;
    }

    public int getLikeType() {
        return likeType;
    }

    public void setLikeType(int likeType) {
        this.likeType = likeType;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Only stores the new string and leaves textWithoutImg as it is, so once getTextWithoutImg has
     * produced a non-empty result, a later title is not reflected in it.
     */
    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getCommentId() {
        return commentId;
    }

    public void setCommentId(int commentId) {
        this.commentId = commentId;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(int commentUserId) {
        this.commentUserId = commentUserId;
    }

    public String getComment_url() {
        return comment_url;
    }

    public void setComment_url(String comment_url) {
        this.comment_url = comment_url;
    }

    public String getCommentUserNickName() {
        return commentUserNickName;
    }

    public void setCommentUserNickName(String commentUserNickName) {
        this.commentUserNickName = commentUserNickName;
    }

    public String getCommentUserHeadimgurl() {
        return commentUserHeadimgurl;
    }

    public void setCommentUserHeadimgurl(String commentUserHeadimgurl) {
        this.commentUserHeadimgurl = commentUserHeadimgurl;
    }

    public String getBy_comment() {
        return by_comment;
    }

    public void setBy_comment(String by_comment) {
        this.by_comment = by_comment;
    }

    public String getBy_url() {
        return by_url;
    }

    public void setBy_url(String by_url) {
        this.by_url = by_url;
    }

    public String getBy_user_name() {
        return by_user_name;
    }

    public void setBy_user_name(String by_user_name) {
        this.by_user_name = by_user_name;
    }

    public String getBy_user_headimgurl() {
        return by_user_headimgurl;
    }

    public void setBy_user_headimgurl(String by_user_headimgurl) {
        this.by_user_headimgurl = by_user_headimgurl;
    }

    public String getBy_user_id() {
        return by_user_id;
    }

    public void setBy_user_id(String by_user_id) {
        this.by_user_id = by_user_id;
    }

    public String getLikeTime() {
        return likeTime;
    }

    public void setLikeTime(String likeTime) {
        this.likeTime = likeTime;
    }

    public String getTitleId() {
        return titleId;
    }

    public void setTitleId(String titleId) {
        this.titleId = titleId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickName() {
        return userNickName;
    }

    public void setUserNickName(String userNickName) {
        this.userNickName = userNickName;
    }

    public String getUserHeadimgurl() {
        return userHeadimgurl;
    }

    public void setUserHeadimgurl(String userHeadimgurl) {
        this.userHeadimgurl = userHeadimgurl;
    }

    /**
     * Returns the stored stripped text when present; if title is null or empty, it returns
     * textWithoutImg unchanged, which is null unless an earlier call filled it.
     */
    public String getTextWithoutImg() {
        // If the stripped result is an empty string, for example a title that is only one image
        // tag, this branch runs again on every call.
        if(!TextUtils.isEmpty(title) && TextUtils.isEmpty(textWithoutImg)){
            textWithoutImg = title;
            // Matches "<img " up to the nearest "/>"; the lazy group stops at the first closing,
            // so two tags are two matches, and since '.' does not cross line breaks, a tag split
            // over lines is not matched. Tags ending in a bare ">" are kept.
            Pattern mPattern = Pattern.compile("\\<img (.*?)\\/>");
            Matcher mMatcher = mPattern.matcher(title);
            // Matches are found in the original title, while removals accumulate in
            // textWithoutImg; for "a<img src=\"x\"/>b<img src=\"y\"/>" the two passes give "ab<img
            // src=\"y\"/>" and then "ab".
            while (mMatcher.find()){
                String temp = mMatcher.group();
                // String.replace removes every literal copy of the matched tag, so a repeated
                // identical tag is gone after its first match and later matches of it find nothing
                // left to remove.
                textWithoutImg = textWithoutImg.replace(temp,"");
            }
        }
        return textWithoutImg;
    }
}
