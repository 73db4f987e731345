/*
 * Base activity that registers itself with AppManager, sets a layout holding one container and
 * puts the fragment from createFragment() into it.
 */
package com.telravik.online.shopping.youmi.ui;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;

/**
 * 只承载一个 Fragment 的 Activity：布局里只有一个容器，放入 createFragment() 返回的 Fragment
 */
public abstract class BaseFragmentActivity extends FragmentActivity implements IBaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.activity_base_fragment);
        // replace swaps out whatever fragment is already in R.id.fragment_container. The commit
        // runs in onCreate, before any state is saved, so it does not throw.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, createFragment())
                .commit();
    }
}
