/*
 * Shows the user's collected products in a pull-to-refresh list and pages through them from the
 * server. initView wires the RecyclerView and its ProductRecycleAdapter, and initData reads the
 * stored token and requests page 1. initListener makes pull-down reset mPage to 1 and load-more
 * advance it before each request. getCollectionList sends token and page and parses the reply with
 * Gson, appending items to mData. It then closes the refresh or load indicator, decides whether
 * more pages may exist, toggles the empty-state image and hands mData to the adapter.
 */
package com.telravik.online.shopping.youmi.ui.mine.collection;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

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
import com.telravik.online.shopping.youmi.ui.shop.adapetr.ProductRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCollectionActivity extends BaseActivity {
    /**
     * Static helper so callers can open this screen without building the Intent themselves.
     */
    public static void startActivity(Context context) {
        Intent intent=new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }
    private String mToken;
    /**
     * 1-based page number, changed only by the refresh and load-more handlers, each time just
     * before a request.
     */
    private int mPage = 1;

    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView recyclerView;
    private ImageView noDataView;
    /**
     * Holds only the items of the latest reply; it is cleared at the start of each request.
     */
    private List<ProductBean> resultData = new ArrayList<>();
    /**
     * Accumulates every item loaded since the last page-1 request and is the list given to the
     * adapter.
     */
    private ArrayList<ProductBean> mData;
    private ProductRecycleAdapter productListAdapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_collection;
    }

    @Override
    public void initView(View view) {
        action_title.setText(R.string.collect);
        fullWindow();
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        noDataView= (ImageView) view.findViewById(R.id.iv_no_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        // A tap on any product opens its details when a user is logged in, and the login screen
        // otherwise; the state and position arguments are not used.
        productListAdapter = new ProductRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int postpiton, ProductBean data, boolean is) {

                if (!UserBean.isLogin(mApplication)) {
                    LoginActivity.startActivity(getContext());
                } else {

                    ProductDetailActivity.startActivity(getContext(), data, false, 2);
                    PageAnimationUtil.right_left(getContext());
                }
            }
        });

        recyclerView.setAdapter(productListAdapter);
    }

    @Override
    public void initData(Context con) {


        mData = new ArrayList<>();
        // The token is read once here and reused by every later page request.
        UserBean user = UserBean.getUser(mApplication);
        mToken = user.getToken();
        Log.i(TAG, "initData");
        getCollectionList(mPage);
    }

    private void getCollectionList(final int page) {

        Map<String, Object> param = new HashMap<>();
        param.put("token", mToken);
        // The request sends the field mPage; every call in this class passes mPage as page, so the
        // two values match.
        param.put("page", mPage);

        if (page==1){
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        // Cleared so that after the reply it holds just this page's items, which the page-size
        // check below depends on.
        resultData.clear();
        OkHttpGetMethod.getInstance(getContext()).getData(
                getContext(),
                "https://shop.example/api",
                "/person/shoucangList", param,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String response, int code) {
                        // Only code 1 from the HTTP layer leads to parsing. On any other code
                        // nothing is added, but the indicator, load-more and empty-state steps
                        // below still run.
                        if (code == 1) {
                            Gson gson = new Gson();
                            // The anonymous TypeToken subclass keeps the full
                            // ListResponse<ProductBean> type, which Gson needs to build
                            // ProductBean items rather than generic maps.
                            Type type = new TypeToken<ListResponse<ProductBean>>() {
                            }.getType();
                            ListResponse<ProductBean> listResponse = gson.fromJson(response, type);

                            // A null result or a code of 0 or less adds nothing.
                            if (listResponse != null && listResponse.getCode() > 0) {

                                List<ProductBean> list = listResponse.getData();
                                if (CollectionUtil.isValid(list)) {
                                    resultData.addAll(list);
                                    mData.addAll(list);
                                }
                            }

                        }
                        // Page 1 comes from the first load or a pull-down, so the refresh
                        // indicator is closed; later pages close the load-more footer instead.
                        if (page == 1) {
                            easyRefreshLayout.refreshComplete();
                        } else {
                            easyRefreshLayout.closeLoadView();
                            recyclerView.scrollToPosition(
                                    productListAdapter.getData().size());

                        }
                        // Fewer than 10 new items is taken as the last page. A reply of 7 turns
                        // load-more off, while a reply of 10 keeps it on so the next pull asks for
                        // mPage + 1. A failed or empty reply leaves resultData empty and so also
                        // turns it off.
                        if (resultData.size() < 10) {
                            easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                        } else {
                            easyRefreshLayout
                                    .setLoadMoreModel(LoadModel.COMMON_MODEL);
                        }
                        // Shows the list when anything has been loaded so far and the no-data
                        // image otherwise, for example after an empty page 1.
                        if (mData.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                            easyRefreshLayout.setVisibility(View.VISIBLE);
                        }else {
                            noDataView.setVisibility(View.VISIBLE);
                            easyRefreshLayout.setVisibility(View.GONE);
                        }
                        // For later pages the adapter receives the same mData list again; after a
                        // page-1 reset it receives the new list.
                        productListAdapter.setData(mData);

                        productListAdapter.notifyDataSetChanged();

                    }
                });
    }

    @Override
    public void resume() {

    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the reply is read as the next page.
                mPage = mPage + 1;
                getCollectionList(mPage);
            }

            @Override
            public void onRefreshing() {
                // Resetting to 1 makes getCollectionList start a new mData, so a pull-down
                // rebuilds the list from the first page.
                mPage = 1;
                getCollectionList(mPage);
            }
        });


    }

    @Override
    public void destroy() {

    }
}
