/*
 * Shows an app update prompt built from an AppUpdataBean.DataBean and reports the user's choice to
 * an OnClickLisetener. Confirming reports a start with the last flag false and turns the dialog
 * into a progress view with a stop button. Stop reports with the flag true and closes the dialog.
 * The download code drives the bar through setProgress. The dialog cannot be closed with back, and
 * on the home screen a forced update hides the cancel button.
 */
package com.telravik.online.shopping.youmi.ui.mine.updater;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.ui.mine.bean.AppUpdataBean;
import com.telravik.online.shopping.youmi.widget.ProgressView;

/**
 * 系统更新提示
 */

public class AppCheckDialog extends Dialog implements View.OnClickListener {

    private TextView btn_ok;

    private TextView btn_cancel;

    private TextView btn_stop;

    private TextView versionTextView;

    private TextView webView;

    private View line;

    private Context context;

    private AppUpdataBean.DataBean appCheckBean;

    private boolean isHome = false;

    private ProgressView progressbar;

    private int progress;

    private OnClickLisetener<AppUpdataBean.DataBean> lisetener;

    /**
     * isHome says whether the dialog is shown from the home screen, which is the only case where a
     * forced update can hide cancel.
     */
    public AppCheckDialog(Context context, boolean isHome, AppUpdataBean.DataBean appCheckBean, OnClickLisetener<AppUpdataBean.DataBean> lisetener) {
        super(context, R.style.style_dialog);
        this.context = context;
        this.appCheckBean = appCheckBean;
        this.lisetener = lisetener;
        this.isHome = isHome;
        // The layout is set here so the findViewById calls in onCreate find the dialog's views.
        setContentView(R.layout.app_update_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bean closes the dialog before any view is looked up, leaving the view fields
        // null.
        if (appCheckBean == null) {
            this.dismiss();
            return;
        }
        btn_ok = (TextView) findViewById(R.id.btn_ok);
        btn_cancel = (TextView) findViewById(R.id.btn_cancel);
        btn_stop = (TextView) findViewById(R.id.btn_stop);
        versionTextView = (TextView) findViewById(R.id.version);
        versionTextView.setText(appCheckBean.getContent());
        btn_stop.setVisibility(View.GONE);
        webView = (TextView) findViewById(R.id.webview);

        line = findViewById(R.id.line);

        progressbar = (ProgressView) findViewById(R.id.progressbar);
        progressbar.setColor("#3dcacc");
        // The maximum of 100 matches the percentage values that the download code passes to
        // setProgress.
        progressbar.setMaxCount(100.0f);

        // The same content is also shown as HTML in the second text view, with null shown as empty
        // text.
        webView.setText(Html.fromHtml(appCheckBean.getContent() != null ? appCheckBean.getContent() : ""));

        // Back key and outside taps cannot close the dialog, so it ends only through its buttons
        // or through code.
        setCancelable(false);
        if (this.isHome) {
            // An enforce value of 1 on the home screen hides cancel and its divider, so confirming
            // is the only choice.
            if (appCheckBean.getEnforce() == 1) {
                btn_cancel.setVisibility(View.GONE);
                line.setVisibility(View.GONE);
            }
        }

        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
        btn_stop.setOnClickListener(this);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * The bar is updated only if onCreate has found it; a stored value is not applied to the bar
     * later.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        if (progressbar != null) {
            progressbar.setCurrentCount(progress);
        }
    }

    @Override
    public void onClick(View v) {
        // Start is reported as state 1, position 1 with the last flag false, and stop uses the
        // same values with the flag true, so the listener tells them apart by that flag.
        if (v.getId() == R.id.btn_ok) {
            if (lisetener != null) {
                lisetener.onClicked(1, 1, appCheckBean, false);//立即更新
            }
            progressbar.setVisibility(View.VISIBLE);
            btn_ok.setVisibility(View.GONE);
            btn_cancel.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            btn_stop.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.btn_cancel) {
            if (this.isHome) {
            }
            this.dismiss();
        } else if (v.getId() == R.id.btn_stop) {
            if (lisetener != null) {
                lisetener.onClicked(1, 1, appCheckBean, true);
            }
            this.dismiss();
        }
    }
}
