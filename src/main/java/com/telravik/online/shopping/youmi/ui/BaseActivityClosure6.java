package com.telravik.online.shopping.youmi.ui;

import android.view.View;

class BaseActivityClosure6 implements View.OnClickListener {
    final BaseActivity activity;

    BaseActivityClosure6(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.pay_position = 1;
    }
}
