/*
 * Shows the logged-in user's recharge records as a list that loads more pages on demand. The
 * static startActivity opens it. initData checks the login and fetches page 1, and load-more
 * fetches the following pages through getRequestData. Its callback accepts a reply only when both
 * the HTTP status is 1 and the response code is above 0. It then appends the items to mData, sizes
 * up the page with resultData, and toggles between the list and the no-data image.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.yue;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.RechargeRecorde;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.adapter.RechargeRecordeRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 充值记录
 */
public class RechargeRecordeActivity extends BaseActivity {
    /**
     * Header block of the shared mine_list layout, made invisible in initView.
     */
    private RelativeLayout umied_bj_layout;
    private TextView mine_head_title;
    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Page to request next: load-more increments it before sending and refresh puts it back to 1.
     */
    private int mPage = 1;
    /**
     * Accumulates records from every page loaded; it is null until initData, and page 1 replaces
     * it.
     */
    private List<RechargeRecorde> mData = null;
    /**
     * Only the latest reply's records, cleared before each request; its size drives the load-more
     * decision.
     */
    private List<RechargeRecorde> resultData = new ArrayList<>();
    private RechargeRecordeRecycleAdapter productListAdapter ;
    /**
     * Its token goes with each request; it remains null if nobody is logged in.
     */
    private UserBean userBean = null;
    private ImageView noDataView;

    /**
     * Opens this screen from any Context with a plain Intent and no extras.
     */
    public static void startActivity(Context context) {
        Intent intent = new Intent(context, RechargeRecordeActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.mine_list;
    }

    @Override
    public void initView(View contentView) {

        // The same string resource serves as both the action bar title and the list header.
        action_title.setText(R.string.recharge_record);
        fullWindow();

        umied_bj_layout =  contentView.findViewById(R.id.umied_bj_layout);
        umied_bj_layout.setVisibility(View.GONE);
        mine_head_title = contentView.findViewById(R.id.mine_head_title);
        mine_head_title.setText(R.string.recharge_record);

        noDataView = contentView.findViewById(R.id.iv_no_data);
        easyRefreshLayout =  contentView.findViewById(R.id.easylayout);
        // Pull-to-refresh is off, so only load-more at the bottom adds records.
        easyRefreshLayout.setEnablePullToRefresh(false);

        recyclerView = contentView.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        productListAdapter = new RechargeRecordeRecycleAdapter(getContext(), new OnClickLisetener<RechargeRecorde>() {
            @Override
            public void onClicked(int what, int where, RechargeRecorde model,boolean ischecked) {

            }
        });
        recyclerView.setAdapter(productListAdapter);

    }

    @Override
    public void initData(Context context) {
        // userBean is set only for a logged-in user; a null user finishes the screen below before
        // any request reads the token.
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }
        if (userBean == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        mData = new ArrayList<>();
        getRequestData(mPage);
    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // mPage rises before the reply, so it counts pages requested, whether or not they
                // brought records.
                mPage++;
                getRequestData(mPage);
            }

            @Override
            public void onRefreshing() {
                // Returning to page 1 makes getRequestData swap in a new mData instead of
                // appending.
                mPage = 1;
                getRequestData(mPage);
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {
    }

    /**
     * Sends token and page, then folds the reply into the lists and the UI; page is final so the
     * callback can tell page 1 apart.
     */
    private void getRequestData(final int page) {

        Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("page", page);


        if (page == 1) {
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        // Cleared now so that, after the reply, it counts only this page's records.
        resultData.clear();
        OkHttpGetMethod.getInstance(RechargeRecordeActivity.this).getData(getContext(), "https://api.shop.example/api", "/wallet/rechargeLog", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int status) {
                // Status 1 is required before parsing; with any other status the lists stay as
                // they were, but the loading state still ends below.
                if (status == 1) {


                    ListResponse<RechargeRecorde> listResponse = new Gson().fromJson(result,
                            new TypeToken<ListResponse<RechargeRecorde>>() {
                            }.getType());
                    if (listResponse != null) {
                        // Records are taken only when the code is above 0; a code of 0 or below
                        // changes nothing.
                        if (listResponse.getCode() > 0) {

                            List<RechargeRecorde> list = listResponse.getData();
                            if (CollectionUtil.isValid(list)) {
                                resultData.addAll(list);
                                mData.addAll(list);
                            }
                        }
                    }
                }


                // Page 1 closes the refresh state; later pages close the load-more footer and
                // scroll to the adapter's item count before setData.
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    recyclerView.scrollToPosition(productListAdapter.getData().size());
                }
                // fewer than a full page means there is nothing more to load
                if (resultData.size() < 10) {
                    // For example, page 3 with 6 records gives size 6, below 10, so the footer
                    // stops offering more; exactly 10 keeps it active.
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                // If mData is still empty, the refresh layout is hidden so only the no-data image
                // is visible.
                if (mData.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    easyRefreshLayout.setVisibility(View.GONE);
                }
                // Every reply ends by handing mData to the adapter and redrawing all rows.
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();

            }

        });
    }
}
