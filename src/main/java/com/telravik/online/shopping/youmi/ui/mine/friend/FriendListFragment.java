/*
 * Loads one of the user's friend lists page by page into a pull-to-refresh list. The constructor's
 * id picks the endpoint: 1 for normal friends, anything else for frozen ones. initData creates
 * mData and requests page 1. After that, refresh and load-more set mPage and call
 * getFriendList, which sends the token and page, parses a ListResponse of FriendBean,
 * appends it to mData and redraws. The two-argument constructor sets userBean and keeps the id in
 * the arguments; a fragment the system makes again with the no-argument constructor reads the id
 * back and the signed-in user in initData. Every request reads the token from userBean.
 */
package com.telravik.online.shopping.youmi.ui.mine.friend;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.FriendBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseFragment;
import com.telravik.online.shopping.youmi.ui.mine.friend.adapter.FriendRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.widget.BGAFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendListFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private EasyRefreshLayout easyRefreshLayout;
    private BGAFlowLayout bgaFlowLayout;
    private FriendRecycleAdapter productListAdapter;
    /**
     * Current page number. A request for page 1 starts a new accumulated list first.
     */
    private int mPage = 1;
    /**
     * All friends loaded so far. It is created in initData before the first request.
     */
    private List<FriendBean> mData = null;
    private View headView;
    /**
     * Holds only the latest response's items, and decides whether load-more stays enabled.
     */
    private List<FriendBean> resultData = new ArrayList<>();
    RecyclerView.LayoutManager layoutManager;
    private int id;
    private UserBean userBean;

    private ImageView noDataView;

    public FriendListFragment() {

    }

    /**
     * Chooses the endpoint from id. For example, FriendActivity's id 2 selects
     * "/person/freezeFriends".
     */
    @SuppressLint("ValidFragment")
    public FriendListFragment(int id, UserBean userBean) {
        this.id = id;
        this.userBean = userBean;
        Bundle arguments = new Bundle();
        arguments.putInt("id", id);
        setArguments(arguments);
        if (id == 1){
            method = "/person/normalFriends";
        }else {
            method = "/person/freezeFriends";
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.shop_list;
    }
    /**
     * Field initialisers run before constructor bodies, so the two-argument constructor's choice
     * overrides this default.
     */
    private String method = "/person/normalFriends";

    @Override
    public void initView(View view) {
        // Hides the base title bar and the layout's own title; the hosting activity shows its own
        // header.
        action_layout.setVisibility(View.GONE);
        view.findViewById(R.id.layout_title).setVisibility(View.GONE);
        headView = LayoutInflater.from(getContext()).inflate(R.layout.shoper_list_head, null);
        bgaFlowLayout = headView.findViewById(R.id.flowLayout);
        noDataView = view.findViewById(R.id.iv_no_data);
        easyRefreshLayout = view.findViewById(R.id.easylayout);
        recyclerView = view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        productListAdapter = new FriendRecycleAdapter(getContext(), mApplication, new OnClickLisetener<FriendBean>() {
            @Override
            public void onClicked(int state, int code, FriendBean friendBean, boolean flag) {

            }
        });
        recyclerView.setAdapter(productListAdapter);
    }

    @Override
    public void initData(Context mContext) {
        if (userBean == null) { // made again by the system: the tab from the arguments, the user as FriendActivity reads it
            id = getArguments().getInt("id");
            method = id == 1 ? "/person/normalFriends" : "/person/freezeFriends";
            userBean = UserBean.getUser(mApplication);
        }
        mData = new ArrayList<>();
        mPage = 1;
        getFriendList(mPage);
    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                mPage++;
                getFriendList(mPage);
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                getFriendList(mPage);
            }
        });
    }
    /**
     * 查询好友列表
     *
     * @param page
     */
    private void getFriendList(final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("page", page);
        if (page == 1) {
            mData = new ArrayList<>(); // a new list: the adapter keeps showing the old one until the reply
        }
        // Reset on every request, so its size counts only this response's items.
        resultData.clear();

        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", method, map, new HttpResultInterface() {
                @Override
                public void onHttpSuccess(String result, int status) {
                    // Friends are added only when status is 1, the body parses, its code is above
                    // 0, and CollectionUtil accepts the list. Otherwise the UI below still updates
                    // with the rows already held.
                    if (status == 1) {
                    List<FriendBean> list;
                    Gson gson = new Gson();
                    ListResponse<FriendBean> listResponse = gson.fromJson(result, new TypeToken<ListResponse<FriendBean>>() {}.getType());
                    if (listResponse != null && listResponse.getCode() > 0) {
                        list = listResponse.getData();
                        if (CollectionUtil.isValid(list)) {
                            resultData.addAll(list);
                            mData.addAll(list);
                        }
                    }
                }
                if (page == 1) {
                    easyRefreshLayout.refreshComplete();
                } else {
                    easyRefreshLayout.closeLoadView();//上拉刷新关闭
                    // Scrolls to the index equal to the adapter's item count, toward the rows just
                    // appended.
                    recyclerView.scrollToPosition(productListAdapter.getData().size());
                }
                // Fewer than 10 friends in one response is treated as the last page. For example,
                // 4 results disables load-more.
                if (resultData.size() < 10) {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                // Uses the running total, so an empty later page does not hide earlier rows.
                if (mData.size() > 0) {
                    noDataView.setVisibility(View.GONE);
                    easyRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    noDataView.setVisibility(View.VISIBLE);
                    easyRefreshLayout.setVisibility(View.GONE);
                }
                // Hands the whole accumulated list to the adapter and redraws every row.
                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });
    }
}
