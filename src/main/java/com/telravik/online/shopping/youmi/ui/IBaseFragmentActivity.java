package com.telravik.online.shopping.youmi.ui;

import android.support.v4.app.Fragment;

/**
 * 获得fragment
 */
public interface IBaseFragmentActivity {

    /**
     * 获得Fragment
     */
    Fragment createFragment();
}
