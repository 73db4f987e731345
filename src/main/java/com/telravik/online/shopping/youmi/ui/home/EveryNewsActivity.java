/*
 * Shows daily news: a horizontal strip of category tabs on top and a vertical, pageable list of
 * articles for the selected category below. initData calls getData, which fetches the categories
 * from /article/cate. On a usable result updateUI installs the tab adapter, selects the first
 * category's id and calls requestDatas. requestDatas fetches one page from /article/lists for the
 * current id and mPage, appends it to datas and hands off to updateList, which toggles the
 * empty-state image, creates or refreshes the list adapter and hooks load-more to the next page.
 * Tapping a tab through Click restarts at page 1 of that category.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.NewsListBean;
import com.telravik.online.shopping.youmi.model.NewsTtitleBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.home.adapter.EverydaynewsRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.home.adapter.NewsTitleTabRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//每日资讯Activity

public class EveryNewsActivity extends BaseActivity implements NewsTitleTabRecycleAdapter.ClickListener {

    private RecyclerView.LayoutManager layoutManager;
    private NewsTitleTabRecycleAdapter storyTabRecycleAdapter;
    /**
     * Category tabs, replaced wholesale by the server list in getData.
     */
    List<NewsTtitleBean> titledatas = new ArrayList<>();
    private int mTabIndex = 0;

    private EasyRefreshLayout easyRefreshLayout;
    private EverydaynewsRecycleAdapter adapter;

    /**
     * All articles loaded so far for the current category, across pages; cleared when a page-1
     * request starts.
     */
    private List<NewsListBean> datas = new ArrayList<>();
    private ImageView noDataView;
    private RecyclerView recyclerView;
    private RecyclerView recyclerViewlist;
    private String mToken;
    private RecyclerView.LayoutManager layoutManagers;
    /**
     * Category id sent as cat_id. It is null until the categories arrive, then holds the first
     * category's id and later the tapped one's.
     */
    private String id;
    /**
     * 1-based page number sent to /article/lists; the value 1 means a fresh load that discards
     * earlier items.
     */
    private int mPage = 1;

    public static void startActivity(Context context) {
        Intent i = new Intent(context, EveryNewsActivity.class);
        context.startActivity(i);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_every_news;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.everydaynews);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerViewlist = (RecyclerView) view.findViewById(R.id.list);

        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        // Pull-to-refresh is turned off, so new pages come through load-more.
        easyRefreshLayout.setEnablePullToRefresh(false);

        layoutManagers = new LinearLayoutManager(this);
        ((LinearLayoutManager) layoutManagers).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerViewlist.setLayoutManager(layoutManagers);
        recyclerViewlist.setHasFixedSize(true);

        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
    }

    @Override
    public void initData(Context mContext) {
        getData();
    }

    private void getData() {
        HashMap<String, Object> map = new HashMap<>();
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api",
                "/article/cate", map, new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        Log.e("TAG_获取数据", result);
                        // Both the transport code (1) and the code inside the parsed body (greater
                        // than 0) must signal success; otherwise no tabs are built and no articles
                        // are requested.
                        if (code == 1) {
                            ListResponse<NewsTtitleBean> response = new Gson().fromJson(result,
                                    new TypeToken<ListResponse<NewsTtitleBean>>() {
                                    }.getType());
                            if (response != null) {
                                if (response.getCode() > 0) {
                                    //获取成功
                                    List<NewsTtitleBean> list = response.getData();
                                    // The tabs are built and articles requested only when
                                    // CollectionUtil.isValid accepts the list; otherwise nothing
                                    // further happens.
                                    if (CollectionUtil.isValid(list)) {
                                        titledatas = list;
                                        updateUI();
                                    }
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Builds a fresh tab adapter around titledatas on each call, then loads page mPage of the
     * first category.
     */
    private void updateUI() {
        //标题栏
        storyTabRecycleAdapter = new NewsTitleTabRecycleAdapter(this);
        storyTabRecycleAdapter.setData(titledatas);
        storyTabRecycleAdapter.setListener(this);
        recyclerView.setAdapter(storyTabRecycleAdapter);
        // Guards the get(0); with an empty list, id keeps its previous value.
        if (titledatas.size() != 0) {
            id = titledatas.get(0).getId();
        }
        requestDatas();

    }

    private void requestDatas() {
        // On page 1 the list is emptied and the adapter notified at once, so old articles
        // disappear while the new request is in flight.
        if (mPage == 1) {
            datas.clear();
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
        HashMap<String, Object> map = new HashMap<>();
        // For example, id "3" with mPage 2 sends cat_id=3 and page=2.
        map.put("cat_id", id);
        map.put("page", mPage);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api",
                "/article/lists", map, new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        if (code == 1) {
                            ListResponse<NewsListBean> response = new Gson()
                                    .fromJson(result,
                                            new TypeToken<ListResponse<NewsListBean>>() {
                                            }.getType());
                            if (response != null) {
                                if (response.getCode() > 0) {
                                    //获取成功
                                    List<NewsListBean> list = response.getData();
                                    if (CollectionUtil.isValid(list)) {
                                        datas.addAll(list);
                                    }
                                    // Runs even when the page came back empty, so an empty first
                                    // page switches to the no-data image and an empty later page
                                    // still ends the loading indicator.
                                    updateList();
                                }
                            }
                        }
                    }
                });
    }

    private void updateList() {
        // Either the list container or the no-data image is shown, depending on whether datas
        // holds any item.
        if (datas.size() > 0) {
            noDataView.setVisibility(View.GONE);
            easyRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.VISIBLE);
            easyRefreshLayout.setVisibility(View.GONE);
        }
        // Ends both the refresh and the load-more indicator, whichever one was active.
        easyRefreshLayout.refreshComplete();
        easyRefreshLayout.closeLoadView();
        // The adapter is created on the first response and attached to the list; later responses
        // reuse it and only notify.
        if (adapter == null) {
            adapter = new EverydaynewsRecycleAdapter(this, new EverydaynewsRecycleAdapter.ClickListener() {
                @Override
                public void Click(int position) {
                    Intent intent = new Intent(EveryNewsActivity.this, NewsDetailActivity.class);
                    // The position indexes datas, the list the adapter was given, and the article
                    // id is passed to NewsDetailActivity under the "FLAG" extra.
                    intent.putExtra("FLAG", datas.get(position).getId());
                    startActivity(intent);
                    PageAnimationUtil.right_left(getContext());
                }
            });
            adapter.setData(datas);
            recyclerViewlist.setAdapter(adapter);
        } else {
            adapter.setData(datas);
            adapter.notifyDataSetChanged();
        }
        // Load-more moves mPage forward and appends the next page, while onRefreshing restarts at
        // page 1.
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {

            @Override
            public void onLoadMore() {
                mPage++;
                requestDatas();
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                requestDatas();
            }
        });

    }

    @Override
    public void initListener() {

    }


    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }


    /**
     * code is the tapped tab position. It becomes the highlighted tab, and the article list
     * restarts at page 1 of that tab's category.
     */
    @Override
    public void Click(int code, NewsTtitleBean newsTtitleBean) {
        mTabIndex = code;
        storyTabRecycleAdapter.setLastPose(code);
        // A full notify redraws both the previously highlighted tab and the new one.
        storyTabRecycleAdapter.notifyDataSetChanged();
        id = newsTtitleBean.getId();
        mPage = 1;
        requestDatas();
    }
}
