/*
 * Common envelope fields, an int code and a message, which ListResponse and ModelResponse extend
 * with a typed data field.
 */
package com.telravik.online.shopping.youmi.response;

import java.io.Serializable;

/**
 * 接口返回的公共部分：{"code":1,"msg":"..."}
 */
public class BaseResponse implements Serializable {
    private static final long serialVersionUID = 1L;

    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
