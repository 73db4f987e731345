/*
 * Loads and pages the product list for one limit category, identified by the id passed to the
 * constructor together with the static kind shared by every instance. initData requests the first
 * page only when kind has been set. Pull-to-refresh resets to page 1 and load-more advances the
 * page, and both go through getProductByProductid. Each response is appended to mData, the
 * cumulative list handed to the adapter, while resultData keeps only the latest page to decide
 * whether more pages exist. Tapping a product opens its detail screen, or the login screen when no
 * user is logged in.
 */
package com.telravik.online.shopping.youmi.ui.limit;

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
import com.telravik.online.shopping.youmi.model.LimitProductBean;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseFragment;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.limit.adapter.ProductLimitRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.widget.BGAFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LimitProductListFragment extends BaseFragment {

    /**
     * Current page, starting at 1; refresh resets it and load-more increments it before
     * requesting.
     */
    private int mPage = 1;
    private RecyclerView recyclerView;
    RecyclerView.LayoutManager layoutManager;
    /**
     * All loaded pages in order; it is created in initData, so initData must run before any
     * request is made.
     */
    private List<ProductBean> mData = null;
    private ProductLimitRecycleAdapter productListAdapter;
    /**
     * Holds only the items of the most recent response.
     */
    private List<ProductBean> resultData = new ArrayList<>();
    private BGAFlowLayout bgaFlowLayout;
    private EasyRefreshLayout easyRefreshLayout;
    private ImageView noDataView;
    private View headView;
    /**
     * Static, so one value applies to every instance; -1 means it was never set, and initData then
     * skips loading.
     */
    private static int kind = -1;
    /**
     * Category id sent as "typeid"; it stays 0 when the no-argument constructor is used.
     */
    private int id;

    public LimitProductListFragment() {
    }

    @SuppressLint("ValidFragment")
    public LimitProductListFragment(int id) {
        this.id = id;
    }

    /**
     * Changes kind for every instance, including ones already created.
     */
    public static void setKind(int kind) {
        LimitProductListFragment.kind = kind;
    }

    @Override
    public int bindLayout() {
        return R.layout.shop_list;
    }

    @Override
    public void initView(View view) {
        // Hides the inherited action_layout header.
        action_layout.setVisibility(View.GONE);
        headView = LayoutInflater.from(getContext()).inflate(R.layout.shoper_list_head, null);
        bgaFlowLayout = (BGAFlowLayout) headView.findViewById(R.id.flowLayout);
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        view.findViewById(R.id.layout_title).setVisibility(View.GONE);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        productListAdapter = new ProductLimitRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean bean, boolean isPlay) {
                // Login is checked on every tap, not once when the fragment is created.
                if (!UserBean.isLogin(mApplication)) {
                    LoginActivity.startActivity(getContext());
                } else {
                    ProductDetailActivity.startActivity(getContext(), bean, true, 2);
                    PageAnimationUtil.right_left(getContext());
                }

            }
        });
        recyclerView.setAdapter(productListAdapter);
    }

    @Override
    public void initData(Context mContext) {
        mData = new ArrayList<>();
        if (kind != -1) {
            getProductByProductid(mPage);
        }
    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The field is incremented first, so the request and its callback both see the new
                // page.
                mPage = mPage + 1;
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
     * The callback compares the page that was requested rather than any later value of mPage.
     */
    private void getProductByProductid(final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("typeid", id);
        map.put("page", page);
        map.put("kind", kind);
        // resultData is cleared before every request so it reflects only this response.
        resultData.clear();
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/limitgoods/getGoodsList", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String response, int code) {
                // Page 1 starts the cumulative list over when its answer arrives, so the adapter's
                // list is never emptied while its old rows are still on screen.
                if (page == 1)
                    mData.clear();
                if (code == 1) {
                    Gson gson = new Gson();
                    ModelResponse<LimitProductBean> result = gson.fromJson(response, new TypeToken<ModelResponse<LimitProductBean>>() {
                    }.getType());
                    if (null != result && result.getCode() > 0) {
                        LimitProductBean data = result.getData();
                        if (null != data) {
                            List<ProductBean> products = data.getList();
                            if (CollectionUtil.isValid(products)) {
                                // When the status is 0, every product's remaining count is set to
                                // 0 before display.
                                if (data.getStatus() == 0) {
                                    for (int i = 0; i < products.size(); i++) {
                                        products.get(i).setShengyu(0);
                                    }
                                }
                                resultData.addAll(products);
                                mData.addAll(products);
                            }
                        }
                    }
                }
                // Runs whatever the response held, so the spinner always stops: page 1 calls
                // refreshComplete, and page 3 calls closeLoadView and scrolls to the end of the
                // adapter's list.
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    recyclerView.scrollToPosition(productListAdapter.getData().size());
                }
                // A page of 10 items is treated as full: 7 items turn load-more off and 10 keep it
                // on; a failed or empty response counts as 0 and turns it off.
                if (resultData.size() < 10) {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);

                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);

                }
                // This checks the cumulative list, so an empty later page still keeps the earlier
                // items visible.
                if (mData.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    easyRefreshLayout.setVisibility(View.GONE);

                }
                // The whole cumulative list is passed to the adapter again and fully redrawn.
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });
    }

}
