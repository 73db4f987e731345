/*
 * Hosts a horizontal tab strip of product types above a fragment container, with one
 * FuPinProductListFragment per type. onCreate registers the screen with AppManager and sets the
 * layout. It then calls initView, which wires the header and adapter, and initData, which fills
 * the tabs. The type list comes from the application's cached "product_getTypeList" object when it
 * is present and non-empty; otherwise initProductType requests it through HttpUtil and reads the
 * same cache key again in its callback. Tab clicks and the first showFragment(data[0]) call index
 * the data array by tab position, so it must be built from the same list given to the adapter.
 * Back, whether from the header button or the key, finishes the screen through AppManager with a
 * page animation.
 */
package com.telravik.online.shopping.youmi.ui.fuping;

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
import com.telravik.online.shopping.youmi.http.HttpUtil;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.BaseBean;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.home.adapter.StoryTabRecycleAdapter;
import com.telravik.online.shopping.youmi.util.ActionBarUtil;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;

import java.util.List;

public class FuPinActivity extends FragmentActivity {
    protected FragmentManager manager;
    protected FragmentTransaction transaction;
    protected ImageButton action_back, action_fav, action_share;
    protected RelativeLayout action_layout;
    protected TextView action_title, action_right;
    private Resources res;
    private TokenApplication mApplication;
    /**
     * Holds one fragment per product type, in the same order as the adapter's list; it stays null
     * until a non-empty type list is loaded.
     */
    private Fragment[] data = null;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, FuPinActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppManager.getAppManager().addActivity(this);
        ActionBarUtil.initSystemBar(this, R.color.home_title);
        setContentView(R.layout.activity_fupin);
        initView();
        initData(this);
    }

    public void initView() {
        // Must run first, because the lines below set text on action_title and action_right, which
        // initHeadView looks up.
        initHeadView();
        res = getResources();
        action_layout = (RelativeLayout) findViewById(R.id.layout_action);
        mApplication = (TokenApplication) getApplication();
        action_title.setText(R.string.home_tab_eight);
        action_right.setText(R.string.zizhi_shenqing);
        manager = getSupportFragmentManager();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        noDataView = (ImageView) findViewById(R.id.iv_no_data);
        // The callback uses its code argument as the tab position. It marks that position as
        // selected in the adapter, redraws the strip, and swaps in the fragment at the same index
        // in data.
        storyTabRecycleAdapter = new StoryTabRecycleAdapter(FuPinActivity.this, new OnClickLisetener<ProductType>() {
            @Override
            public void onClicked(int state, int code, ProductType productType, boolean result) {
                storyTabRecycleAdapter.setLastPose(code);
                storyTabRecycleAdapter.notifyDataSetChanged();
                showFragment(data[code]);
            }
        });
        recyclerView.setAdapter(storyTabRecycleAdapter);
        // Runs last because fullWindow uses action_layout, which is assigned above.
        fullWindow();
    }

    /**
     * On Lollipop and later, lets content draw behind transparent status and navigation bars. On
     * every version it makes the header background fully transparent, because its alpha is 00.
     */
    public void fullWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        action_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    public void initHeadView() {
        action_back = (ImageButton) findViewById(R.id.action_back);
        action_title = (TextView) findViewById(R.id.action_title);
        action_right = (TextView) findViewById(R.id.action_right);
        action_fav = (ImageButton) findViewById(R.id.action_fav);
        action_share = (ImageButton) findViewById(R.id.action_share);
        // The back button is optional in the layout, so its listener is set only when the view is
        // found; action_right has no such check.
        if (action_back != null) {
            action_back.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppManager.getAppManager().finishActivity();
                    PageAnimationUtil.downd(FuPinActivity.this);
                }
            });
        }
        // The right-hand header text opens ApplicationQualificationActivity.
        action_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(FuPinActivity.this, ApplicationQualificationActivity.class);
                startActivity(intent);
            }
        });
    }

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private StoryTabRecycleAdapter storyTabRecycleAdapter;

    /**
     * Reads the cached type list first. Each failed check (no cache entry, a null object, an empty
     * list) falls back to initProductType, so a network request is made only when the cache cannot
     * fill the tabs. When the cache can fill them, tab 0 is selected and its fragment is shown.
     */
    public void initData(Context mContext) {
        if (mApplication.isReadDataCache("product_getTypeList")) {
            ListResponse<ProductType> productTypeList = (ListResponse<ProductType>) mApplication.readObject("product_getTypeList");
            if (productTypeList != null) {
                List<ProductType> types = productTypeList.getData();
                if (CollectionUtil.isValid(types)) {
                    int length = types.size();
                    data = new Fragment[length];
                    for (int i = 0; i < length; i++) {
                        // Each fragment is built with its type's id, which it later sends as the
                        // "type" query parameter.
                        data[i] = new FuPinProductListFragment(types.get(i).getId());
                    }
                    storyTabRecycleAdapter.setLastPose(0);
                    storyTabRecycleAdapter.setData(types);
                    storyTabRecycleAdapter.notifyDataSetChanged();
                    showFragment(data[0]);
                } else {
                    initProductType();
                }
            } else {
                initProductType();
            }
        } else {
            initProductType();
        }
    }

    private ImageView noDataView;

    /**
     * The callback ignores its arguments and re-reads the cache key, so what it shows depends only
     * on what the cache holds when the callback runs. Unlike initData, a missing or empty result
     * here shows noDataView instead of trying again.
     */
    private void initProductType() {
        HttpUtil.getProductType(this, mApplication, new OnClickLisetener<BaseBean>() {
            @Override
            public void onClicked(int state, int code, BaseBean bean, boolean result) {
                if (mApplication.isReadDataCache("product_getTypeList")) {
                    ListResponse<ProductType> productTypeList = (ListResponse<ProductType>) mApplication.readObject("product_getTypeList");
                    if (productTypeList != null) {
                        List<ProductType> types = productTypeList.getData();
                        if (CollectionUtil.isValid(types)) {
                            int length = types.size();
                            data = new Fragment[length];
                            for (int i = 0; i < length; i++) {
                                data[i] = new FuPinProductListFragment(types.get(i).getId());
                            }
                            storyTabRecycleAdapter.setLastPose(0);
                            storyTabRecycleAdapter.setData(types);
                            storyTabRecycleAdapter.notifyDataSetChanged();
                            showFragment(data[0]);
                            noDataView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                    }
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Uses replace, not add, so only one product-type fragment is in the container at a time; each
     * call commits a new transaction.
     */
    protected void showFragment(Fragment fragment) {
        transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, fragment);
        transaction.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;

        // Back is handled here and consumed by returning true; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity();
            PageAnimationUtil.downd(this);
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
