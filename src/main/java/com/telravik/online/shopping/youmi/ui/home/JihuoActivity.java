/*
 * Lists active products in a two-column grid, loaded one page at a time from the active-list
 * endpoint, with pull-to-refresh and load-more. getActiveList is the single request path: initData
 * asks for page 1, refresh resets mPage to 1 and load-more raises it. The response callback
 * appends to mData, ends the refresh or load indicator, switches load-more on or off and passes
 * the full list to the adapter. Tapping a product opens its detail screen with the sale flag fixed
 * at 1, or opens the login screen when no user is logged in.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.adapter.HomeProductRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JihuoActivity extends BaseActivity {
    private RecyclerView recyclerViewShop;
    private HomeProductRecycleAdapter productListAdapter;
    private EasyRefreshLayout easyRefreshLayout;
    /**
     * Holds only the items of the latest response and is cleared before each request, so the
     * page-size check counts just that page.
     */
    private List<ProductBean> resultData = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    /**
     * All products loaded since the last page-1 request; it never holds null, because it is
     * assigned at declaration.
     */
    private List<ProductBean> mData = new ArrayList<>();
    private int mPage = 1;

    /**
     * Opens this screen from the given context without any extras.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, JihuoActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_jihuo;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.vipjihuo);
        recyclerViewShop = view.findViewById(R.id.list);
        easyRefreshLayout = view.findViewById(R.id.easylayout);

        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerViewShop.setLayoutManager(layoutManager);
        recyclerViewShop.setNestedScrollingEnabled(false);
        recyclerViewShop.setHasFixedSize(true);
        // Load-more moves mPage forward before requesting. Refresh resets it to 1, which makes
        // getActiveList clear the current list.
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                mPage++;
                getActiveList(mPage);
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                getActiveList(mPage);
            }
        });

        productListAdapter = new HomeProductRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean productBean, boolean b) {
                if (!UserBean.isLogin(mApplication)) {
                    LoginActivity.startActivity(getContext());
                } else {
                    // The sale flag passed to the detail screen is always 1 on this screen.
                    ProductDetailActivity.startActivity(getContext(), productBean, false, 1);
                    PageAnimationUtil.right_left(getContext());
                }
            }
        });
        recyclerViewShop.setAdapter(productListAdapter);
    }

    @Override
    public void initData(Context mContext) {
        // Requests page 1 directly; mPage already holds 1 at this point, so the two stay in step.
        getActiveList(1);
    }

    private void getActiveList(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        // A page-1 request empties the list and redraws it before the request, so a refresh starts
        // from a blank grid.
        if (mData != null && page == 1) {
            mData.clear();
            productListAdapter.notifyDataSetChanged();
        }
        resultData.clear();
        String url = "/index/getActiveList";
        // The callback captures the requested page. It tells a refresh from a load-more by the
        // page it asked for, not by whatever mPage holds when the response arrives.
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", url, map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String iResult, int iCode) {
                // Items are appended only when three conditions hold: the transport code is 1, the
                // parsed body has a positive code, and CollectionUtil.isValid accepts the list.
                // Otherwise the indicators below are still reset.
                if (iCode == 1) {
                    Gson gson = new Gson();
                    ListResponse<ProductBean> listResponse = gson.fromJson(iResult, new TypeToken<ListResponse<ProductBean>>() {
                    }.getType());
                    if (listResponse != null && listResponse.getCode() > 0) {
                        List<ProductBean> list = listResponse.getData();
                        if (CollectionUtil.isValid(list)) {
                            resultData.addAll(list);
                            mData.addAll(list);
                        }
                    }
                }
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    recyclerViewShop.scrollToPosition(productListAdapter.getData().size());
                }
                // a page with fewer than 10 items means there is nothing more to load
                if (resultData.size() < 10) {

                    // For example, a last page of 4 items turns load-more off, while a page of 10
                    // leaves it on.
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                // When no products are loaded at all, the grid itself is hidden.
                if (mData.size() > 0) {

                    recyclerViewShop.setVisibility(View.VISIBLE);
                } else {
                    recyclerViewShop.setVisibility(View.GONE);
                }
                // The adapter always receives the whole accumulated list, not just the new page.
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });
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
