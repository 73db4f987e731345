/*
 * Shows a web page inside the app. startActivity puts the url and title into the intent, initView
 * configures the WebView and its two clients, and initData reads both extras back and loads the
 * page. The title field links initData to onReceivedTitle. The back key walks the WebView history
 * first, and destroy releases the WebView and clears the field that onKeyDown checks.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.ui.BaseActivity;

/**
 * 网页：在应用内打开 url，标题为空时显示网页自己的标题；网页可通过 JavaScriptInterface 再开网页或外部浏览器
 */
public class WebViewActivity extends BaseActivity {

    private WebView webView;
    private ProgressBar progressBar;
    private String title;

    /**
     * The "url" and "title" keys must match what initData reads; a null or empty url leaves the
     * page blank.
     */
    public static void startActivity(Activity context, String url, String title) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_web_view;
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @Override
    public void initView(View view) {
        webView = (WebView) findViewById(R.id.web_view);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Exposes the interface object to page script under the name "android".
        webView.addJavascriptInterface(new JavaScriptInterface(this), "android");
        webView.setWebViewClient(new WebViewClient() {
            // Any scheme other than http or https returns true, so the WebView does not load it
            // and this client does nothing else with it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 网页内的 http/https 链接仍在本页打开
                return !(url.startsWith("http://") || url.startsWith("https://"));
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                // Progress runs from 0 to 100; the bar hides at 100 and shows again when a later
                // load reports less.
                progressBar.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // Only when the intent gave no title, so a supplied title is never replaced by the
                // page's.
                if (TextUtils.isEmpty(title) && action_title != null) {
                    action_title.setText(pageTitle);
                }
            }
        });
    }

    @Override
    public void initData(Context mContext) {
        title = getIntent().getStringExtra("title");
        action_title.setText(title);
        String url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            // webView is set in initView, so initView has to run before this method.
            webView.loadUrl(url);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键先在网页里后退
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();
            // Returning true consumes the key, so the activity stays open while history remains.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
        if (webView != null) {
            webView.destroy();
            // Cleared so the null check in onKeyDown keeps it from touching the destroyed view.
            webView = null;
        }
    }
}
