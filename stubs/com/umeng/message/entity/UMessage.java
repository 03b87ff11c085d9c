/* Stand-in for the Umeng push SDK (push service): one push message. after_open says what a click does:
 * "go_app", "go_url", "go_activity" or "go_custom". */
package com.umeng.message.entity;

public class UMessage {
    public String title;
    public String text;
    public String after_open;
    public String url;
    public String activity;
    public String custom;
}
