/*
 * Holds one suggested user: the id, a follow flag, the name and head image in UserInfoBean, and
 * the followed channels as ChannelBean names. Only is_follow has a setter, so it is the one value
 * that can change after parsing.
 */
package com.norvinor.zqty.model;

import java.util.List;

/**
 * A user suggested as a friend, with the channels the user follows.
 */
public class AddFriendModel {
    private int user_id;
    /**
     * The follow state is an int flag, not a boolean.
     */
    private int is_follow;
    private UserInfoBean user_info;
    private List<ChannelBean> channel;

    public int getUser_id() {
        return user_id;
    }

    public int getIs_follow() {
        return is_follow;
    }

    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public UserInfoBean getUser_info() {
        return user_info;
    }

    public List<ChannelBean> getChannel() {
        return channel;
    }

    public static class UserInfoBean {
        private String name;
        private String headimgurl;

        public String getName() {
            return name;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }
    }

    public static class ChannelBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
