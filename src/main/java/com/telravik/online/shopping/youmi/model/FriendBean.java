/*
 * One friend entry with an avatar path and an int activation flag, both read-only;
 * serialVersionUID is fixed at 1.
 */
package com.telravik.online.shopping.youmi.model;

/**
 * 好友（/person/normalFriends、/person/freezeFriends 的一项）
 */
public class FriendBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** 头像的相对路径 */
    private String avatar;
    /** 1 已激活 */
    private int is_normal;

    public String getAvatar() {
        return avatar;
    }

    public int getIs_normal() {
        return is_normal;
    }
}
