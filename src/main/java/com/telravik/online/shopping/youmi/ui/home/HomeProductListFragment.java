/*
 * Shows a two-column grid of products that loads one page at a time, with pull-to-refresh and
 * load-more handled by EasyRefreshLayout. A nonzero id, taken from the ProductType given to the
 * constructor, selects the per-type goods endpoint. An id of zero selects the active-list endpoint
 * instead, and that includes the case where the no-argument constructor is used. Both request
 * methods share mPage, mData and resultData: a page-1 request empties the accumulated list first.
 * ProductListCallback appends each response to the list, ends the refresh or load indicator,
 * decides whether more pages may load and hands the whole list to the adapter.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseFragment;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.adapter.HomeProductRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.widget.BGAFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HomeProductListFragment extends BaseFragment {
    private View headView;
    private BGAFlowLayout bgaFlowLayout;
    private ImageView noDataView;

    private EasyRefreshLayout easyRefreshLayout;
    private GridLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private HomeProductRecycleAdapter productListAdapter;

    private ProductType productType;
    /**
     * Current page number, starting at 1. Refresh resets it to 1, load-more raises it before the
     * request is sent, and the callback reads it to tell a refresh from a load-more.
     */
    private int mPage = 1;

    /**
     * Sale flag passed to ProductDetailActivity when a product is tapped; it stays null when the
     * no-argument constructor is used.
     */
    private Integer isSale;

    /**
     * Every product loaded since the last page-1 request. It is created in initData, so neither
     * request method may run before initData.
     */
    private List<ProductBean> mData = null;
    /**
     * Holds only the items of the latest response and is used to decide whether another page
     * exists.
     */
    private List<ProductBean> resultData = new ArrayList<>();
    LinearLayout layoutData;

    /**
     * Product type id copied from the constructor's ProductType; zero selects the active-list
     * endpoint.
     */
    private int id;

    public HomeProductListFragment() {

    }

    /**
     * Android recreates fragments through the no-argument constructor, which leaves productType
     * null and id zero; the lint check for this constructor is suppressed.
     */
    @SuppressLint("ValidFragment")
    public HomeProductListFragment(ProductType productType, int sale) {
        this.productType = productType;
        this.id = productType.getId();
        this.isSale = sale;
    }

    @Override
    public int bindLayout() {
        return R.layout.shop_list;
    }

    @Override
    public void initView(View view) {
        action_layout.setVisibility(View.GONE);
        Log.i(TAG, "initView:qqqqqqqq ");
        view.findViewById(R.id.layout_title).setVisibility(View.GONE);
        layoutData = view.findViewById(R.id.layout_data);
        headView = LayoutInflater.from(getContext()).inflate(R.layout.shoper_list_head, null);
        bgaFlowLayout = headView.findViewById(R.id.flowLayout);
        noDataView = view.findViewById(R.id.iv_no_data);
        easyRefreshLayout = view.findViewById(R.id.easylayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        layoutManager = new GridLayoutManager(getContext(), 2);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // Nested scrolling is turned off for the grid, and setHasFixedSize declares that adapter
        // changes do not alter the RecyclerView's own size.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);

        productListAdapter = new HomeProductRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean productBean, boolean b) {
                // Users who are not logged in go to the login screen instead of the product page;
                // the click's state, code and boolean arguments are not used.
                if (!UserBean.isLogin(mApplication)) {
                    LoginActivity.startActivity(getContext());
                } else {
                    ProductDetailActivity.startActivity(getContext(), productBean, false, isSale);
                    PageAnimationUtil.right_left(getContext());
                }
            }
        });
        recyclerView.setAdapter(productListAdapter);
    }

    @Override
    public void initData(Context mContext) {
        // A fresh list is created before the first request because both request methods clear it
        // and append to it.
        mData = new ArrayList<>();
        if (id != 0) {
            getProductByProductid(mPage);
        } else {
            getProductByProductidActivity(mPage);
        }
    }

    /**
     * Requests one page of the active list. Page 1 also clears the shown products so a refresh
     * starts from an empty grid, and ProductListCallback handles the response.
     */
    private void getProductByProductidActivity(int page) {

        Map<String, Object> map = new HashMap<>();
        map.put("page", page);
        if (page == 1) {
            mData.clear();
            productListAdapter.notifyDataSetChanged();
        }
        // Cleared on every request so the callback's size check sees only the items of this
        // response.
        resultData.clear();
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/index/getActiveList", map, new ProductListCallback());
    }


    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The counter moves before the request, so the callback sees mPage above 1 and
                // treats the response as a load-more.
                mPage++;
                if (id != 0) {
                    getProductByProductid(mPage);
                } else {
                    getProductByProductidActivity(mPage);
                }
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                if (id != 0) {
                    getProductByProductid(mPage);
                } else {
                    getProductByProductidActivity(mPage);
                }
            }
        });
    }


    /**
     * Works like the active-list request but also sends the type id, so the server returns goods
     * of this product type.
     */
    private void getProductByProductid(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", id);
        map.put("page", page);
        if (page == 1) {
            mData.clear();
            productListAdapter.notifyDataSetChanged();
        }
        resultData.clear();
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/index/getTypeGoods", map, new ProductListCallback());
    }




    /**
     * Handles the responses of both endpoints, which share the ListResponse JSON shape.
     */
    class ProductListCallback implements HttpResultInterface {
        @Override
        public void onHttpSuccess(String iResult, int iCode) {

            // Items are added only when three conditions hold: the transport code is 1, the parsed
            // body has a positive code, and CollectionUtil.isValid accepts the list. Otherwise the
            // indicators below are still reset and the list stays as it was.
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
            // Reads the shared mPage rather than the page that was requested, so it reflects the
            // latest refresh or load-more call at the time the response arrives.
            if (mPage == 1) {
                easyRefreshLayout.refreshComplete();
            } else {
                easyRefreshLayout.closeLoadView();
                recyclerView.scrollToPosition(productListAdapter.getData().size());
            }
            // a page with fewer than 10 items means there is nothing more to load
            if (resultData.size() < 10) {

                // For example, a response of 7 items turns load-more off, while one of 10 or more
                // keeps it on.
                easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
            } else {
                easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
            }
            // When nothing has been loaded, the data container is hidden and the empty-state image
            // is shown.
            if (mData.size() > 0) {
                noDataView.setVisibility(View.GONE);
                easyRefreshLayout.setVisibility(View.VISIBLE);
            } else {
                layoutData.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            }
            // The adapter receives the whole accumulated list each time and redraws every item.
            productListAdapter.setData(mData);
            productListAdapter.notifyDataSetChanged();
        }
    }


}
