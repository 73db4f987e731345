package com.telravik.online.shopping.youmi.ui;

import android.view.View;

import com.telravik.online.shopping.youmi.impl.OnClickLisetener;

class BaseActivityClosure7 implements View.OnClickListener {
    final BaseActivity activity;
    final OnClickLisetener listener;

    BaseActivityClosure7(BaseActivity activity, OnClickLisetener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        activity.pay_position = 2;
        String aurl = "https://pay.example/api/order/alipay_restaurant_shop";
        activity.pay(activity.pay_position, aurl, "", 0.00, listener);
        activity.dialog.dismiss();
    }
}
