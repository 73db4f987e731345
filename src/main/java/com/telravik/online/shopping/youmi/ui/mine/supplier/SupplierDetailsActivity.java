/*
 * Lists goods by category in a two-column grid under a horizontal strip of category tabs, with a
 * search button. initData starts the category request and page 1 of category 1 at the same time,
 * so goods may arrive before the tabs; the category reply only builds the tabs and never requests
 * goods. Tab clicks, pull-to-refresh and load-more go through getProductByProductid and share
 * mTypeIndex, mTypeId and mPage. Each goods reply adds to mData, refreshes the grid, switches the
 * empty view and sets the load-more mode. Tapping any goods item opens SupplierActivity, and
 * search opens SearchActivity.
 */
package com.telravik.online.shopping.youmi.ui.mine.supplier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.github.library.listener.OnRecyclerItemClickListener;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.SupplierListBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.search.SearchActivity;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.SupplierListAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplierDetailsActivity extends BaseActivity {

    private RecyclerView recyType;
    /**
     * Adapter position of the highlighted tab; 0 at start, so the first tab looks selected even
     * though the first load uses mTypeId 1, whatever that tab's id is.
     */
    private int mTypeIndex;
    /**
     * Category used by the first load, which does not wait for the category list.
     */
    private int mTypeId=1;//分类ID
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Page last requested: load-more adds one, while refresh and tab clicks reset it to 1.
     */
    private int mPage = 1;
    private SupplierListAdapter supplierListAdapter;
    /**
     * Goods shown in the grid, accumulated over pages: page-1 requests replace it with a new list,
     * later pages append.
     */
    private List<SupplierListBean.goodsList> mData = null;
    private ImageView noDataView;
    /**
     * Goods of the latest reply only, cleared before each request; its size decides whether
     * load-more stays enabled.
     */
    private List<SupplierListBean.goodsList> resultData = new ArrayList<SupplierListBean.goodsList>();// 记录查询结果
    private EasyRefreshLayout easyRefreshLayout;
    private TextView search;

    /**
     * Launches this screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, SupplierDetailsActivity.class);
        context.startActivity(i);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_supplier_details;
    }

    @Override
    public void initView(View view) {
        action_title.setText("供应商");
        search=view.findViewById(R.id.search);
        fullWindow();
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        recyType = findViewById(R.id.recy_type);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The item callback ignores all its arguments: every goods item opens the same
        // SupplierActivity without extras.
        supplierListAdapter = new SupplierListAdapter(getContext(), mApplication, (state, code, bean, flag) -> {
           SupplierActivity.startActivity(SupplierDetailsActivity.this);

        });
        recyclerView.setAdapter(supplierListAdapter);
    }

    @Override
    public void initData(Context mContext) {
        // mData is created before either request so a goods reply can append to it; both requests
        // start here without waiting on each other.
        mData = new ArrayList<SupplierListBean.goodsList>();
        getSupplierList();
        getProductByProductid(1, mTypeId);
    }
    /**
     * Asks for supplier 1, page 1, and on success only builds the category tab strip with its
     * click handling.
     */
    private void getSupplierList(){
        HashMap<String, Object> map = new HashMap();
        map.put("suppid", 1);
        map.put("page", 1);
        OkHttpGetMethod.getInstance(getContext()).
                getData(getContext(), "https://shop.example/api", "/supplier/getSupplierList", map,
                        new HttpResultInterface() {
                            @Override
                            public void onHttpSuccess(String result, int code) {
                                // Parsed before the code check; a failed or empty reply returns
                                // early and leaves the tab strip without an adapter.
                                ModelResponse<SupplierListBean> data=new Gson().fromJson(result,new TypeToken<ModelResponse<SupplierListBean>>(){}.getType());
                                if (code != 1 || data == null || data.getData() == null) {
                                    return; // a failure or a reply without data: no categories to show
                                }
                                final List<SupplierListBean.typeList> typelist=data.getData().typeList;
                                BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(getContext(), typelist, R.layout.story_tab) {
                                    @Override
                                    protected void convert(BaseViewHolder helper, Object item) {
                                        SupplierListBean.typeList typeBean = (SupplierListBean.typeList) item;
                                        helper.setText(R.id.name, typeBean.category_name);
                                        TextView textView = (TextView) helper.getView(R.id.name);
                                        ImageView line = (ImageView) helper.getView(R.id.line);
                                        // Only the tab at mTypeIndex gets the light colour, bold
                                        // text and visible underline; others are reset because
                                        // views are reused.
                                        if (mTypeIndex == helper.getAdapterPosition()) {
                                            textView.setTextColor(getResources().getColor(R.color.tab_color_light));
                                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                                            line.setVisibility(View.VISIBLE);
                                        } else {
                                            textView.setTextColor(getResources().getColor(R.color.tab_color_normal));
                                            textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                                            line.setVisibility(View.INVISIBLE);
                                        }
                                    }
                                };
                                adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // The index is set before the rebind so convert moves the
                                        // highlight, and mPage is reset so the new category starts
                                        // a fresh list.
                                        mTypeIndex = position;
                                        mTypeId = typelist.get(mTypeIndex).id;
                                        adapter.notifyDataSetChanged();
                                        mPage=1;
                                        getProductByProductid(mPage,mTypeId);

                                    }
                                });
                                // A separate horizontal manager for the tabs; the field
                                // layoutManager stays with the goods grid.
                                LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
                                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                recyType.setLayoutManager(layoutManager);
                                recyType.setAdapter(adapter);
                            }
                        });
    }
    /**
     * Requests one page of goods for a category and updates the grid, empty view and load-more
     * mode from the reply. Example: page 1 with 12 items gives a new mData of 12 and keeps
     * load-more; page 3 with 2 items appends to 26 and disables it.
     */
    private void getProductByProductid(int page, int typeId) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("typeid", typeId);
        map.put("page", page);
        if (page == 1) {
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        // Cleared now so the size check in the reply counts only that reply's goods.
        resultData.clear();
        OkHttpGetMethod.getInstance(this)
                .getData(getContext(), "https://shop.example/api", "/supplier/getTypeList", map, (result, code) -> {


                    // Goods are added only for code 1 with a positive response code and non-null
                    // data; the indicator, load-more and empty-view updates below run for every
                    // reply.
                    if (code == 1) {
                        ModelResponse<SupplierListBean> listResponse = new Gson().fromJson(result, new TypeToken<ModelResponse<SupplierListBean>>() {
                        }.getType());
                        if (listResponse != null && listResponse.getCode() > 0 && listResponse.getData() != null) {
                            ModelResponse<SupplierListBean> data = new Gson().fromJson(result, new TypeToken<ModelResponse<SupplierListBean>>() {
                            }.getType());

                            List<SupplierListBean.goodsList> goodsList=data.getData().goodsList;
                            if (CollectionUtil.isValid(goodsList)) {
                                resultData.addAll(goodsList);
                                mData.addAll(goodsList);
                            }

                        }
                    }
                    // Page 1 ends the refresh indicator; later pages close the load-more footer
                    // and scroll to the adapter's current data size.
                    if (page == 1) {
                        easyRefreshLayout.refreshComplete();
                    } else {
                        easyRefreshLayout.closeLoadView();
                        recyclerView.scrollToPosition(supplierListAdapter.getData().size());
                    }

                    // Fewer than 10 items in one reply is taken as the last page, so load-more is
                    // turned off.
                    if (resultData.size() < 10) {
                        easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                    } else {
                        easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                    }

                    // With no goods at all, the no-data image replaces the whole refresh layout.
                    if (mData.size() > 0) {
                        noDataView.setVisibility(View.GONE);
                        easyRefreshLayout.setVisibility(View.VISIBLE);
                    } else {
                        noDataView.setVisibility(View.VISIBLE);
                        easyRefreshLayout.setVisibility(View.GONE);
                    }
                    Log.e("SupplierDetailsActivity",mData.toString());
                    // Reassigned each time because page-1 requests replace mData with a new list
                    // object.
                    supplierListAdapter.setData(mData);
                    supplierListAdapter.notifyDataSetChanged();

                });
    }
    @Override
    public void initListener() {
        // Load-more asks for the next page of the current category, and refresh reloads it from
        // page 1.
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                mPage += 1;
                getProductByProductid(mPage, mTypeId);
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                getProductByProductid(mPage, mTypeId);
            }
        });
        // Search opens SearchActivity with no extras.
        search.setOnClickListener(v -> SearchActivity.startActivity(getContext()));
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
}
