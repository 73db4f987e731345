/*
 * Shows one product type's goods as a paged vertical list with pull-to-refresh and load-more. The
 * type id comes from the constructor and is sent with the page number to the getTypeGoods
 * endpoint. mData accumulates every page shown so far, while resultData holds only the latest page
 * and decides whether more can be loaded. Refreshing resets mPage to 1 and loading more increments
 * it; both go through getProductByProductid, whose callback updates the refresh widget, the
 * empty-state view and the adapter. Tapping a product opens its detail screen, or the login screen
 * when no user is logged in.
 */
package com.telravik.online.shopping.youmi.ui.fuping;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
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
import com.telravik.online.shopping.youmi.ui.BaseFragment;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.ProductRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.widget.BGAFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FuPinProductListFragment extends BaseFragment {
    private EasyRefreshLayout easyRefreshLayout;
    private ProductRecycleAdapter productListAdapter;
    RecyclerView.LayoutManager layoutManager;
    private RecyclerView recyclerView;
    /**
     * Page numbers start at 1; page 1 is treated as a fresh load that clears mData.
     */
    private int mPage = 1;
    private List<ProductBean> mData = null;
    /**
     * Cleared before every request, so after a response it holds only that page's items.
     */
    private List<ProductBean> resultData = new ArrayList<>();
    private int id;
    private View headView;

    private BGAFlowLayout bgaFlowLayout;
    private ImageView noDataView;

    public FuPinProductListFragment() {
        // Required empty public constructor
    }

    /**
     * Stores the product type id sent as the "type" parameter; with the no-argument constructor,
     * id keeps its default value of 0.
     */
    @SuppressLint("ValidFragment")
    public FuPinProductListFragment(int typeId) {
        this.id = typeId;
    }

    @Override
    public int bindLayout() {
        return R.layout.shop_list;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.layout_title).setVisibility(View.GONE);
        headView = LayoutInflater.from(getContext()).inflate(R.layout.shoper_list_head, null);
        bgaFlowLayout = (BGAFlowLayout) headView.findViewById(R.id.flowLayout);
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        productListAdapter = new ProductRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean productBean, boolean result) {
                if (!UserBean.isLogin(mApplication)) {
                    LoginActivity.startActivity(getContext());
                } else {
                    ProductDetailActivity.startActivity(getContext(), productBean, false, 2);
                    PageAnimationUtil.right_left(getContext());
                }
            }
        });

        productListAdapter.setFellow(true);
        recyclerView.setAdapter(productListAdapter);
    }

    @Override
    public void initData(Context mContext) {
        // mData must exist before the first request, because getProductByProductid clears and
        // fills it.
        mData = new ArrayList<>();
        getProductByProductid(mPage);
    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // mPage is incremented before the request and is not rolled back if the response
                // brings no items.
                mPage++;
                getProductByProductid(mPage);
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                getProductByProductid(mPage);
            }
        });
    }

    /**
     * Page 1 clears the accumulated list first, so a refresh replaces the items, while later pages
     * append to them. Items are added only when the state code is 1, the parsed code is positive
     * and the list is valid. In every other case the callback still runs the UI steps below with
     * whatever mData already holds.
     */
    private void getProductByProductid(final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", id);//产品类型id
        map.put("page", page);//页码
        if (page == 1) {
            mData.clear();
        }
        resultData.clear();
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/index/getTypeGoods", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int stateCode) {
                if (stateCode == 1) {
                    Gson gson = new Gson();
                    ListResponse<ProductBean> data = gson.fromJson(result, new TypeToken<ListResponse<ProductBean>>() {
                    }.getType());
                    if (data != null && data.getCode() > 0) {
                        List<ProductBean> productBeans = data.getData();
                        if (CollectionUtil.isValid(productBeans)) {
                            resultData.addAll(productBeans);
                            mData.addAll(productBeans);
                        }
                    }
                }

                // Page 1 comes from a refresh or the first load, so the refresh indicator is
                // closed; any other page closes the load-more footer instead.
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    recyclerView.scrollToPosition(productListAdapter.getData().size());
                }

                // a page shorter than 10 items means there is nothing more to load
                if (resultData.size() < 10) {
                    // For example, a page of 7 items, or a failed request that leaves 0, turns
                    // load-more off until the next refresh; a page of 10 or more turns it back on.
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }

                // The empty image replaces the list only when no page has produced any items; if
                // page 1 had items, a later empty page keeps the list visible.
                if (mData.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    easyRefreshLayout.setVisibility(View.GONE);
                }
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });
    }
}
