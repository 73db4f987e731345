/*
 * Base handler for async-http text replies: it logs the body, forwards it to the abstract success
 * or failure hook, then hides an optional loading view.
 */
package com.telravik.online.shopping.youmi.http;

import android.util.Log;
import android.view.View;

import com.loopj.android.http.TextHttpResponseHandler;

import org.apache.http.Header;

public abstract class StringHandler extends TextHttpResponseHandler {

    //加载框等待显示图标
    private View loading;

    public StringHandler(View load) {
        loading = load;
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
                          Throwable throwable) {
        // Exceptions from failure are printed and swallowed, so the loading view below is still
        // hidden when the hook throws. A null view is simply skipped.
        try {
            if (responseString != null) {
                Log.i("onFailure", responseString);
            }
            failure(statusCode, responseString, throwable);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        // Same order as onFailure: log, run the hook while swallowing its exceptions, then hide
        // the loading view.
        try {
            Log.i("onSuccess", responseString);
            success(responseString);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
    }

    public abstract void failure(int statusCode, String responseString,
                                 Throwable throwable);

    public abstract void success(String responseString);
}
