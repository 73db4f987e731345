/*
 * Callback contract for HTTP results, with separate failure and success methods.
 */
package com.telravik.online.shopping.youmi.http.okhttp;

import okhttp3.Request;

public interface ResultCallback {
    void onHttpFail(Request request, Exception e, int code);

    void onHttpSuccess(String result, int code);
}
