/*
 * Shows the shipping progress of one order. initData reads the OrderBean extra and the cached
 * user, fills the item header, then calls getLogisticsInformation, which fetches the trace for the
 * order id. On code 1 the response fills the trace list, shows the tracking number and marks one
 * status row through setStyle according to the returned state string. rvTrace is looked up by hand
 * in initView rather than bound, so it is ready before the response arrives.
 */
package com.telravik.online.shopping.youmi.ui.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.OrderBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.order.adapter.LogisticsInformationAdapter;
import com.telravik.online.shopping.youmi.ui.order.bean.LogisticsInformationBean;
import com.telravik.online.shopping.youmi.widget.RoundImageView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class LogisticsInformationActivity extends BaseActivity {
    @BindView(R.id.tv_delivered)
    TextView tvDelivered;
    @BindView(R.id.iv_delivered)
    ImageView ivDelivered;
    @BindView(R.id.tv_begin_place)
    TextView tvBeginPlace;
    @BindView(R.id.tv_tranceform)
    TextView tvTranceform;
    @BindView(R.id.iv_tranceform)
    ImageView ivTranceform;
    @BindView(R.id.tv_dispatch)
    TextView tvDispatch;
    @BindView(R.id.iv_dispatch)
    ImageView ivDispatch;
    @BindView(R.id.tv_receipt)
    TextView tvReceipt;
    @BindView(R.id.iv_receipt)
    ImageView ivReceipt;
    @BindView(R.id.tv_destination)
    TextView tvDestination;
    @BindView(R.id.tv_describ)
    TextView tvDescrib;
    @BindView(R.id.tv_no)
    TextView tvNo;
    @BindView(R.id.iv_goods)
    RoundImageView ivGoods;
    private LogisticsInformationAdapter adapter;
    /**
     * Not a bound field: initView finds it by id and sets its layout manager, and the adapter is
     * attached only when data arrives.
     */
    private RecyclerView rvTrace;
    private UserBean userBean = null;
    /**
     * Replaced by the list from the response rather than filled in place.
     */
    private List<LogisticsInformationBean.DataBeanX.DataBean> traceList = new ArrayList<>();
    private OrderBean orderBean;
    private long orderid;
    private String state;

    @Override
    public int bindLayout() {
        return R.layout.activity_logistics_information;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText("物流信息");
        rvTrace = findViewById(R.id.rvTrace);
        rvTrace.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void initData(Context mContext) {
        // userBean is set only when logged in and cached; getLogisticsInformation calls getToken
        // on it.
        if (UserBean.isLogin(mApplication) && mApplication.isReadDataCache("user_cache")) {
            userBean = (UserBean) mApplication.readObject("user_cache");
        }
        // The caller must pass the order under "orderBean"; its id drives the logistics request.
        orderBean = (OrderBean) getIntent().getSerializableExtra("orderBean");
        orderid = orderBean.getId();
        tvDescrib.setText(orderBean.getGoodsname());
        Glide.with(this).load("https://shop.example" + orderBean.getGoodsthumb()).into(ivGoods);
        getLogisticsInformation();
    }

    private void getLogisticsInformation() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("orderid", orderid);
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop.example/api", "/orders/logisticsInfo", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                // Any code other than 1 leaves the trace list, tracking number and status rows
                // untouched.
                if (code == 1) {
                    LogisticsInformationBean logisticsInformationBean = new Gson().fromJson(result, LogisticsInformationBean.class);
                    traceList = logisticsInformationBean.getData().getData();
                    // A null trace list skips the adapter, the tracking number and the status
                    // highlight alike.
                    if (traceList != null) {
                        adapter = new LogisticsInformationAdapter(LogisticsInformationActivity.this, traceList);
                        rvTrace.setAdapter(adapter);
                        tvNo.setText("快递单号: " + logisticsInformationBean.getData().getNu());
                        state = logisticsInformationBean.getData().getState();
                        // State "0" marks the tvTranceform row, "1" tvDelivered, "5" tvDispatch
                        // and "3" tvReceipt; any other value leaves every row in its default look.
                        if (state.equals("0")) {
                            setStyle(tvTranceform, ivTranceform);
                        } else if (state.equals("1")) {
                            setStyle(tvDelivered, ivDelivered);
                        } else if (state.equals("5")) {
                            setStyle(tvDispatch, ivDispatch);
                        } else if (state.equals("3")) {
                            setStyle(tvReceipt, ivReceipt);
                        }
                    }
                }
            }
        });
    }

    /**
     * Gives a row white text, the highlight background and the selected icon; only one branch runs
     * per response, so one row is marked at most.
     */
    private void setStyle(TextView textView, ImageView imageView) {
        textView.setTextColor(getResources().getColor(R.color.white));
        textView.setBackgroundResource(R.mipmap.ic_logis_bg);
        imageView.setImageResource(R.mipmap.icon_xz);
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the @BindView fields; rvTrace is handled separately in initView.
        ButterKnife.bind(this);
    }
}
