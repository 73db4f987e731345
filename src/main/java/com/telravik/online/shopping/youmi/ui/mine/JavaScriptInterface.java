/*
 * Exposes two methods to page script in a WebView through @JavascriptInterface. webview opens the
 * given URL in WebViewActivity with a right-to-left transition, and uc passes a non-empty URL to
 * whatever app handles ACTION_VIEW.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

import com.telravik.online.shopping.youmi.util.PageAnimationUtil;

final class JavaScriptInterface {

    /**
     * This is the Activity used to start both intents and the page transition.
     */
    private Activity context;

    public JavaScriptInterface() {
    }

    public JavaScriptInterface(Activity context) {
        this.context = context;
    }

    @JavascriptInterface
    public void webview(String url) {
        WebViewActivity.startActivity(context, url, "");
        PageAnimationUtil.right_left(context);
    }

    @JavascriptInterface
    public void uc(String url) {
        if (!"".equals(url) && url.length() > 0) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }
}
