/*
 * Shows the signed-in user's consignment goods in a pull-to-refresh list, with one tab for items
 * still on sale and one for items already sold. The radio group sets mType and picks the endpoint.
 * Refresh resets mPage to 1 and load-more increments it; both call getConsignmentList, which sends
 * the token and page, appends the parsed items to mData and redraws the adapter. The row binder
 * also reads mType, so each row's state label follows the selected tab. resume() must run before
 * any request, because it creates mData and reads the token.
 */
package com.telravik.online.shopping.youmi.ui.mine.consignment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.home.NewsDetailActivity;
import com.telravik.online.shopping.youmi.ui.mine.bean.ConsismentBean;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyConsignmentActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener, View.OnClickListener{
    private RecyclerView recyclerView;
    private EasyRefreshLayout easyRefreshLayout;
    private BaseRecyclerAdapter productListAdapter;
    /**
     * Current page number. A request for page 1 starts a new accumulated list before loading.
     */
    private int mPage = 1;
    /**
     * Every item loaded across pages for the current tab. resume() replaces it with a new empty
     * list before the first request.
     */
    private ArrayList<ConsismentBean.DataBean> mData;
    /**
     * Holds only the items from the latest response, and is used to decide whether another page
     * may exist.
     */
    private List<ConsismentBean.DataBean> resultData = new ArrayList<>();
    @BindView(R.id.rb_sales)
    RadioButton rbSales;
    @BindView(R.id.rb_sold)
    RadioButton rbSold;
    @BindView(R.id.rg_sale)
    RadioGroup rgSale;
    private String mToken;
    private ImageView noDataView;
    private TextView txt_shubiget;
    private int mType = 0; // 0   在售  1  已售

    /**
     * Launches the screen from any Context. No extras are passed, so mType keeps its default of 0.
     */
    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, MyConsignmentActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_my_consignment;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.my_consignment);
        easyRefreshLayout = findViewById(R.id.easylayout);
        recyclerView = findViewById(R.id.recyclerview);
        noDataView = findViewById(R.id.iv_no_data);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        txt_shubiget = view.findViewById(R.id.txt_shubiget);
        // Each row binds one ConsismentBean.DataBean. Its state label comes from mType at bind
        // time, not from a field of the item.
        productListAdapter = new BaseRecyclerAdapter(getContext(), mData, R.layout.consignment_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, final Object item) {
                ConsismentBean.DataBean goodsBean = (ConsismentBean.DataBean) item;
                ImageView img = (ImageView) helper.getView(R.id.image);
                // The server's thumbnail path is relative, so it is prefixed with the shop host.
                // image_none is the placeholder image.
                ImageLoderUtil.getIstance().load(img, "https://shop.example" + goodsBean.getGoodsthumb(), R.mipmap.image_none);
                helper.setText(R.id.title, goodsBean.getGoodsname());
                helper.setText(R.id.price, goodsBean.getJishouprice() + "");
                // For example, a jishounum of 3 is shown as "选择数量: 3件".
                helper.setText(R.id.tv_number, "选择数量: " + goodsBean.getJishounum() + "件");
                TextView tvShopState = (TextView) helper.getView(R.id.tv_shop_state);
                // mType is read each time a row is bound, so rows shown after a tab switch carry
                // the new tab's label and background.
                if (mType == 0) {
                    tvShopState.setText(R.string.in_sales);
                    tvShopState.setTextColor(getResources().getColor(R.color.c_FF4E10));
                    tvShopState.setBackgroundResource(R.mipmap.shop_type_bg_select);
                } else {
                    tvShopState.setText(R.string.already_sold);
                    tvShopState.setTextColor(getResources().getColor(R.color.c_A6A6A6));
                    tvShopState.setBackgroundResource(R.mipmap.already_sold_bg);
                }
            }
        };
        productListAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
        });
        recyclerView.setAdapter(productListAdapter);
    }

    @Override
    public void initData(Context mContext) {

    }
    /**
     * 查询商品列表
     *
     * @param page
     */
    private void getConsignmentList(final int page, String url) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        map.put("page", mPage);
        if (page == 1) {
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        // Emptied for every request, so afterwards its size counts only this response's items.
        resultData.clear();
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", url, map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Any status other than 1, or a reply without a list, adds nothing, but the loading
                // indicators, empty view and adapter below are still updated.
                if (code == 1) {
                    Gson gson = new Gson();
                    ConsismentBean consismentBean = gson.fromJson(result, ConsismentBean.class);
                    if (consismentBean != null && consismentBean.getData() != null) {
                        resultData.addAll(consismentBean.getData());
                        mData.addAll(consismentBean.getData());
                    }
                }
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();//上拉刷新关闭
                    // After a page is appended, scrolls to the index equal to the adapter's item
                    // count, toward the newly added rows.
                    recyclerView.scrollToPosition(productListAdapter.getData().size());
                }
                // Fewer than 10 items in one response is treated as the last page, so load-more is
                // turned off. For example, 7 items disables it and 10 keeps it enabled.
                if (resultData.size() < 10) {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                // The check uses the running total, so an empty later page keeps earlier rows
                // visible. The no-data image appears only when nothing at all is loaded.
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

    @Override
    public void initListener() {
        txt_shubiget.setOnClickListener(this);
        rgSale.setOnCheckedChangeListener(this);
        // Both gestures rebuild the url from mType, so paging always stays on the tab that is
        // currently selected.
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                mPage++;
                String url;
                if (mType == 0) {
                    url = "/consignment/getSellingList";
                } else {
                    url = "/consignment/getSelledList";
                }
                getConsignmentList(mPage,url);
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                String url;
                if (mType == 0) {
                    url = "/consignment/getSellingList";
                } else {
                    url = "/consignment/getSelledList";
                }
                getConsignmentList(mPage, url);
            }
        });
    }

    @Override
    public void resume() {
        // Creates a fresh mData each time the screen resumes and reads the token that every
        // request sends. It then loads the selected tab's list from page 1.
        mData = new ArrayList<>();
        mPage = 1;
        UserBean userBean = UserBean.getUser(mApplication);
        mToken = userBean.getToken();
        Log.i(TAG, "initData");
        getConsignmentList(mPage, mType == 0 ? "/consignment/getSellingList" : "/consignment/getSelledList");
    }

    @Override
    public void destroy() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView radio fields (rbSales, rbSold, rgSale) after super.onCreate has run.
        ButterKnife.bind(this);

    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

        // Any tab change restarts from page 1. A bold typeface marks the selected tab and a normal
        // one the other tab.
        mPage = 1;
        switch (checkedId) {
            case R.id.rb_sales:
                // 在售
                mType = 0;
                rbSales.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rbSold.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                getConsignmentList(mPage,"/consignment/getSellingList");
                break;
            case R.id.rb_sold:
                // 已售
                mType = 1;
                rbSold.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                rbSales.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                getConsignmentList(mPage,"/consignment/getSelledList");
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txt_shubiget:
                Intent intent = new Intent(this, NewsDetailActivity.class);
                // Passes FLAG "7" to NewsDetailActivity, then plays the right-to-left page
                // transition.
                intent.putExtra("FLAG", "7");
                startActivity(intent);
                PageAnimationUtil.right_left(getContext());
                break;
            default:
                break;
        }
    }
}
