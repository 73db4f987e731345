/*
 * Hosts the friend screen: a horizontal strip of two tabs, each backed by a FriendListFragment
 * shown in one shared container. onCreate sets the layout, then runs initView to find the header
 * and build the tab adapter, initData to create the tabs and fragments, and fullWindow to make the
 * system bars transparent. fullWindow must come after initView because it uses action_layout.
 * Tapping a tab marks it selected and swaps in the fragment at the same index. Back, from the
 * header button or the hardware key, finishes through AppManager with a slide-down animation.
 */
package com.telravik.online.shopping.youmi.ui.mine.friend;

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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.home.adapter.StoryTabRecycleAdapter;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;

import java.util.ArrayList;
import java.util.List;

public class FriendActivity extends FragmentActivity {


    private RecyclerView recyclerView;

    private RecyclerView.LayoutManager layoutManager;

    /**
     * One fragment per tab, in the same order as the tab list, so fragments[code] matches the
     * tapped tab.
     */
    private Fragment[] fragments = null;

    private StoryTabRecycleAdapter storyTabRecycleAdapter;
    protected FragmentManager manager;

    protected FragmentTransaction transaction;

    private Resources res;

    protected TextView action_title;

    protected TextView action_right;

    protected ImageButton action_back;

    protected ImageButton action_fav;
    protected ImageButton action_share;
    protected RelativeLayout action_layout;

    private TokenApplication mapplication;

    private UserBean userBean = null;

    private ImageView noDataView;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, FriendActivity.class));
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager, whose finishActivity is later used to close this screen.
        AppManager.getAppManager().addActivity(this);
        setContentView(R.layout.limit_buy);
        initView();
        initData();
        // Runs last because it sets a background on action_layout, which initView assigns.
        fullWindow();
    }
    public void fullWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later, content is laid out behind transparent status and navigation
            // bars.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        // Zero alpha makes the header bar fully transparent.
        action_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
    }
    public void initView() {
        // Header views must be found first, because action_title is set a few lines below.
        initHeadView();

        res = getResources();
        // initData passes this application object to UserBean.getUser.
        mapplication = (TokenApplication) getApplication();
        action_layout = findViewById(R.id.layout_action);
        action_title.setText(R.string.friend_my);
        manager = getSupportFragmentManager();
        recyclerView = findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        noDataView = findViewById(R.id.iv_no_data);
        storyTabRecycleAdapter = new StoryTabRecycleAdapter(this, new OnClickLisetener<ProductType>() {

            @Override
            public void onClicked(int state, int code, ProductType productType, boolean flag) {
                // code serves both as the selected tab position and as the index into fragments,
                // so it must be below the tab count.
                storyTabRecycleAdapter.setLastPose(code);
                storyTabRecycleAdapter.notifyDataSetChanged();
                showFragment(fragments[code]);

            }
        });
        recyclerView.setAdapter(storyTabRecycleAdapter);
    }
    public void initHeadView() {
        action_back = findViewById(R.id.action_back);
        action_title = findViewById(R.id.action_title);
        action_right = findViewById(R.id.action_right);
        action_fav = findViewById(R.id.action_fav);
        action_share = findViewById(R.id.action_share);

        //设置默认的返回事件

        if (action_back != null) {

            // Default back action: finish through AppManager, then play the slide-down animation.
            action_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppManager.getAppManager().finishActivity();
                    PageAnimationUtil.downd(FriendActivity.this);
                }
            });
        }
    }
    //初始化数据
    private void initData() {

        // With no user, the screen closes at once and no tabs or fragments are created.
        userBean = UserBean.getUser(mapplication);
        if (userBean == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        List<ProductType> productTypes = new ArrayList<>();
        // Tab ids 1 and 2 go to the fragments. FriendListFragment loads normal friends for id 1
        // and frozen friends for any other id.
        ProductType productType = new ProductType(1, res.getString(R.string.friend_jihuo));
        productTypes.add(productType);
        productType = new ProductType(2, res.getString(R.string.friend_jihuo_none));
        productTypes.add(productType);

        fragments = new Fragment[productTypes.size()];
        for (int i = 0; i != fragments.length; ++i) {
            // Each fragment gets its tab id and the user whose token it sends with every request.
            fragments[i] = new FriendListFragment(productTypes.get(i).getId(), userBean);
        }
        // Selects the first tab and shows its fragment, so the screen opens on a list.
        storyTabRecycleAdapter.setLastPose(0);
        storyTabRecycleAdapter.setData(productTypes);
        storyTabRecycleAdapter.notifyDataSetChanged();
        showFragment(fragments[0]);
    }
    /**
     * replace removes whatever fragment is in the container, so only one list shows at a time.
     * Each switch commits a new transaction.
     */
    protected void showFragment(Fragment fragment) {
        transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The hardware back key behaves like the header back button. Returning true consumes the
        // key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity();
            PageAnimationUtil.downd(this);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
