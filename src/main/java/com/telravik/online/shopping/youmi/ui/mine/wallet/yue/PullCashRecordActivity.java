/*
 * Shows the logged-in user's withdrawal records page by page. initData checks the login and
 * requests page 1, and load-more asks for each following page. The callback in getRequestData
 * parses each reply into a PullCashRecordBean, adds its items to both mData and resultData, and
 * then updates paging and the empty view. Here the HTTP status alone decides whether the body is
 * read, since this reply type has no code check.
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
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.adapter.PullCashRecordAdapter;
import com.telravik.online.shopping.youmi.ui.mine.wallet.bean.PullCashRecordBean;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//提现记录
public class PullCashRecordActivity extends BaseActivity {
    /**
     * Header block of the shared mine_list layout; initView hides it.
     */
    private RelativeLayout umied_bj_layout;
    private TextView mine_head_title;
    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Page number for the next request; load-more raises it first and refresh resets it to 1.
     */
    private int mPage = 1;
    /**
     * Grows across pages and is what the adapter shows; it is null until initData creates it.
     */
    private List<PullCashRecordBean.DataBean> mData = null;
    /**
     * Cleared before every request, so after a reply it holds just that page's records.
     */
    private List<PullCashRecordBean.DataBean> resultData = new ArrayList<>();
    private PullCashRecordAdapter productListAdapter;
    /**
     * Its token is sent with every request; it stays null when not logged in.
     */
    private UserBean userBean = null;
    private ImageView noDataView;

    @Override
    public int bindLayout() {
        return R.layout.mine_list;
    }

    @Override
    public void initView(View contentView) {

        action_title.setText("提现记录");  //提现记录
        fullWindow();

        umied_bj_layout = (RelativeLayout) contentView.findViewById(R.id.umied_bj_layout);
        umied_bj_layout.setVisibility(View.GONE);
        mine_head_title = (TextView) contentView.findViewById(R.id.mine_head_title);
        mine_head_title.setText("提现明细");

        noDataView = contentView.findViewById(R.id.iv_no_data);
        easyRefreshLayout = (EasyRefreshLayout) contentView.findViewById(R.id.easylayout);
        // With pull-to-refresh off, new records arrive only through load-more.
        easyRefreshLayout.setEnablePullToRefresh(false);

        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        productListAdapter = new PullCashRecordAdapter(getContext(), new OnClickLisetener<PullCashRecordBean.DataBean>() {
            @Override
            public void onClicked(int where, int which, PullCashRecordBean.DataBean model, boolean checked) {

            }
        });
        recyclerView.setAdapter(productListAdapter);

    }

    @Override
    public void initData(Context context) {
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }
        // Without a logged-in user the screen is finished here and getRequestData, which needs the
        // token, is never called.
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
                // The increment happens before the reply, so a failed page still moves mPage
                // forward.
                mPage++;
                getRequestData(mPage);
            }

            @Override
            public void onRefreshing() {
                // Page 1 makes getRequestData start mData as a new list.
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
     * Requests one page with the token and page number; page is final so the callback can branch
     * on it.
     */
    private void getRequestData(final int page) {

        Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("page", page);


        if (page == 1) {
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        // Emptying it here makes its size after the reply equal to this page's record count.
        resultData.clear();
        OkHttpGetMethod.getInstance(PullCashRecordActivity.this).getData(getContext(), "https://api.shop.example/api", "/Wallet/withdrawLog", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int status) {
                if (status == 1) {

                    // The whole reply is mapped straight onto PullCashRecordBean, and its data
                    // list is read from there.
                    PullCashRecordBean pullcashrecord = new Gson().fromJson(result, PullCashRecordBean.class);
                    // When isValid rejects the list, neither list grows, but the UI updates below
                    // still run.
                    if (CollectionUtil.isValid(pullcashrecord.getData())) {
                        resultData.addAll(pullcashrecord.getData());
                        mData.addAll(pullcashrecord.getData());
                    }
                }
                // whatever the status, the loading state ends and the list or the no-data view shows
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    // Only later pages scroll: they move to the adapter's item count, read before
                    // setData below.
                    recyclerView.scrollToPosition(productListAdapter.getData().size());
                }
                // fewer than a full page means there is nothing more to load
                if (resultData.size() < 10) {
                    // For example, 4 records on page 2 give size 4, so load-more is turned off; 10
                    // records keep it on.
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                // With no records at all, the refresh layout is hidden and the no-data image
                // replaces it.
                if (mData.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    easyRefreshLayout.setVisibility(View.GONE);
                }
                // The adapter receives mData and redraws every row after each reply.
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }

        });
    }
}
