/*
 * Shows limited-time products as a horizontal strip of category tabs with one product-list
 * fragment below for the selected category. onCreate builds the header and views, reads the "kind"
 * extra and passes it to LimitProductListFragment through its static setter, then requests the
 * category list. When that response arrives, initData creates one fragment per category and shows
 * the first. Tapping a tab marks it selected in the adapter and swaps the matching fragment into
 * the container. Back, by button or key, closes the screen through AppManager with a page
 * animation.
 */
package com.telravik.online.shopping.youmi.ui.limit;

import android.annotation.TargetApi;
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
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.LimitTimesBean;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.home.adapter.StoryTabRecycleAdapter;
import com.telravik.online.shopping.youmi.util.ActionBarUtil;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class  BuyLimitActivity extends FragmentActivity {
    protected RelativeLayout action_layout;//标题
    protected FragmentManager manager;
    protected FragmentTransaction transaction;
    protected ImageButton action_back;//返回
    protected TextView action_title;//标题
    protected TextView action_right; //右键 文字
    protected ImageButton action_share;//右键 分享
    protected ImageButton action_fav;//右键 添加收藏
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private StoryTabRecycleAdapter storyTabRecycleAdapter;
    /**
     * One fragment per category, at the same index as the adapter's tab list; stays null until a
     * non-empty category response has been parsed.
     */
    private Fragment[] fragments = null;
    /**
     * Read from the intent extra with default 0; 0 selects the string-resource title, and any
     * other value selects the literal title.
     */
    private int kind;
    private ImageView noDataView;
    private Resources res;

    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, BuyLimitActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with AppManager so that the finishActivity calls in the back handlers can
        // close this screen.
        AppManager.getAppManager().addActivity(this);
        ActionBarUtil.initSystemBar(this, R.color.home_title);
        setContentView(R.layout.limit_buy);
        initView();
        // The request is asynchronous, so fullWindow runs before any categories are shown;
        // fullWindow relies on action_layout, which initView has already assigned.
        getData(this);
        fullWindow();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void fullWindow() {
        // On Lollipop and later, content is laid out behind the status and navigation bars and
        // both bars become transparent; on older versions only the header background changes
        // below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
        action_layout.setBackgroundColor(Color.parseColor("#00ffffff"));
    }

    public void initView() {
        initHeadView();
        res = getResources();
        kind = getIntent().getIntExtra("kind", 0);
        if (kind == 0) {
            action_title.setText(R.string.home_tab_one);
        } else {
            action_title.setText("特价秒杀");
        }
        // Must run before initData creates the fragments, because every LimitProductListFragment
        // reads this static value when it loads; since kind is at least 0 here, the fragments
        // always fetch.
        LimitProductListFragment.setKind(kind);
        action_layout = (RelativeLayout) findViewById(R.id.layout_action);
        manager = getSupportFragmentManager();
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(BuyLimitActivity.this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        noDataView = (ImageView) findViewById(R.id.iv_no_data);
        storyTabRecycleAdapter = new StoryTabRecycleAdapter(BuyLimitActivity.this, new OnClickLisetener<ProductType>() {
            @Override
            public void onClicked(int state, int code, ProductType bean, boolean isPlay) {
                // code is the tapped tab's position, used both as the selected index and as the
                // index into fragments; the two line up because initData builds both from the same
                // list in the same order.
                storyTabRecycleAdapter.setLastPose(code);
                storyTabRecycleAdapter.notifyDataSetChanged();
                showFragment(fragments[code]);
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
        if (null != action_back)
            action_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppManager.getAppManager().finishActivity();
                    PageAnimationUtil.downd(BuyLimitActivity.this);
                }
            });
    }

    private void initData(List<LimitTimesBean> mProduct) {
        List<ProductType> mData = new ArrayList<>();
        for (LimitTimesBean bean : mProduct) {
            mData.add(new ProductType(bean.getId(), bean.getType()));
        }
        int size = mData.size();
        // The array is sized to the category count; for example 3 categories give fragments[0..2],
        // each built with its bean's id as the typeid.
        fragments = new Fragment[size];
        for (int i = 0; i < size; i++) {

            fragments[i] = new LimitProductListFragment(mData.get(i).getId());
        }
        // Selection is reset to the first tab so that it matches fragments[0], which is shown
        // below.
        storyTabRecycleAdapter.setLastPose(0);
        storyTabRecycleAdapter.setData(mData);
        storyTabRecycleAdapter.notifyDataSetChanged();
        showFragment(fragments[0]);
    }

    /**
     * 显示某个fragment
     *
     * @param frag
     */
    protected void showFragment(Fragment frag) {
        // A new transaction is begun on every call, and replace keeps only one list fragment in
        // the container at a time.
        transaction = manager.beginTransaction();
        transaction.replace(R.id.fragment_container, frag);
        transaction.commitAllowingStateLoss();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            AppManager.getAppManager().finishActivity();
            PageAnimationUtil.downd(this);
            // Returning true consumes the back key, so the default back handling does not run in
            // addition to finishActivity.
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    private void getData(Context context) {
        OkHttpGetMethod.getInstance(context).getData(context, "https://shop.example/api", "/limitgoods/getType", null, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String response, int code) {
                // Only responses with code 1 are parsed; any other code is ignored.
                if (code == 1) {
                    Gson gson = new Gson();
                    ListResponse<LimitTimesBean> result = gson.fromJson(response, new TypeToken<ListResponse<LimitTimesBean>>() {
                    }.getType());
                    // A null result or a code of 0 or less leaves every view unchanged, including
                    // the no-data image.
                    if (null != result && result.getCode() > 0) {
                        List<LimitTimesBean> mData = result.getData();
                        // A null or empty category list shows the no-data image and creates no
                        // fragments, so no tab can be tapped.
                        if (CollectionUtil.isValid(mData)) {
                            initData(mData);
                            noDataView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);

                        }
                    }
                }
            }
        });
    }
}
