/*
 * Holds one reply notice: the replier's id, name and head image, the comment, its link, the date
 * and the HTML title. getTextWithoutImg removes img tags from title once and caches the result in
 * textWithoutImg.
 */
package com.norvinor.zqty.model;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A reply to one of the user's comments. title is the HTML of the commented item;
 * getTextWithoutImg is title without its img tags.
 */
public class CommentListModel {
    private int user_id;
    private String user_name;
    private String user_headimgurl;
    private String comment;
    private String comment_url;
    private String date;
    private String title;
    private String textWithoutImg;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_headimgurl() {
        return user_headimgurl;
    }

    public String getComment() {
        return comment;
    }

    public String getComment_url() {
        return comment_url;
    }

    public String getDate() {
        return date;
    }

    public String getTitle() {
        return title;
    }

    public String getTextWithoutImg() {
        // The text is rebuilt only while the cache is empty. A title that strips to nothing, such
        // as "<img src=x/>", is therefore scanned again on every call.
        if (!TextUtils.isEmpty(title) && TextUtils.isEmpty(textWithoutImg)) {
            textWithoutImg = title;
            // The lazy match runs from "<img " to the first "/>". A tag closed with ">" alone is
            // kept.
            Matcher mMatcher = Pattern.compile("\\<img (.*?)\\/>").matcher(title);
            while (mMatcher.find()) {
                // String.replace removes every copy of the matched text, so repeated identical
                // tags all go on the first match.
                textWithoutImg = textWithoutImg.replace(mMatcher.group(), "");
            }
        }
        return textWithoutImg;
    }
}
