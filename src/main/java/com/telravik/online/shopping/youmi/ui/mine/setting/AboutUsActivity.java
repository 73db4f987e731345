/*
 * Static about-us screen: it inflates activity_about_us, switches to full-window mode and sets the
 * title. It loads no data and sets no listeners.
 */
package com.telravik.online.shopping.youmi.ui.mine.setting;

import android.content.Context;
import android.view.View;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.ui.BaseActivity;

/**
 * 关于我们
 */

public class AboutUsActivity extends BaseActivity {
    @Override
    public int bindLayout() {
        return R.layout.activity_about_us;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText("关于我们");
    }

    @Override
    public void initData(Context mContext) {

    }

    @Override
    public void initListener() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
