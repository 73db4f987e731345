/*
 * Shows the user's asset totals and a paged detail list once a login is found. initData reads the
 * token and starts two GET requests: one fills the three total fields through updateUI, the other
 * loads page 1 of the detail rows. It then registers the load-more and refresh handlers that
 * request further pages. Each detail reply appends its rows to mData, hands that list to the
 * adapter and switches between the list and the empty image. Load-more is turned off when a page
 * brings fewer than ten rows. Two text links open a news detail page and MyshubiActivity.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.shengtai;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.ShengtaizichanBean;
import com.telravik.online.shopping.youmi.model.ShengtaizichanBeanList;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.home.NewsDetailActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.adapter.ShengtaizichanRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shubi.MyshubiActivity;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ShengtaizichanActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_duxian;
    private TextView txt_shengtaizichannumber, txt_suocangshengtai, txt_meirishouyi
            , txt_shubiget, txt_go_myshubi;
    private String mToken;
    private ShengtaizichanBean bean;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private ShengtaizichanRecycleAdapter adapter;
    /**
     * Every row loaded since the last page-1 request, in page order; this is the list the adapter
     * displays.
     */
    private List<ShengtaizichanBeanList.RowsBean> mData = new ArrayList<>();
    /**
     * Holds only the rows of the latest page and is cleared at each request, so its size decides
     * whether another page is offered.
     */
    private List<ShengtaizichanBeanList.RowsBean> resultData = new ArrayList<>();
    private ImageView noDataView;
    private EasyRefreshLayout easyRefreshLayout;
    /**
     * Last page requested by load-more or refresh. Page 1 is requested directly by initData and
     * leaves this at 1.
     */
    private int mPage = 1;
    private LinearLayout ll_shengtai_detail;

    @Override
    public int bindLayout() {
        return R.layout.activity_shengtaizichan;
    }

    /**
     * Launcher helper that adds no extras; the screen reads what it needs from the stored user in
     * initData.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, ShengtaizichanActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.wallet_my_shengtaizichan);
        txt_shengtaizichannumber = (TextView) view.findViewById(R.id.txt_shengtaizichannumber);
        txt_suocangshengtai = (TextView) view.findViewById(R.id.txt_suocangshengtai);
        txt_meirishouyi = (TextView) view.findViewById(R.id.txt_meirishouyi);
        bt_duxian = (Button) view.findViewById(R.id.bt_duxian);
        ll_shengtai_detail = (LinearLayout) view.findViewById(R.id.ll_shengtai_detail);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        // The pull gesture is off, so the user only pages forward through load-more; the first
        // page comes from initData.
        easyRefreshLayout.setEnablePullToRefresh(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        adapter = new ShengtaizichanRecycleAdapter(this);
        recyclerView.setAdapter(adapter);
        txt_shubiget = (TextView) view.findViewById(R.id.txt_shubiget);
        txt_go_myshubi = (TextView) view.findViewById(R.id.txt_go_myshubi);
    }

    @Override
    public void initData( Context mContext) {
        // Without a login, only the login screen is opened: no token is read, and no request or
        // paging handler is set up.
        if (!UserBean.isLogin(mApplication)) {
            LoginActivity.startActivity(getContext());
        } else {
            UserBean userBean = UserBean.getUser(mApplication);
            mToken = userBean.getToken();
            requestData();
            requestZichanDetailData(1);
            // The paging handlers are added here, after the first page request, and only on this
            // logged-in path.
            updateList();
        }
    }

    private void requestZichanDetailData(final int page) {
        if (page == 1) {
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        // Cleared when the request is sent, so the count checked in the reply covers this page
        // alone.
        resultData.clear();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        map.put("page", page);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", "/rat/getAssetDetails", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Nothing is added if the transport code is not 1, the response code is 0 or less,
                // or rows are missing. The code below still runs in those cases, closing the
                // loader and redrawing with the rows already held.
                if (code == 1) {
                    ModelResponse<ShengtaizichanBeanList> listResponse = new Gson().fromJson(result, new TypeToken<ModelResponse<ShengtaizichanBeanList>>() {
                    }.getType());
                    if (listResponse != null && listResponse.getCode() > 0) {
                        ShengtaizichanBeanList beanList = listResponse.getData();
                        if (beanList != null) {
                            List<ShengtaizichanBeanList.RowsBean> list = beanList.getRows();
                            if (CollectionUtil.isValid(list)) {
                                resultData.addAll(list);
                                mData.addAll(list);
                            }
                        }
                    }
                }
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    // Once an earlier reply has handed mData to the adapter, its size here already
                    // counts the rows just appended.
                    recyclerView.scrollToPosition(adapter.getData().size());
                }
                // A full page is taken as a sign of more rows. For example, 10 rows keep load-more
                // on, while 7 rows, or 0 after a failed request, switch it off.
                if (resultData.size() < 10) {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }

                // Visibility follows all loaded rows, not just this page, so an empty later page
                // still keeps the list shown.
                if (mData.size() > 0){
                    noDataView.setVisibility(View.GONE);
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                }else {
                    noDataView.setVisibility(View.VISIBLE);
                    easyRefreshLayout.setVisibility(View.GONE);
                }
                // On page 1 this swaps in the fresh list created when the request was sent; on
                // later pages it is the same list with the new rows appended.
                adapter.setData(mData);
                adapter.notifyDataSetChanged();
            }
        });
    }

    private void updateList() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The counter moves up before the request, so a failed page is not retried with
                // the same number by the next load-more.
                mPage++;
                requestZichanDetailData(mPage);
            }

            @Override
            public void onRefreshing() {
                // Refresh restarts at page 1, which replaces mData when the request is sent.
                mPage = 1;
                requestZichanDetailData(mPage);
            }

        });
    }


    private void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        map.put("type", 1);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", "/rat/ecologicalAssets", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                if (code == 1) {
                    Log.i(TAG, " onHttpSuccess:result" + result);
                    ModelResponse<ShengtaizichanBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<ShengtaizichanBean>>() {
                    }.getType());
                    // The totals are written only when the transport code is 1, the response code
                    // is positive and data is present. Otherwise the fields keep whatever they
                    // showed.
                    if (response != null && response.getCode() > 0 && response.getData() != null) {
                        bean = response.getData();
                        if (bean != null) {
                            updateUI();
                        }
                    }
                }
            }
        });
    }

    private void updateUI() {
        // Concatenation with an empty string turns each total into text, which also keeps a
        // numeric value from being taken as a resource id by setText.
        txt_shengtaizichannumber.setText("" + bean.getUminum());
        txt_suocangshengtai.setText("" + bean.getTtcnum());
        txt_meirishouyi.setText("" + bean.getToday_num());
    }

    @Override
    public void initListener() {
        bt_duxian.setOnClickListener(this);
        txt_shubiget.setOnClickListener(this);
        txt_go_myshubi.setOnClickListener(this);
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.txt_shubiget:{
                Intent intent = new Intent(this, NewsDetailActivity.class);
                // The FLAG extra is passed as the string "6" for the opened page to read.
                intent.putExtra("FLAG", "6");
                startActivity(intent);
                PageAnimationUtil.right_left(getContext());
            }
            break;
            case R.id.txt_go_myshubi:{
                // Opens MyshubiActivity through its static helper; no extras are passed here.
                MyshubiActivity.startActivity(this);
            }
            break;
            default:break;
        }
    }
}
