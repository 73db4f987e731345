/*
 * Shows a vertical RecyclerView of MsgBean rows inside an EasyRefreshLayout with pull-to-refresh
 * switched off. initData calls updateUI, which appends entries to datas. updateUI attaches a
 * MsgRecycleAdapter on the first call or notifies it on later ones, then registers refresh and
 * load-more handlers that end at once without loading anything.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.ajguan.library.EasyRefreshLayout;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.model.MsgBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.adapter.MsgRecycleAdapter;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends BaseActivity {

    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, MessageListActivity.class);
        mContext.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_message_list;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.msg_list);
        easyRefreshLayout = (EasyRefreshLayout) view.findViewById(R.id.easylayout);
        // Pull-to-refresh is off here, yet updateUI still registers an onRefreshing handler, which
        // only closes the indicator.
        easyRefreshLayout.setEnablePullToRefresh(false);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(MessageListActivity.this);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize(true) lets RecyclerView skip measuring itself again when items change.
        recyclerView.setHasFixedSize(true);
        noDataView = (ImageView) view.findViewById(R.id.iv_no_data);
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData(Context mContext) {
        updateUI();
    }

    private void updateUI() {
        // Each call adds 20 blank MsgBean objects and never clears datas, so a second call would
        // hold 40.
        for (int i = 0; i < 20; i++) {
            datas.add(new MsgBean());
        }

        // The adapter receives datas only once. Later calls just notify it.
        if (adapter == null) {
            adapter = new MsgRecycleAdapter(this);
            adapter.setData(datas);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }


        // Both callbacks call refreshComplete and closeLoadView straight away, so a load-more
        // gesture dismisses its indicator and the list stays as it is.
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                easyRefreshLayout.refreshComplete();
                easyRefreshLayout.closeLoadView();
            }

            @Override
            public void onRefreshing() {
                easyRefreshLayout.refreshComplete();
                easyRefreshLayout.closeLoadView();
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    private EasyRefreshLayout easyRefreshLayout;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private MsgRecycleAdapter adapter;
    private ImageView noDataView;
    private List<MsgBean> datas = new ArrayList<>();
}
