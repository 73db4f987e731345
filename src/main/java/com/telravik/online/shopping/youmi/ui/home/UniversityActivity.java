/*
 * Shows a pull-to-refresh, paged list of items, each with a title, time and cover image, and opens
 * the detail screen for a tapped item. ButterKnife binds the views in onCreate. initView builds an
 * inline adapter that draws each row. initListener maps refresh to page 1 and load-more to the
 * next page. getUniversityList appends parsed items to mData (cleared on page 1), uses only the
 * latest response in resultData to switch load-more on or off, and swaps between the list and the
 * empty image.
 */
package com.telravik.online.shopping.youmi.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import com.telravik.online.shopping.youmi.model.UniversityBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.DateTimeTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UniversityActivity extends BaseActivity {



    public static void startActivity(Context context) {
        Intent intent = new Intent(context, UniversityActivity.class);
        context.startActivity(intent);
    }

    /**
     * These fields stay package-visible, not private, because UniversityActivity_ViewBinding
     * assigns them directly.
     */
    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.easylayout)
    EasyRefreshLayout easyRefreshLayout;
    @BindView(R.id.layout_data)
    LinearLayout layoutData;
    @BindView(R.id.iv_no_data)
    ImageView noDataView;

    private BaseRecyclerAdapter universityAdapter;
    private int mPage = 1;
    /**
     * All items loaded so far. Row clicks index into it, so it must stay the list the adapter
     * shows.
     */
    private List<UniversityBean> mData = null;
    /**
     * Items from the latest response only. It is cleared on every request and decides whether
     * load-more stays on.
     */
    private List<UniversityBean> resultData = new ArrayList<>();

    @Override
    public int bindLayout() {
        return R.layout.activity_university;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.home_tab_nine);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // The adapter is built with mData while it is still null. initData creates the list, and
        // each response passes it in through setData.
        universityAdapter = new BaseRecyclerAdapter<UniversityBean>(getContext(), mData, R.layout.item_home_university) {

            @Override
            protected void convert(BaseViewHolder helper, UniversityBean item) {
                helper.setText(R.id.tv_title, item.title);
                // addtime is stored in seconds and turned into milliseconds. The L suffix makes
                // the product a long, so a value like 1,600,000,000 becomes 1,600,000,000,000
                // instead of overflowing an int.
                helper.setText(R.id.tv_time, DateTimeTool.formatDateTime(item.addtime * 1000L));
                ImageView imageView = helper.getView(R.id.img_video_bg);
                // The stored cover path is relative, so the host is prefixed. A failed load shows
                // image_none, and fit scales the image to the view.
                Picasso.get().load("https://shop.example" + item.ttvedioimg).error(R.mipmap.image_none).fit().into(imageView);

            }

        };
        recyclerView.setAdapter(universityAdapter);
        universityAdapter.setOnRecyclerItemClickListener(new OnRecyclerItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks up the tapped item in mData by position and passes only its id to the
                // detail screen.
                UniversityDetailsActivity.startActivity(getContext(), mData.get(position).id);
            }
        });
    }

    @Override
    public void initData(Context mContext) {
        mData = new ArrayList<>();
        // Shows the refreshing state; its onRefreshing handler requests page 1.
        easyRefreshLayout.autoRefresh();

    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request, so the first load-more after a refresh
                // fetches page 2.
                mPage += 1;
                getUniversityList(mPage);
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                getUniversityList(mPage);

            }
        });
    }

    /**
     * Page 1 empties mData before the request, so a response with nothing in it shows the empty
     * image.
     */
    private void getUniversityList(int page) {
        Map<String, Object> params = new HashMap<>();
        params.put("page", page);
        if (page == 1) {
            mData.clear();
            universityAdapter.notifyDataSetChanged();
        }
        resultData.clear();
        OkHttpGetMethod.getInstance(this).
                getData(getContext(), "https://shop.example/api", "/umiuniversity/getList", params,
                        new HttpResultInterface() {
                            @Override
                            public void onHttpSuccess(String result, int code) {
                                // Only a result code of 1 is parsed, and only a body code above 0
                                // supplies items.
                                if (code == 1) {
                                    List<UniversityBean> data = new ArrayList<>();
                                    ListResponse<UniversityBean> response = new Gson().fromJson(result, new TypeToken<ListResponse<UniversityBean>>() {
                                    }.getType());
                                    if (response != null && response.getCode() > 0) {
                                        data = response.getData();
                                    }
                                    //有数据才添加
                                    if (CollectionUtil.isValid(data)) {
                                        resultData.addAll(data);
                                        mData.addAll(data);
                                    }
                                }
                                if (page == 1) {
                                    easyRefreshLayout.refreshComplete();
                                } else {
                                    easyRefreshLayout.closeLoadView();
                                    recyclerView.scrollToPosition(universityAdapter.getData().size());
                                }

                                // Fewer than 10 items in the latest response turn load-more off.
                                // For example 4 items give NONE, while a full 10 keep
                                // COMMON_MODEL.
                                if (resultData.size() < 10) {
                                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                                } else {
                                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                                }
                                // Visibility follows the whole list, so an empty later page keeps
                                // earlier items on screen.
                                if (mData.size() > 0) {
                                    noDataView.setVisibility(View.GONE);
                                    easyRefreshLayout.setVisibility(View.VISIBLE);
                                } else {
                                    noDataView.setVisibility(View.VISIBLE);
                                    easyRefreshLayout.setVisibility(View.GONE);
                                }

                                universityAdapter.setData(mData);
                                universityAdapter.notifyDataSetChanged();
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
        // The single-argument bind searches the activity window's decor view, matching the
        // one-argument constructor of UniversityActivity_ViewBinding.
        ButterKnife.bind(this);
    }
}
