package com.telravik.online.shopping.youmi.util;

/**
 * 微信开放平台的应用参数
 */
public class Constants {

    /** 微信 AppID */
    public static final String WX_APPID = "YOUR_WX_APP_ID";

    /** 微信 AppSecret */
    public static final String WX_SECRET = "YOUR_WX_APP_SECRET";
}
