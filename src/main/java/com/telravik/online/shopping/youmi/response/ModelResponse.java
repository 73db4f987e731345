/*
 * Adds a single generic payload object; getData() is null when none was present.
 */
package com.telravik.online.shopping.youmi.response;

/**
 * data 为对象的接口返回：{"code":1,"msg":"...","data":{...}}
 */
public class ModelResponse<T> extends BaseResponse {
    private static final long serialVersionUID = 1L;

    private T data;

    public T getData() {
        return data;
    }
}
