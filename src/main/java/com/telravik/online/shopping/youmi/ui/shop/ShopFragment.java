/*
 * Shows the shop screen: a category list, an advert pager and a paged product list inside an
 * EasyRefreshLayout. initView creates the views and both adapters, and initData depends on them.
 * initData takes the category list from the application cache, or asks HttpUtil.getProductType for
 * it when the cache is absent. It then selects the first category and requests page 1 through
 * getProductByType. Pull-to-refresh, load-more and category clicks all change the shared mPage,
 * type, mData and resultData before calling getProductByType. Its response callback fills the
 * lists and updates the refresh state, the empty view and the adapter.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.HttpUtil;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.BaseBean;
import com.telravik.online.shopping.youmi.model.PagerBean;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseFragment;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.adapter.ProductTypeListAdapter;
import com.telravik.online.shopping.youmi.ui.mine.MessageListActivity;
import com.telravik.online.shopping.youmi.ui.search.SearchActivity;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.ProductRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.widget.CustomListView;
import com.telravik.online.shopping.youmi.widget.JzvdStdVideo;
import com.telravik.online.shopping.youmi.widget.PagerShowView;
import com.telravik.online.shopping.youmi.widget.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商城
 */

public class ShopFragment extends BaseFragment implements PagerShowView.IcallBackOnClicked {
    private LinearLayout layout;

    private RoundImageView bgaFlowLayout;
    private CustomListView listView;
    private ProductTypeListAdapter productTypeListAdapter;
    private Map<Integer, List<ProductType>> mapProductType = null;
    private PagerShowView pagerShowView;
    /**
     * Page number sent to the server; each entry point that resets the list sets it back to 1, and
     * load-more increments it.
     */
    private int mPage = 1;
    /**
     * Id of the selected category; it stays 0 until a category list has been applied.
     */
    private int type = 0;
    /**
     * All products loaded so far for the current category, accumulated across pages; it is null
     * until initData runs.
     */
    private List<ProductBean> mData = null;

    private ProductRecycleAdapter productListAdapter;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private EasyRefreshLayout easyRefreshLayout;
    /**
     * Shown instead of the refresh layout when mData is empty after a response.
     */
    private ImageView noDataView;

    @Override
    public int bindLayout() {
        return R.layout.fragment_shop;
    }

    @Override
    public void initView(View view) {
        //释放所有视频
        JzvdStdVideo.releaseAllVideos();
        // The layout holding the category list starts invisible and is shown only once a non-empty
        // category list is applied.
        mapProductType = new HashMap<>();
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        action_back.setVisibility(View.VISIBLE);
        layout = (LinearLayout) view.findViewById(R.id.layout);
        bgaFlowLayout = (RoundImageView) view.findViewById(R.id.flowLayout);
        listView = (CustomListView) view.findViewById(R.id.listview);
        layout.setVisibility(View.INVISIBLE);
        productTypeListAdapter = new ProductTypeListAdapter(getContext(), new OnClickLisetener<ProductType>() {
            @Override
            public void onClicked(int state, int position, ProductType productType, boolean flag) {
                // Only callbacks with a positive state switch category; any other state is
                // ignored.
                if(state > 0){
                    productTypeListAdapter.setLastPose(position);
                    productTypeListAdapter.notifyDataSetChanged();
                    mPage = 1 ;
                    ShopFragment.this.type = productType.getId();
                    // Any running refresh or load-more animation is ended before the lists are
                    // emptied and page 1 of the new category is requested.
                    easyRefreshLayout.closeLoadView();
                    easyRefreshLayout.refreshComplete();
                    mData.clear();
                    resultData.clear();
                    productListAdapter.getData().clear();
                    productListAdapter.notifyDataSetChanged();
                    getProductByType(ShopFragment.this.type, mPage);
                }
            }
        });
        listView.setAdapter(productTypeListAdapter);
        pagerShowView = (PagerShowView) view.findViewById(R.id.pager);
        pagerShowView.setIcallBackOnClicked(this);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        productListAdapter = new ProductRecycleAdapter(getContext(), mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean object, boolean flag) {
                // A product tap opens the login screen while no user is logged in, and the detail
                // screen otherwise.
                if(!UserBean.isLogin(mApplication)){
                    LoginActivity.startActivity(getContext());
                }else{
                    ProductDetailActivity.startActivity(getContext(), object, false, 2);
                    PageAnimationUtil.right_left(getContext());
                }
            }
        });
        recyclerView.setAdapter(productListAdapter);
    }

    @Override
    public void initData(Context mContext) {
        mData = new ArrayList<ProductBean>();
        // "product_getTypeList" is the cache key for the category list; the same key is read again
        // after the network fetch in initProductType.
        if(!mApplication.isReadDataCache("product_getTypeList")){
            initProductType();
        }else{
            ListResponse<ProductType> listResponse = (ListResponse<ProductType>) mApplication.readObject("product_getTypeList");
            if(listResponse == null){
                initProductType();
            }else{
                List<ProductType> list = listResponse.getData();
                // A null response or an empty or invalid list falls back to fetching the
                // categories over the network.
                if(CollectionUtil.isValid(list)){
                    productTypeListAdapter.setData(list);
                    productTypeListAdapter.setLastPose(0);
                    productTypeListAdapter.notifyDataSetChanged();
                    layout.setVisibility(View.VISIBLE);
                    mPage = 1 ;
                    // The first category becomes the selected one, matching setLastPose(0) above.
                    type = list.get(0).getId();
                    mData.clear();
                    resultData.clear();
                    productListAdapter.getData().clear();
                    productListAdapter.notifyDataSetChanged();
                    getProductByType(type, mPage);
                }else{
                    initProductType();
                }
            }
        }

    }

    private void initProductType(){
        HttpUtil.getProductType(getContext(), mApplication, new OnClickLisetener<BaseBean>() {
            @Override
            public void onClicked(int state, int code, BaseBean object, boolean flag) {
                // The callback ignores its arguments and re-reads the cache, so it depends on
                // getProductType having stored the list under this key. If nothing usable is
                // found, no products are requested and the category layout stays invisible.
                if(mApplication.isReadDataCache("product_getTypeList")){
                    ListResponse<ProductType> listResponse = (ListResponse<ProductType>) mApplication.readObject("product_getTypeList");
                    if(listResponse != null){
                        List<ProductType> list = listResponse.getData();
                        if(CollectionUtil.isValid(list)){
                            productTypeListAdapter.setData(list);
                            productTypeListAdapter.setLastPose(0);
                            productTypeListAdapter.notifyDataSetChanged();
                            layout.setVisibility(View.VISIBLE);
                            mPage = 1 ;
                            ShopFragment.this.type = list.get(0).getId();
                            mData.clear();
                            resultData.clear();
                            productListAdapter.getData().clear();
                            productListAdapter.notifyDataSetChanged();
                            getProductByType(ShopFragment.this.type, mPage);
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the next load-more asks for the page
                // after this one.
                mPage += 1;
                getProductByType(type, mPage);
            }

            @Override
            public void onRefreshing() {
                // Refresh restarts at page 1; getProductByType then clears mData so the list is
                // replaced rather than appended to.
                mPage = 1;
                getProductByType(type, mPage);
            }

        });
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Despite its name, the back action runs the qrcode routine.
                qrcode();
            }
        });
        action_fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageListActivity.startActivity(getActivity());
            }
        });
        action_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SearchActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
            }
        });
    }

    /**
     * Holds only the items returned by the latest request and is emptied at the start of each
     * call; its size decides whether more pages are offered.
     */
    private List<ProductBean> resultData = new ArrayList<>();
    /**
     * Builds the query from the category id and page and sends a GET to /index/getTypeGoods. In
     * the callback it parses the JSON into a ListResponse of ProductBean and appends the items to
     * both lists. It then updates the refresh controls, the empty view and the adapter.
     */
    public void getProductByType(int typeId, int page){
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("type",typeId);
        map.put("page",page);
        // Page 1 discards earlier pages; later pages keep mData so new items are appended after
        // it.
        if(page == 1) mData.clear();
        resultData.clear();
        OkHttpGetMethod.getInstance(getContext()).getData(
                getContext(),
                "https://api.store.example/api",
                "/index/getTypeGoods",
                map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        // Parsing happens only when the transport code is 1 and the payload code
                        // is positive. Otherwise no items are added, but the UI updates below
                        // still run.
                        if(code == 1) {
                            Gson gson = new Gson();
                            //解析Json
                            Type stype = new TypeToken<ListResponse<ProductBean>>(){}.getType();
                            ListResponse<ProductBean> listResponse = gson.fromJson(result, stype);
                            if(listResponse != null){
                                if(listResponse.getCode() > 0){
                                    List<ProductBean> list = listResponse.getData();
                                    if(CollectionUtil.isValid(list)){
                                        resultData.addAll(list);
                                        mData.addAll(list);
                                    }
                                }
                            }
                        }
                        // Page 1 ends the pull-to-refresh animation. Later pages close the
                        // load-more footer and scroll to the adapter's current size, the position
                        // just past the items shown before this page.
                        if(page == 1){
                            easyRefreshLayout.refreshComplete();
                        }else{
                            easyRefreshLayout.closeLoadView();
                            recyclerView.scrollToPosition(productListAdapter.getData().size());
                        }
                        // Fewer than 10 items in this page disables load-more. For example, a page
                        // of 7 sets NONE and a page of 10 sets COMMON_MODEL; a failed request
                        // leaves resultData empty, so it also disables load-more.
                        if(resultData.size()<10){
                            easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                        }else{
                            easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                        }
                        // The empty image and the list swap visibility based on the total so far,
                        // not on this page alone.
                        if(mData.size() > 0){
                            noDataView.setVisibility(View.GONE);
                            easyRefreshLayout.setVisibility(View.VISIBLE);
                        }else {
                            noDataView.setVisibility(View.VISIBLE);
                            easyRefreshLayout.setVisibility(View.GONE);
                        }
                        // The adapter receives the accumulated mData and redraws everything.
                        productListAdapter.setData(mData);
                        productListAdapter.notifyDataSetChanged();
                    }
                });
    }



    @Override
    public void onResume() {
        super.onResume();
        // The advert list is fetched again on every resume.
        pagerShowView.asyncGetAdvList(getContext(), mApplication);
    }

    @Override
    public void callBack(PagerBean pagerBean) {
        // An advert tap opens the product detail screen, passing only the advert's id under "id".
        Intent intent = new Intent(getContext(), ProductDetailActivity.class);
        intent.putExtra("id", pagerBean.getId());
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The pager view is stopped when the fragment is destroyed.
        pagerShowView.stop();
    }

}
