package com.telravik.online.shopping.youmi.http;

/**
 * 网络请求结果回调：result 为返回的正文（失败时为错误信息或 ""），code 为 1 成功、0 失败
 */
public interface HttpResultInterface {

    void onHttpSuccess(String result, int code);
}
