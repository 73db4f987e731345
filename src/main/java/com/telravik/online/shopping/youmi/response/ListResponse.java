/*
 * Adds a generic list payload to the code and message. getData() is null when the reply carries no
 * data.
 */
package com.telravik.online.shopping.youmi.response;

import java.util.List;

/**
 * data 为数组的接口返回：{"code":1,"msg":"...","data":[...]}
 */
public class ListResponse<T> extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private List<T> data;

    public List<T> getData() {
        return data;
    }
}
