/*
 * Holds the user profile returned by a login as 25 plain fields, with getters, setters and a
 * toString that prints all of them. Being Serializable, it can be written out through Java
 * serialization, which stores every one of those fields because none is marked transient. Unset
 * String fields stay null, int fields 0 and boolean fields false.
 */
package com.norvinor.zqty.model;

import java.io.Serializable;

public class OnKeyLoginInfo implements Serializable {

    private String access_token;
    /**
     * An int here, whereas LikeListModel keeps its userId as a String.
     */
    private int user_id;
    private String email;
    private String tel;
    private String nickname;
    private String headimgurl;
    private String headimgurl_min;
    /**
     * Its getter is isIs_vip because the accessor follows the is + field name pattern for
     * booleans.
     */
    private boolean is_vip;
    private int vip_day;
    private String wechat;
    private int soccer_fans_id;
    /**
     * An int here, whereas MoreInfo holds a field of the same name as a String.
     */
    private int soccer_fans_type;
    private int lucky_bean_balance;
    private int area_id;
    private boolean is_new;
    private String city;
    private String province;
    private int num;
    /**
     * With no serialVersionUID declared, adding, removing or renaming a field changes the computed
     * serial version, so data serialized before the change may fail to read back.
     */
    private int version;
    /**
     * experience, last_experience and present_experience are set independently; nothing in this
     * class keeps them consistent with each other or with level.
     */
    private int experience;
    private int risk_status;
    private int level;
    private int last_experience;
    private int present_experience;
    /**
     * A String, while soccer_fans_id and soccer_fans_type beside it are int.
     */
    private String soccer_fans;

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getHeadimgurl_min() {
        return headimgurl_min;
    }

    public void setHeadimgurl_min(String headimgurl_min) {
        this.headimgurl_min = headimgurl_min;
    }

    public boolean isIs_vip() {
        return is_vip;
    }

    public void setIs_vip(boolean is_vip) {
        this.is_vip = is_vip;
    }

    public int getVip_day() {
        return vip_day;
    }

    public void setVip_day(int vip_day) {
        this.vip_day = vip_day;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }

    public int getSoccer_fans_id() {
        return soccer_fans_id;
    }

    public void setSoccer_fans_id(int soccer_fans_id) {
        this.soccer_fans_id = soccer_fans_id;
    }

    public int getSoccer_fans_type() {
        return soccer_fans_type;
    }

    public void setSoccer_fans_type(int soccer_fans_type) {
        this.soccer_fans_type = soccer_fans_type;
    }

    public int getLucky_bean_balance() {
        return lucky_bean_balance;
    }

    public void setLucky_bean_balance(int lucky_bean_balance) {
        this.lucky_bean_balance = lucky_bean_balance;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public boolean isIs_new() {
        return is_new;
    }

    public void setIs_new(boolean is_new) {
        this.is_new = is_new;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getExperience() {
        return experience;
    }

    public void setExperience(int experience) {
        this.experience = experience;
    }

    public int getRisk_status() {
        return risk_status;
    }

    public void setRisk_status(int risk_status) {
        this.risk_status = risk_status;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getLast_experience() {
        return last_experience;
    }

    public void setLast_experience(int last_experience) {
        this.last_experience = last_experience;
    }

    public int getPresent_experience() {
        return present_experience;
    }

    public void setPresent_experience(int present_experience) {
        this.present_experience = present_experience;
    }

    public String getSoccer_fans() {
        return soccer_fans;
    }

    public void setSoccer_fans(String soccer_fans) {
        this.soccer_fans = soccer_fans;
    }

    /**
     * Lists fields in declaration order, quoting String values and printing numbers and booleans
     * bare; a null String prints as 'null' inside the quotes.
     */
    @Override
    public String toString() {
        return "OnKeyLoginInfo{" +
                "access_token='" + access_token + '\'' +
                ", user_id=" + user_id +
                ", email='" + email + '\'' +
                ", tel='" + tel + '\'' +
                ", nickname='" + nickname + '\'' +
                ", headimgurl='" + headimgurl + '\'' +
                ", headimgurl_min='" + headimgurl_min + '\'' +
                ", is_vip=" + is_vip +
                ", vip_day=" + vip_day +
                ", wechat='" + wechat + '\'' +
                ", soccer_fans_id=" + soccer_fans_id +
                ", soccer_fans_type=" + soccer_fans_type +
                ", lucky_bean_balance=" + lucky_bean_balance +
                ", area_id=" + area_id +
                ", is_new=" + is_new +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", num=" + num +
                ", version=" + version +
                ", experience=" + experience +
                ", risk_status=" + risk_status +
                ", level=" + level +
                ", last_experience=" + last_experience +
                ", present_experience=" + present_experience +
                ", soccer_fans='" + soccer_fans + '\'' +
                '}';
    }
}
