/*
 * Holds one chat message with its sender, text, time and flags. Every field has a setter because
 * the message is built field by field rather than parsed whole. isTypeImg reads message_type to
 * tell a picture from text, and theSameOne is set by the caller after it compares time texts.
 */
package com.norvinor.zqty.model;

/**
 * A chat-room message, filled from the socket frame by ChatRoomActivity. theSameOne marks a
 * message with the same time text as the one before it.
 */
public class ChatBean {
    private int id;
    private int is_me;
    private String message;
    /**
     * created_time_txt is the time as shown. created_time below is the int form and can only be
     * set here.
     */
    private String created_time_txt;
    private int created_time;
    private String headimgurl;
    /**
     * is_forbidden, is_out and user_id have setters but no getters in this class.
     */
    private int is_forbidden;
    private int is_out;
    /**
     * message_type has no getter and is read only through isTypeImg.
     */
    private int message_type;
    private String nickname;
    private int publisher_type;
    private int user_id;
    /**
     * No data fills this field. It is false until setTheSameOne is called, so by default a message
     * counts as having its own time text.
     */
    private boolean theSameOne;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIs_me() {
        return is_me;
    }

    public void setIs_me(int is_me) {
        this.is_me = is_me;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCreated_time_txt() {
        return created_time_txt;
    }

    public void setCreated_time_txt(String created_time_txt) {
        this.created_time_txt = created_time_txt;
    }

    public void setCreated_time(int created_time) {
        this.created_time = created_time;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setIs_forbidden(int is_forbidden) {
        this.is_forbidden = is_forbidden;
    }

    public void setIs_out(int is_out) {
        this.is_out = is_out;
    }

    public void setMessage_type(int message_type) {
        this.message_type = message_type;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getPublisher_type() {
        return publisher_type;
    }

    public void setPublisher_type(int publisher_type) {
        this.publisher_type = publisher_type;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public boolean isTheSameOne() {
        return theSameOne;
    }

    public void setTheSameOne(boolean theSameOne) {
        this.theSameOne = theSameOne;
    }

    /**
     * message_type 2 is a picture, whose url is the message.
     */
    public boolean isTypeImg() {
        // Any other value returns false, including 0 when setMessage_type was never called.
        return message_type == 2;
    }
}
