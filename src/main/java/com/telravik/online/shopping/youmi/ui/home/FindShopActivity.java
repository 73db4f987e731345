/*
 * Shows the goods of one product type in a two-column grid, with a horizontal strip of product
 * types above it and page-by-page loading. initView creates both adapters, initData loads the
 * types from the cache filled by HttpUtil.getProductType and requests the first page for type 1,
 * and initListener wires refresh and load-more. getProductByProductid does all the loading: it
 * clears the grid on page 1, fetches /index/getTypeGoods, appends the results to mData, decides
 * whether more pages can load and toggles the no-data image. Tapping a type reloads the grid, and
 * tapping a product needs a logged-in user.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.HttpUtil;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.BaseBean;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.adapter.HomeProductRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.home.adapter.StoryTabRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现好货
 * 接口 /index/getTypeGoods 参数 type 获取商品 page 页码
 */
public class FindShopActivity extends BaseActivity {

    /**
     * Filled by ButterKnife.bind in onCreate through FindShopActivity_ViewBinding.
     */
    @BindView(R.id.recy_type)
    RecyclerView recyType;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    @BindView(R.id.easylayout)
    EasyRefreshLayout easyRefreshLayout;
    @BindView(R.id.iv_no_data)
    ImageView noDataView;

    private HomeProductRecycleAdapter productListAdapter;
    private StoryTabRecycleAdapter storyTabRecycleAdapter;
    /**
     * Type id sent as the type parameter; starts at 1 and is replaced by the id of the tapped
     * type.
     */
    private int mShopTypeid = 1;
    private int mPage = 1;

    /**
     * Every product shown in the grid, accumulated across pages.
     */
    private List<ProductBean> mData = new ArrayList<>();
    /**
     * Holds only the items from the latest response and is used to decide whether another page
     * exists.
     */
    private List<ProductBean> resultData = new ArrayList<>();
    private int mTabIndex = 0;

    public static void startActivity(Context context) {
        Intent i = new Intent(context, FindShopActivity.class);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);

    }

    @Override
    public int bindLayout() {
        return R.layout.activity_find_shop;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.home_discover);

        productListAdapter = new HomeProductRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean bean, boolean flag) {
                // A user who is not logged in is sent to login instead of the product page.
                if (!UserBean.isLogin(mApplication)) {
                    LoginActivity.startActivity(getContext());
                } else {
                    ProductDetailActivity.startActivity(getContext(), bean, false, 2);
                    PageAnimationUtil.right_left(getContext());
                }
            }});
        // Two-column grid. GridLayoutManager extends LinearLayoutManager, so the declared type
        // fits.
        LinearLayoutManager layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(productListAdapter);

        storyTabRecycleAdapter = new StoryTabRecycleAdapter(getContext(), new OnClickLisetener<ProductType>() {
            @Override
            public void onClicked(int state, int code, ProductType bean, boolean flag) {
                // code is the tapped tab position, which becomes the highlighted tab.
                mTabIndex = code;
                storyTabRecycleAdapter.setLastPose(code);
                storyTabRecycleAdapter.notifyDataSetChanged();
                mShopTypeid = bean.getId();
                // Switching type discards the old type's products and reloads from page 1.
                if (mData != null && mData.size() > 0) {
                    mData.clear();
                }
                mPage = 1;
                getProductByProductid(mPage);
            }
        });
        LinearLayoutManager tabLayoutManager = new LinearLayoutManager(getContext());
        tabLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyType.setLayoutManager(tabLayoutManager);
        recyType.setAdapter(storyTabRecycleAdapter);


    }

    /**
     * Once HttpUtil.getProductType reports back, the type list is read from the application cache
     * under "product_getTypeList"; if nothing is cached there, the strip stays as it was.
     */
    private void initProductType() {
        HttpUtil.getProductType(getContext(), mApplication, new OnClickLisetener<BaseBean>() {
            @Override
            public void onClicked(int state, int code, BaseBean bean, boolean flag) {
                if (mApplication.isReadDataCache("product_getTypeList")) {
                    ListResponse<ProductType> response = (ListResponse<ProductType>) mApplication
                            .readObject("product_getTypeList");
                    if (response != null) {
                        List<ProductType> data = response.getData();
                        // The first type is highlighted whenever a fresh type list is loaded.
                        storyTabRecycleAdapter.setLastPose(0);
                        storyTabRecycleAdapter.setData(data);
                        storyTabRecycleAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    public void initData(Context mContext) {
        initProductType();
        getProductByProductid(mPage);
    }

    /**
     * page is final so the response callback can test it: 1 means a fresh load and any higher
     * value an appended page.
     */
    private void getProductByProductid(final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", mShopTypeid);
        map.put("page", page);
        // issale is fixed at 1 for every request.
        map.put("issale", 1);
        // Page 1 empties the grid at once so old items don't stay next to the new type's items.
        if (mData != null && page == 1) {
            mData.clear();
            productListAdapter.notifyDataSetChanged();
        }
        // Cleared so that after the response it holds only this page's items.
        resultData.clear();
        String url = "/index/getTypeGoods";
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", url, map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                    Log.i(TAG, "onHttpSuccess: result" + result);
                    ListResponse<ProductBean> response = new Gson()
                            .fromJson(result,
                                    new TypeToken<ListResponse<ProductBean>>() {
                                    }.getType());
                    if (response != null) {
                        if (response.getCode() > 0) {
                            //获取成功
                            List<ProductBean> list = response.getData();
                            if (CollectionUtil.isValid(list)) {
                                resultData.addAll(list);
                                mData.addAll(list);
                            }
                        }
                    }
                }
                // These updates run whatever code the response carried, so the indicator always
                // stops and the empty state follows mData.
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    recyclerview.scrollToPosition(productListAdapter.getData().size());
                }
                // A page with fewer than 10 items is taken as the last page and turns load-more
                // off. For example, 7 items gives NONE and exactly 10 gives COMMON_MODEL, so a
                // final page of exactly 10 still allows one more, empty, request.
                if (resultData.size() < 10) {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                if (mData.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    recyclerview.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    recyclerview.setVisibility(View.GONE);
                }
                // Hands the accumulated list to the adapter and redraws all rows.
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });

    }


    @Override
    public void initListener() {
        // Load-more requests the next page and appends it; refresh restarts at page 1 for the
        // current type.
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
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

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
