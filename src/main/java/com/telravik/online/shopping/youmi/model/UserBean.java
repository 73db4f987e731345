/*
 * Logged-in user record, read back from the application's object cache under CACHE_KEY. isLogin
 * builds on getUser and treats only a positive id as signed in.
 */
package com.telravik.online.shopping.youmi.model;

import com.telravik.online.shopping.youmi.TokenApplication;

/**
 * 登录用户，登录成功后缓存在 "user_cache"
 */
public class UserBean extends BaseBean {
    private static final long serialVersionUID = 1L;

    /** 用户缓存的键 */
    private static final String CACHE_KEY = "user_cache";

    private long id;
    private String token;
    private String username;
    private String nickname;
    private String mobile;
    private String avatar;

    /**
     * 是否已登录：缓存里有用户（退出登录时缓存的是没有 id 的空用户）
     */
    public static boolean isLogin(TokenApplication application) {
        // For example, a cached user with id 0 gives false, just as a missing one does.
        UserBean user = getUser(application);
        return user != null && user.getId() > 0;
    }

    /**
     * 读取缓存的用户，未登录时返回 null
     */
    public static UserBean getUser(TokenApplication application) {
        if (application == null) {
            return null;
        }
        // Anything under the key that is not a UserBean, null included, gives null rather than a
        // ClassCastException.
        Object object = application.readObject(CACHE_KEY);
        return object instanceof UserBean ? (UserBean) object : null;
    }

    public long getId() {
        return id;
    }

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
