/*
 * Read-only holder for the token, openid and unionid of the WeChat OAuth reply; its field names
 * keep that reply's keys as spelled, including access_token.
 */
package com.telravik.online.shopping.youmi.wxbean;

import java.io.Serializable;

/**
 * 微信 /sns/oauth2/access_token 的返回
 */
public class AccessToken implements Serializable {
    private static final long serialVersionUID = 1L;

    private String access_token;
    private String openid;
    private String unionid;

    public String getAccess_token() {
        return access_token;
    }

    public String getOpenid() {
        return openid;
    }

    public String getUnionid() {
        return unionid;
    }
}
