package com.telravik.online.shopping.youmi.model;

public class SignBean {


    /**
     * is_signin : 1  0未签到  1已签到
     */
    private int is_signin;
}
