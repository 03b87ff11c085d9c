/*
 * Carries one comment or reply: the request token, the business type and id it belongs to, the
 * parent id and type, the replied-to user, the text, an optional image URL with its size, the id
 * returned for the reply, the author's details, and code, level_limit and msg strings. It
 * implements Parcelable so it can be passed between Android components, and every field is written
 * and read as a string in one fixed order. toJsonStr renders part of the fields as multi-line JSON
 * text.
 */
package com.bridabex.module.input.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

public class DiscussDatum implements Parcelable {
    private String token;
    /**
     * 业务类型
     */
    private String source_type;
    /**
     *   业务id
     */
    private String source_id;
    /**
     *   父ID
     */
    private String pid;
    /**
     *   父类类型
     */
    private String p_type;
    /**
     *   回复评论，他的用户ID
     */
    private String by_user_id;
    /**
     *   回复评论，他的用户昵称
     */
    private String by_nickname;

    private String url;
    /**
     * 回复内容
     */
    private String comment;
    private String url_width;
    private String url_height;
    /**
     *   返回回复id
     */
    private String discussId;
    private String localImagePath;
    /**
     *   层级
     */
    private String level;

    /**
     *   时间
     */
    private String create_time;
    /**
     *   用户ID
     */
    private String user_id;
    /**
     *   用户昵称
     */
    private String nickname;

    private String code;
    private String level_limit;
    private String msg;

    /**
     * Only token, code and level_limit are set; every other field stays null until a setter is
     * called.
     */
    public DiscussDatum(String token, String code, String level_limit) {
        this.token = token;
        this.code = code;
        this.level_limit = level_limit;
    }
    /**
     * Leaves code and level_limit null, along with all the content fields.
     */
    public DiscussDatum(String token){
        this.token=token;
    }

    /**
     * Reads the twenty strings back in exactly the order writeToParcel wrote them. A Parcel stores
     * values without names, so adding, removing or reordering a field on only one side shifts
     * every later value into the wrong field.
     */
    protected DiscussDatum(Parcel in) {
        token = in.readString();
        source_type = in.readString();
        source_id = in.readString();
        pid = in.readString();
        p_type = in.readString();
        by_user_id = in.readString();
        by_nickname = in.readString();
        url = in.readString();
        comment = in.readString();
        url_width = in.readString();
        url_height = in.readString();
        discussId = in.readString();
        localImagePath = in.readString();
        level = in.readString();
        create_time = in.readString();
        user_id = in.readString();
        nickname = in.readString();
        code = in.readString();
        level_limit = in.readString();
        msg = in.readString();
    }

    /**
     * Writes all twenty fields, including null ones; the Parcel records a null and hands it back
     * as null. flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(token);
        dest.writeString(source_type);
        dest.writeString(source_id);
        dest.writeString(pid);
        dest.writeString(p_type);
        dest.writeString(by_user_id);
        dest.writeString(by_nickname);
        dest.writeString(url);
        dest.writeString(comment);
        dest.writeString(url_width);
        dest.writeString(url_height);
        dest.writeString(discussId);
        dest.writeString(localImagePath);
        dest.writeString(level);
        dest.writeString(create_time);
        dest.writeString(user_id);
        dest.writeString(nickname);
        dest.writeString(code);
        dest.writeString(level_limit);
        dest.writeString(msg);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets the platform rebuild instances from a Parcel through the protected constructor and
     * allocate typed arrays for Parcelable arrays.
     */
    public static final Creator<DiscussDatum> CREATOR = new Creator<DiscussDatum>() {
        @Override
        public DiscussDatum createFromParcel(Parcel in) {
            return new DiscussDatum(in);
        }

        @Override
        public DiscussDatum[] newArray(int size) {
            return new DiscussDatum[size];
        }
    };

    /**
     * token has no setter, so it is fixed by a constructor or by unparcelling.
     */
    public String getToken() {
        return token;
    }

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }


    public String getUrl_width() {
        return url_width;
    }

    public DiscussDatum setUrl_width(String url_width) {
        this.url_width = url_width;
        return this;
    }

    public String getUrl_height() {
        return url_height;
    }

    public DiscussDatum setUrl_height(String url_height) {
        this.url_height = url_height;
        return this;
    }

    public String getMsg() {
        return msg;
    }

    public DiscussDatum setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getSource_id() {
        return source_id;
    }

    public void setSource_id(String source_id) {
        this.source_id = source_id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getP_type() {
        return p_type;
    }

    public void setP_type(String p_type) {
        this.p_type = p_type;
    }

    public String getBy_user_id() {
        return by_user_id;
    }

    public void setBy_user_id(String by_user_id) {
        this.by_user_id = by_user_id;
    }

    public String getBy_nickname() {
        return by_nickname;
    }

    public void setBy_nickname(String by_nickname) {
        this.by_nickname = by_nickname;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDiscussId() {
        return discussId;
    }

    public void setDiscussId(String discussId) {
        this.discussId = discussId;
    }

    public String getLocalImagePath() {
        return localImagePath;
    }

    public void setLocalImagePath(String localImagePath) {
        this.localImagePath = localImagePath;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getCode() {
        return code;
    }

    public DiscussDatum setCode(String code) {
        this.code = code;
        return this;
    }

    public String getLevel_limit() {
        return level_limit;
    }

    public DiscussDatum setLevel_limit(String level_limit) {
        this.level_limit = level_limit;
        return this;
    }


    /**
     * Renders the comment as pretty-printed JSON text with one key per line. url_width,
     * url_height, localImagePath, code, level_limit and msg are not included, and create_time
     * always takes the fixed literal shown rather than the field.
     */
    public String toJsonStr() {
        // comment passes through String.valueOf and then JSONObject.quote, so a null comment
        // becomes the quoted word null and special characters are escaped. nickname and
        // by_nickname are quoted with a space put in front. id, pid, level, source_id,
        // source_type, user_id, p_type and by_user_id go in without quotes, so their text must
        // already be valid JSON values. url is wrapped in quotes without escaping. With discussId
        // 5 and comment ok, the first keys read "id": 5 and "comment": "ok".
        return "{\n" +
                "\"id\": " + discussId + ",\n" +
                "\"comment\": " + JSONObject.quote(String.valueOf(comment)) + ",\n" +
                "\"url\": \"" + url + "\",\n" +
                "\"pid\":" + " " + pid + ",\n" +
                "\"level\":" + "  " + level + ",\n" +
                "\"source_id\":" + "  " + source_id + ",\n" +
                "\"create_time\": \"刚刚\",\n" +
                "\"source_type\":" + "  " + source_type + ",\n" +
                "\"user_id\":" + "  " + user_id + ",\n" +
                "\"p_type\":" + "  " + p_type + ",\n" +
                "\"by_user_id\":" + "  " + by_user_id + ",\n" +
                "\"nickname\": " + JSONObject.quote(" " + nickname) + ",\n" +
                "\"by_nickname\": " + JSONObject.quote(" " + by_nickname) + "\n" +
                "}";
    }
}
