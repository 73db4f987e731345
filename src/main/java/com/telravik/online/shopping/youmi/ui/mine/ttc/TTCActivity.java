/*
 * Loads the signed-in user's TTC change records page by page from the wallet endpoint and shows
 * them in a vertical list, with the current balance in the header. initView builds the header and
 * list, initData checks the login and requests page 1, and initListener ties load-more to further
 * pages. Each reply is parsed with Gson into a ModelResponse of TTClistbean. Its entries are
 * appended to mData, which is then handed to the adapter. getRequestData depends on userBean from
 * initData and on the views from initView.
 */
package com.telravik.online.shopping.youmi.ui.mine.ttc;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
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
import com.telravik.online.shopping.youmi.model.TTClistbean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.ttc.adapter.TTCRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * TTC详情
 */
public class TTCActivity extends BaseActivity {
    /**
     * Needs no extras, because the screen reads the token from the stored user.
     */
    public static void startActivity(Context context) {
        Intent i = new Intent(context, TTCActivity.class);
        context.startActivity(i);
    }

    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;

    private TTCRecycleAdapter productListAdapter;
    private ImageView noDataView;
    /**
     * One-based number of the last page requested; load-more adds one before asking and refresh
     * resets it to 1.
     */
    private int mPage = 1;
    private RelativeLayout umied_bj_layout;
    private TextView umied_bj_name, umied_bj_value, mine_head_title;
    /**
     * Holds every entry shown so far across pages, while resultData holds only the entries of the
     * latest reply.
     */
    private List<TTClistbean.TTCbean> mData = null;
    private List<TTClistbean.TTCbean> resultData = new ArrayList<>();
    private UserBean userBean = null;
    /**
     * Created in initView and used in the reply callback to set the header balance.
     */
    private Handler handler = null;

    @Override
    public int bindLayout() {
        return R.layout.mine_list;
    }

    @Override
    public void initView(final View view) {
        fullWindow();
        action_title.setText(R.string.mine_umi);
        handler = new Handler();
        umied_bj_layout = (RelativeLayout) view.findViewById(R.id.umied_bj_layout);
        mine_head_title = (TextView) view.findViewById(R.id.mine_head_title);
        umied_bj_name = (TextView) view.findViewById(R.id.umied_bj_name);
        umied_bj_value = (TextView) view.findViewById(R.id.umied_bj_value);
        umied_bj_name.setText(R.string.ttc_edu);
        // The balance shows 0 until a reply supplies the real value.
        umied_bj_value.setText("0");
        mine_head_title.setText(R.string.ttc_detail);


        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        // Pull-to-refresh is off, so page 1 is loaded only by initData, and onRefreshing stays
        // wired but is not reached by pulling.
        easyRefreshLayout.setEnablePullToRefresh(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        layoutManager = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setHasFixedSize(true);

        //设置Adapter----------------------------------------------------------------
        productListAdapter = new TTCRecycleAdapter(this.getContext(), new OnClickLisetener<TTClistbean.TTCbean>() {
            @Override
            public void onClicked(int state, int position, TTClistbean.TTCbean entry, boolean isRight) {

            }
        });
        recyclerView.setAdapter(productListAdapter);
    }

    @Override
    public void initData(Context mContext) {
        // Every request sends the user's token, so without a logged-in user the screen closes
        // before any request; this lets getRequestData assume userBean is non-null.
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }

        if (userBean == null) {
            AppManager.getAppManager().finishActivity();
            return;
        }
        // Created before the first request so the reply callback always has a list to append to.
        mData = new ArrayList<>();
        getRequestData(mPage);
    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // For example, after page 1 has loaded, the first load-more sets mPage to 2 and
                // requests page 2.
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

    private void getRequestData(final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("page", page);
        if (page == 1) {
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        // Cleared on every request so the page-size test below counts only this reply, while mData
        // keeps earlier pages when page is above 1.
        resultData.clear();
        OkHttpGetMethod.getInstance(this).getData(getContext(), "https://api.shop.example/api", "/wallet/myUmi", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {

                // Entries are used only when the callback code is 1 and the body's own code is
                // positive; otherwise nothing is appended, but the loading indicators are still
                // closed and the empty-view state is recomputed below.
                if (code == 1) {
                    Gson gson = new Gson();
                    Type type = new TypeToken<ModelResponse<TTClistbean>>() {
                    }.getType();
                    ModelResponse<TTClistbean> listResponse = gson.fromJson(result, type);
                    if (listResponse != null && listResponse.getCode() > 0) {
                        final TTClistbean ttClistbean = listResponse.getData();
                        if (ttClistbean != null) {

                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    umied_bj_value.setText(ttClistbean.getUmi());
                                }
                            });
                            List<TTClistbean.TTCbean> list = ttClistbean.getList();
                            if (CollectionUtil.isValid(list)) {
                                resultData.addAll(list);
                                mData.addAll(list);
                            }
                        }
                    }
                }
                // Page 1 ends the refresh indicator; later pages close the load-more footer
                // instead.
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();
                    // After the first reply the adapter's list is the same object as mData, so
                    // this size already includes the entries just appended and the scroll goes to
                    // the end.
                    recyclerView.scrollToPosition(productListAdapter.getData().size());
                }
                // a page with fewer than 10 entries is the last one
                if (resultData.size() < 10) {
                    // For example, a reply with 7 entries leaves resultData at 7, so load-more is
                    // switched off; a reply with 10 keeps it on.
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                // The empty image replaces the whole refresh layout when no entry has ever
                // arrived, including after a failed first request.
                if (mData.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    easyRefreshLayout.setVisibility(View.GONE);
                }
                // The adapter gets mData itself, so later appends change its rows directly and
                // each reply must be followed by notifyDataSetChanged.
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });
    }
}
