package com.telravik.online.shopping.youmi.ui;

import android.view.View;

import com.telravik.online.shopping.youmi.impl.OnClickLisetener;

class BaseActivityClosure9 implements View.OnClickListener {
    final BaseActivity activity;
    final OnClickLisetener listener;

    BaseActivityClosure9(BaseActivity activity, OnClickLisetener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        activity.dialog.dismiss();
        activity.pay_position = 0;
        if (listener != null) {
            listener.onClicked(0, 0, null, false);
        }
    }
}
