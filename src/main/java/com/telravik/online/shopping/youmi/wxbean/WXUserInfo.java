/*
 * Read-only holder for the nickname, sex and avatar URL of the WeChat user-info reply; with no
 * setters, the fields are only filled by whatever writes them directly.
 */
package com.telravik.online.shopping.youmi.wxbean;

import java.io.Serializable;

/**
 * 微信 /sns/userinfo 的返回
 */
public class WXUserInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String nickname;
    /** 1 男，2 女，0 未知 */
    private int sex;
    private String headimgurl;

    public String getNickname() {
        return nickname;
    }

    public int getSex() {
        return sex;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }
}
