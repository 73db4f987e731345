/*
 * Shows the user's orders split into four status tabs. The tabs sit in a one-row grid of
 * RecyclerView cells, and each cell has a matching OrderListFragment held in an array at the same
 * index. When a tab is tapped, the adapter marks it and that fragment replaces whatever is in the
 * fragment container. onCreate must run its setup steps in order: the view lookups and adapter
 * come first, then the tab data, then the transparent full-window styling that uses those views.
 */
package com.telravik.online.shopping.youmi.ui.order;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.ui.home.adapter.StoryTabRecycleAdapter;
import com.telravik.online.shopping.youmi.util.ActionBarUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class MyOrderActivity extends FragmentActivity {
    protected ImageButton action_back, action_fav, action_share;//背底按钮
    protected TextView action_title, action_right;//背底标题
    protected RelativeLayout action_layout;
    protected FragmentManager manager;
    protected FragmentTransaction transaction;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    private StoryTabRecycleAdapter storyTabRecycleAdapter;
    private Resources res;
    private String mAction;
    /**
     * One fragment per tab, at the same index as its tab. It stays null until initData runs, so a
     * tab click before then would fail on the array.
     */
    private Fragment[] data = null;

    /**
     * The intent sets no action, so initData reads a null action when the screen is started this
     * way.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, MyOrderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActionBarUtil.initSystemBar(this, R.color.home_title);
        //通过AppManager将该Activity添加到堆栈
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.limit_buy);
        // initView comes before initData because initData uses the adapter that initView creates.
        initView();
        initData(this);
        // Runs last because it paints action_layout, which initView looks up.
        fullWindow();
    }

    public void fullWindow() {
        // setStatusBarColor and setNavigationBarColor exist only from API 21, so older devices
        // skip the bar changes but still get the header tint below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            // Lets the content lay out under the status bar while keeping the insets stable, so
            // the transparent bars show the page behind them.
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // The alpha byte is 00, so the header bar is fully transparent whatever its RGB part.
        action_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    public void initView() {
        initHeadView();
        res = getResources();
        // action_title is only valid here because initHeadView ran first and looked it up.
        action_title.setText(R.string.mine_my_order);
        action_layout = (RelativeLayout) findViewById(R.id.layout_action);
        manager = getSupportFragmentManager();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        //设置布局管理器
        layoutManager = new GridLayoutManager(this, 4);
        recyclerView.setLayoutManager(layoutManager);
        //如果可以确定每个item的高度是固定的，设置这个选项可以提高性能
        recyclerView.setHasFixedSize(true);

        storyTabRecycleAdapter = new StoryTabRecycleAdapter(this, new OnClickLisetener<ProductType>() {
            @Override
            public void onClicked(int state, int code, ProductType result, boolean flag) {
                // code serves both as the highlighted adapter position and as the index into data.
                // Tapping the third tab gives code 2, which shows data[2], the fragment built with
                // status id 3.
                storyTabRecycleAdapter.setLastPose(code);
                storyTabRecycleAdapter.notifyDataSetChanged();
                showFragment(data[code]);
            }
        });
        recyclerView.setAdapter(storyTabRecycleAdapter);
    }

    public void initHeadView() {
        action_back = (ImageButton) findViewById(R.id.action_back);
        action_title = (TextView) findViewById(R.id.action_title);
        action_right = (TextView) findViewById(R.id.action_right);
        action_fav = (ImageButton) findViewById(R.id.action_fav);
        action_share = (ImageButton) findViewById(R.id.action_share);
        // The header views come from the layout, so the back button is wired only when it is
        // present.
        if (action_back != null) {
            action_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getAppManager().finishActivity();
                    PageAnimationUtil.downd(MyOrderActivity.this);
                }
            });
        }
    }

    public void initData(Context mContext) {
        mAction = getIntent().getAction();
        if (mAction != null) {
            OrderListFragment fragment = new OrderListFragment();
            fragment.setAction(mAction);
        }
        List<ProductType> list = new ArrayList<>();
        list.add(new ProductType(1, "待付款"));
        list.add(new ProductType(2, "已付款"));
        list.add(new ProductType(3, "待收货"));
        list.add(new ProductType(4, "已完成"));

        int len = list.size();
        data = new Fragment[len];
        // Index i gets the fragment for status id i+1, so index 0 holds id 1 and index 3 holds id
        // 4. The array index and the status id are not the same number.
        for (int i = 0; i < len; i++) {
            data[i] = new OrderListFragment(list.get(i).getId());
        }
        // The first tab is marked and its fragment shown at start, so the container is never
        // empty.
        storyTabRecycleAdapter.setLastPose(0);
        storyTabRecycleAdapter.setData(list);
        storyTabRecycleAdapter.notifyDataSetChanged();
        showFragment(data[0]);
    }

    protected void showFragment(Fragment fragment) {
        // A fresh transaction is begun for every switch because a committed transaction cannot be
        // reused. replace keeps a single order list in the container.
        transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // The back key is routed through the same close path and animation as the header back
        // button. Returning true stops the default back handling from running as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity();
            PageAnimationUtil.downd(MyOrderActivity.this);
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
