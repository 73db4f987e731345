/*
 * Shows one supplier's goods as a two-column grid under a horizontal strip of category tabs, with
 * a header filled from a goods item. initData calls getSupplierList; when that reply succeeds and
 * has data, it builds the tab adapter and, if any category exists, loads page 1 of the first one
 * through getProductByProductid. Tab clicks, pull-to-refresh and load-more all go through
 * getProductByProductid and share mTypeIndex, mTypeId and mPage. Each goods reply adds to mData,
 * refreshes the grid, switches the empty view and sets the load-more mode. Tapping a goods item
 * opens ProductDetailActivity.
 */
package com.telravik.online.shopping.youmi.ui.mine.supplier;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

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
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.SupplierListAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.widget.RoundImageView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SupplierActivity extends BaseActivity {

    private TextView tit;
    private RecyclerView recyType;
    private EasyRefreshLayout easyRefreshLayout;
    /**
     * Adapter position of the selected tab, compared in convert to pick the highlighted style; it
     * starts at 0, so the first tab is highlighted before any click.
     */
    private int mTypeIndex;
    private int mTypeId;//分类ID
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Page last requested: load-more adds one, while refresh and tab clicks reset it to 1.
     */
    private int mPage = 1;
    private SupplierListAdapter supplierListAdapter;
    /**
     * Goods shown in the grid, accumulated over pages: page-1 requests replace it with a new list,
     * later pages append to it.
     */
    private List<SupplierListBean.goodsList> mData = null;
    private ImageView noDataView;
    /**
     * Goods of the latest reply only, cleared before each request; its size decides whether
     * load-more stays enabled.
     */
    private List<SupplierListBean.goodsList> resultData = new ArrayList<>();// 记录查询结果
    @BindView(R.id.touxiang)
    RoundImageView touxiang;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.level)
    TextView level;
    @BindView(R.id.author)
    TextView author;
    @BindView(R.id.describ)
    TextView describ;
    /**
     * Level labels indexed by goods.level in initDatas, so valid levels are 0 to 4.
     */
    String data[] = {"普通用户","会员","创客","体验店主","事业合伙人"};

    /**
     * Launches this screen with no extras.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, SupplierActivity.class);
        context.startActivity(i);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_supplier;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        recyType = findViewById(R.id.recy_type);
        tit=findViewById(R.id.action_title);
        tit.setText("供应商");
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        // Two columns per row for the goods grid.
        layoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        // Of the callback's four arguments only bean and flag are used: the item's goodsid and the
        // flag are passed to the detail screen as extras "id" and "flag".
        supplierListAdapter = new SupplierListAdapter(getContext(), mApplication, (state, code, bean, flag) -> {
            Intent i=new Intent(getContext(), ProductDetailActivity.class);
            i.putExtra("id",bean.goodsid);
            i.putExtra("flag",flag);
            startActivity(i);

        });
        recyclerView.setAdapter(supplierListAdapter);

    }

    @Override
    public void initData(Context mContext) {
        // The list must exist before any goods reply, because the reply appends to it.
        mData = new ArrayList<SupplierListBean.goodsList>();
        getSupplierList();
    }

    /**
     * Asks for supplier 1, page 1; on success builds the category tabs and starts the goods load
     * for the first category.
     */
    private void getSupplierList() {
        HashMap<String, Object> map = new HashMap();
        map.put("suppid", 1);
        map.put("page", 1);
        OkHttpGetMethod.getInstance(getContext()).
                getData(getContext(), "https://shop.example/api", "/supplier/getSupplierList", map,
                        new HttpResultInterface() {
                            @Override
                            public void onHttpSuccess(String result, int code) {
                                // The reply is parsed before the code is checked, so a null or
                                // empty body only leads to the early return below.
                                ModelResponse<SupplierListBean> data = new Gson().fromJson(result, new TypeToken<ModelResponse<SupplierListBean>>() {
                                }.getType());
                                if (code != 1 || data == null || data.getData() == null) {
                                    return; // a failure or a reply without data: no categories to show
                                }
                                // Kept final so the click listener can map a clicked position back
                                // to a category id.
                                final List<SupplierListBean.typeList> typelist = data.getData().typeList;
                                BaseRecyclerAdapter adapter = new BaseRecyclerAdapter(getContext(), typelist, R.layout.story_tab) {
                                    @Override
                                    protected void convert(BaseViewHolder helper, Object item) {
                                        SupplierListBean.typeList typeBean = (SupplierListBean.typeList) item;
                                        helper.setText(R.id.name, typeBean.category_name);
                                        TextView textView = (TextView) helper.getView(R.id.name);
                                        ImageView line = (ImageView) helper.getView(R.id.line);
                                        // Only the tab at mTypeIndex gets the light colour, bold
                                        // text and the visible underline; every other tab is
                                        // reset, which matters because views are reused.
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
                                // The first category's goods load only when the category list is
                                // valid; mTypeId keeps its default 0 otherwise.
                                if (CollectionUtil.isValid(typelist)) { // no category: no goods to ask for
                                    mTypeId = typelist.get(0).id;
                                    getProductByProductid(1, mTypeId);
                                }
                                adapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
                                    @Override
                                    public void onItemClick(View view, int position) {
                                        // Order matters: the index is set before the rebind so
                                        // convert moves the highlight, and mPage is reset so the
                                        // request starts a fresh list.
                                        mTypeIndex = position;
                                        mTypeId = typelist.get(mTypeIndex).id;
                                        adapter.notifyDataSetChanged();
                                        mPage = 1;
                                        getProductByProductid(mPage, mTypeId);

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
     * Requests one page of goods for a category and updates the grid, header, empty view and
     * load-more mode from the reply. Example: page 1 returning 10 items gives a new mData of 10,
     * and load-more stays on; page 2 returning 4 gives mData 14, resultData 4, and load-more turns
     * off.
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


                    // Only code 1 with a positive response code and non-null data adds goods; any
                    // other reply still runs the refresh, load-more and empty-view updates below.
                    if (code == 1) {
                        ModelResponse<SupplierListBean> listResponse = new Gson().fromJson(result, new TypeToken<ModelResponse<SupplierListBean>>() {
                        }.getType());
                        if (listResponse != null && listResponse.getCode() > 0 && listResponse.getData() != null) {
                            ModelResponse<SupplierListBean> data = new Gson().fromJson(result, new TypeToken<ModelResponse<SupplierListBean>>() {
                            }.getType());

                            List<SupplierListBean.goodsList> goodsList = data.getData().goodsList;
                            if (CollectionUtil.isValid(goodsList)) {
                                resultData.addAll(goodsList);
                                mData.addAll(goodsList);
                                // The header is refilled from the first item of each non-empty
                                // reply, so it follows the latest page loaded.
                                initDatas(goodsList.get(0));
                            }

                        }
                    }
                    // Page 1 came from a refresh or tab change and ends the refresh indicator;
                    // later pages close the load-more footer and scroll to the adapter's current
                    // data size.
                    if (page == 1) {
                        easyRefreshLayout.refreshComplete();
                    } else {
                        easyRefreshLayout.closeLoadView();
                        recyclerView.scrollToPosition(supplierListAdapter.getData().size());
                    }

                    // Fewer than 10 items in a reply is taken as the last page, for example 7
                    // items disable load-more, 10 keep it on.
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
                    Log.e("SupplierDetailsActivity", mData.toString());
                    // The adapter is given mData again because page-1 requests replace it with a
                    // new list object.
                    supplierListAdapter.setData(mData);
                    supplierListAdapter.notifyDataSetChanged();

                });
    }

    /**
     * Fills the header from one goods item: the avatar path is appended to the site host, with
     * product_type_pic as placeholder; is_realname 0 picks the first label and any other value the
     * second; the join days and monthly sales go into one text separated by a blank line.
     */
    private void initDatas(SupplierListBean.goodsList goods) {
        name.setText(goods.goodsname);
        ImageLoderUtil.getIstance().load(touxiang, "https://shop.example" + goods.avatar,R.mipmap.product_type_pic);
        level.setText(data[goods.level]);
        if(goods.is_realname==0){
            author.setText("未认证");
        }else{
            author.setText("已被平台认证");
        }
        describ.setText("加入天天云市"+goods.joindatanum+"天"+"\n\n共售出"+goods.monthsellnum+"件商品");
    }

    @Override
    public void initListener() {
        // Load-more asks for the next page of the current category, and refresh starts that
        // category again from page 1.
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
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
