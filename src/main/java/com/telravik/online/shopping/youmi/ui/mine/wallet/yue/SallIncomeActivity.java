/*
 * Shows a paged list of the signed-in user's sales income entries. initData checks the login and
 * loads page 1, the list's load-more event asks for the next page, and the refresh event starts
 * again at page 1, each going through getRequestData. Each reply is parsed as a ListResponse of
 * ConsumptionDetail and appended to the accumulated list. The reply handler then closes the
 * loading indicator, decides from that page's row count whether more can be loaded, and hands the
 * whole list to the adapter. The page counter, the accumulated list and the per-page buffer are
 * fields shared by every request and reply.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.yue;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ConsumptionDetail;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.adapter.ConsumptionDetailRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SallIncomeActivity extends BaseActivity {
    /**
     * Next page to request; starts at 1, is advanced by load-more and is reset to 1 by refresh.
     */
    private int mPage = 1;
    /**
     * Every row loaded so far, handed to the adapter after each reply; null until initData runs.
     */
    private List<ConsumptionDetail> mData = null;
    /**
     * Rows of the latest page only, cleared before each request, so its size tells whether that
     * page came back full.
     */
    private List<ConsumptionDetail> resultData = new ArrayList<ConsumptionDetail>();
    /**
     * Signed-in user whose token goes with every request; the screen closes in initData if this
     * stays null.
     */
    private UserBean userBean = null;
    private ConsumptionDetailRecycleAdapter productListAdapter;
    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private ImageView noDataView;
    private RelativeLayout umied_bj_layout;
    private TextView mine_head_title;

    @Override
    public int bindLayout() {
        return R.layout.mine_list;
    }

    @Override
    public void initView(View view) {
        action_title.setText("销售收入");
        fullWindow();
        this.umied_bj_layout = (RelativeLayout) view.findViewById(R.id.umied_bj_layout);
        this.umied_bj_layout.setVisibility(View.GONE);
        this.mine_head_title = (TextView) view.findViewById(R.id.mine_head_title);
        this.mine_head_title.setText("收入明细");
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        // The pull gesture is turned off, but the refresh listener added in initListener stays
        // registered.
        easyRefreshLayout.setEnablePullToRefresh(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        //将适配器加入
        productListAdapter = new ConsumptionDetailRecycleAdapter(getContext(), new OnClickLisetener<ConsumptionDetail>() {
            @Override
            public void onClicked(int state, int code, ConsumptionDetail bean, boolean flag) {
            }
        });

        recyclerView.setAdapter(productListAdapter);
    }

    @Override
    public void initData(Context mContext) {
        // The user is read only when logged in. Otherwise it stays null and the screen closes
        // before any request, since getRequestData needs its token.
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }
        if (userBean == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        mData = new ArrayList<>();
        getRequestData(mPage);
    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onLoadMore() {
                // The counter is advanced before the call, so after page 1 the next request asks
                // for page 2.
                mPage = mPage + 1;
                getRequestData(mPage);
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                getRequestData(mPage);
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    /**
     * @描述 获取销售收入明细
     */
    private void getRequestData(final int page) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", userBean.getToken());
        map.put("page", page);
        // Page 1 starts the accumulation over, and later pages append to the same list.
        if (page == 1) {
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        resultData.clear();
        OkHttpGetMethod.getInstance(this).getData(getContext(), "https://api.shop.example/api", "/Wallet/getIncomeLog", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Rows are added only when the transport code is 1, the parsed code is positive
                // and the list is valid. Any other reply adds nothing but still runs the indicator
                // and visibility steps below.
                if (code == 1) {
                    Gson gson = new Gson();
                    ListResponse<ConsumptionDetail> listResponse = gson.fromJson(result,  new TypeToken<ListResponse<ConsumptionDetail>>() {
                    }.getType());
                    if (listResponse != null && listResponse.getCode() > 0) {
                        List<ConsumptionDetail> list = listResponse.getData();
                        if (CollectionUtil.isValid(list)) {
                            resultData.addAll(list);
                            mData.addAll(list);
                        }
                    }
                }
                // Page 1 finishes the refresh indicator; any later page closes the load-more view
                // and scrolls toward the end of the adapter's rows.
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    recyclerView.scrollToPosition(productListAdapter.getData().size());
                }

                // Fewer than 10 results on this page: nothing more to load
                if (resultData.size() < 10) {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }

                // Visibility depends on the accumulated total, not the latest page, so an empty
                // page 2 after 10 rows keeps the list shown.
                if (mData.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    easyRefreshLayout.setVisibility(View.GONE);
                }
                // The adapter always receives the full accumulated list and then redraws every
                // row.
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });
    }
}
