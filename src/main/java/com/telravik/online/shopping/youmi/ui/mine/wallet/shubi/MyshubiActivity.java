/*
 * Shows the user's coin balance next to two related totals, above a paged list of asset detail
 * rows. After the login check, initData fills the header, requests page 1 of the details and
 * registers load-more and refresh handlers that drive mPage. Each detail reply appends rows to
 * mData and hands it to the adapter. It keeps load-more on only when the page brought at least ten
 * rows, and toggles the empty-state image. The three text controls open other screens.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet.shubi;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.telravik.online.shopping.youmi.model.ShubiBeanList;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.home.NewsDetailActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.adapter.ShubiRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shengtai.ShengtaizichanActivity;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyshubiActivity extends BaseActivity implements View.OnClickListener {
    private ShubiRecycleAdapter adapter;
    private RecyclerView recyclerView;
    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView.LayoutManager layoutManager;
    private ImageView noDataView;
    private String mToken;
    /**
     * Rows collected across every loaded page; a page-1 request replaces it with a new list.
     */
    private List<ShubiBeanList.RowsBean> mData = new ArrayList<>();
    /**
     * Rows from the latest reply only; its size decides whether another page may be requested.
     */
    private List<ShubiBeanList.RowsBean> resultData = new ArrayList<>();
    /**
     * Page counter used by the load-more and refresh handlers, starting at 1.
     */
    private int mPage = 1;
    private Button bt_gofinish;
    private ShengtaizichanBean bean;
    private TextView txt_suocangshengtai;
    private TextView txt_shengtaizichan;
    private TextView txt_shubinumber;
    private LinearLayout ll_shubi_detail;
    private TextView txt_shubiget;
    private TextView txt_go_shengtai;

    @Override
    public int bindLayout() {
        return R.layout.myshubi;
    }

    public static void startActivity(Context context) {
        Intent i = new Intent(context, MyshubiActivity.class);
        context.startActivity(i);
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.wallet_my_shubi);
        txt_shubinumber = (TextView) view.findViewById(R.id.txt_shubinumber);
        txt_suocangshengtai = (TextView) view.findViewById(R.id.txt_suocangshengtai);
        txt_shengtaizichan = (TextView) view.findViewById(R.id.txt_shengtaizichan);
        bt_gofinish = (Button) view.findViewById(R.id.bt_gofinish);
        ll_shubi_detail = (LinearLayout) view.findViewById(R.id.ll_shubi_detail);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        // Pull-to-refresh is off, so in practice only load-more moves mPage.
        easyRefreshLayout.setEnablePullToRefresh(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        txt_shubiget = (TextView) view.findViewById(R.id.txt_shubiget);
        txt_go_shengtai = (TextView) view.findViewById(R.id.txt_go_shengtai);
        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        // The adapter is attached empty here so every detail callback can call setData on it
        // without a null check.
        adapter = new ShubiRecycleAdapter(this);
        recyclerView.setAdapter(adapter);

    }

    @Override
    public void initData(Context mContext) {
        // Without a login this opens the login screen and sends no request.
        if (!UserBean.isLogin(mApplication)) {
            LoginActivity.startActivity(getContext());
        } else {
            UserBean userBean = UserBean.getUser(mApplication);
            mToken = userBean.getToken();
            requestData();
            requestShubiDetailData(1);
            updateList();
        }
    }

    private void requestData() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        // The request always sends type 2 along with the token.
        map.put("type", 2);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/rat/ecologicalAssets", map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        if (code == 1) {
                            Log.i(TAG, " onHttpSuccess:result" + result);
                            ModelResponse<ShengtaizichanBean> response = new Gson().fromJson(result, new TypeToken<ModelResponse<ShengtaizichanBean>>() {
                            }.getType());
                            // The header is redrawn only when the wrapper code is 1 and the body
                            // has a positive code and data.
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
        // Appending "" turns each value into a String, so setText shows it as text rather than
        // treating an int as a resource id.
        txt_shubinumber.setText(bean.getRatnum() + "");
        txt_suocangshengtai.setText(bean.getTtcnum() + "");
        txt_shengtaizichan.setText(bean.getUminum() + "");

    }

    private void requestShubiDetailData(final int page) {
        if (page == 1) {
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        // Cleared before every request so its size counts only the rows of this page.
        resultData.clear();
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", mToken);
        map.put("page", page);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/rat/getAssetDetails", map,
                new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        // When the wrapper code or body is not valid, nothing is appended, but the
                        // steps below still run: spinners stop and load-more is turned off because
                        // resultData is empty.
                        if (code == 1) {
                            ModelResponse<ShubiBeanList> listResponse = new Gson().fromJson(result, new TypeToken<ModelResponse<ShubiBeanList>>() {
                            }.getType());
                            if (listResponse != null && listResponse.getCode() > 0) {
                                ShubiBeanList beanList = listResponse.getData();
                                if (beanList != null) {
                                    List<ShubiBeanList.RowsBean> list = beanList.getRows();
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
                            //加载更多后滚动到列表末尾
                            recyclerView.scrollToPosition(adapter.getData().size() - 1);
                        }
                        // For example, a page with 10 rows keeps load-more on, while 7 rows turn
                        // it off. If the last page holds exactly 10 rows, one more request returns
                        // none and then turns it off.
                        if (resultData.size() < 10) {
                            easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                        } else {
                            easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                        }
                        // With no rows at all the whole list area is hidden and only the
                        // empty-state image shows.
                        if (mData.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                            easyRefreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                            easyRefreshLayout.setVisibility(View.GONE);
                        }
                        // The adapter gets mData after every reply, including the new list made
                        // for page 1.
                        adapter.setData(mData);
                        adapter.notifyDataSetChanged();
                    }
                });

    }

    private void updateList() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The counter is raised before the request, so a failed page is not retried on the
                // next load-more.
                mPage++;
                requestShubiDetailData(mPage);

            }

            @Override
            public void onRefreshing() {
                // Resetting to 1 makes requestShubiDetailData start a fresh mData instead of
                // appending.
                mPage = 1;
                requestShubiDetailData(mPage);
            }
        });
    }

    @Override
    public void initListener() {
        // The three controls open the task screen, the ecological-assets screen and a news-detail
        // page, each with the slide transition.
        bt_gofinish.setOnClickListener(this);
        txt_shubiget.setOnClickListener(this);
        txt_go_shengtai.setOnClickListener(this);
    }


    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_gofinish:
                TaskShengxiActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.txt_go_shengtai:
                ShengtaizichanActivity.startActivity(getContext());
                PageAnimationUtil.right_left(getContext());
                break;
            case R.id.txt_shubiget:
                Intent intent = new Intent(this, NewsDetailActivity.class);
                // NewsDetailActivity receives FLAG as the string "5".
                intent.putExtra("FLAG", "5");
                startActivity(intent);
                PageAnimationUtil.right_left(getContext());
                break;
        }
    }
}
