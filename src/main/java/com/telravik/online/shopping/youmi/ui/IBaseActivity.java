/*
 * Hooks that BaseActivity calls: layout id, view setup, data loading, listeners, and the resume
 * and destroy callbacks.
 */
package com.telravik.online.shopping.youmi.ui;

import android.content.Context;
import android.view.View;

public interface IBaseActivity {
    /**
     * 获得布局id
     */
    int bindLayout();

    /**
     * 初始化view
     */
    void initView(final View view);

    void initData(Context mContext);

    void initListener();

    void resume();

    void destroy();
}
