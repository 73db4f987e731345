/*
 * Runs a daily check-in screen: a calendar of the current month that marks the days the server
 * reports as signed, a sign-in button, and a paged two-column product grid. initData loads the
 * user, then requests the sign list and page 1 of products. The sign-list response stores the
 * records in mList and only then calls initCalendars, which builds the day cells and the
 * seven-column calendar adapter that reads mList on every bind. The calendar shows either its
 * first row (mFirstRowList) or the whole month (mDateList) through the shared tempData list, switched
 * by the pick-up control. Signing in posts to the server and then reloads the sign list, which
 * rebuilds the calendar.
 */
package com.telravik.online.shopping.youmi.ui.mine.sign;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.github.library.BaseRecyclerAdapter;
import com.github.library.BaseViewHolder;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.adapter.HomeProductRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.mine.bean.SignDateBean;
import com.telravik.online.shopping.youmi.ui.mine.bean.SignedBean;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.DateUtils;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SignActivity extends BaseActivity {
    @BindView(R.id.recy_sign)
    RecyclerView recySign;
    @BindView(R.id.bt_sign)
    TextView btSign;
    @BindView(R.id.recy_week)
    RecyclerView recyWeek;
    @BindView(R.id.recy_time)
    RecyclerView recyTime;
    @BindView(R.id.ll_pick_up)
    LinearLayout llPickUp;
    private int isPickUp = 0;

    /**
     * Opens the screen with no extras, so all of its state is loaded later in initData.
     */
    public static void startActivity(Context mContext) {
        Intent intent = new Intent(mContext, SignActivity.class);
        mContext.startActivity(intent);
    }
    @BindView(R.id.iv_pick_up)
    ImageView iv_pick_up;
    @BindView(R.id.ll_calendar)
    LinearLayout llCalendar;
    @BindView(R.id.easylayout)
    EasyRefreshLayout easylayout;
    @BindView(R.id.rl_view)
    RecyclerView recyclerView;
    private UserBean userBean;

    @Override
    public int bindLayout() {
        return R.layout.activity_sign;
    }

    private BaseRecyclerAdapter calendarAdapter;
    private HomeProductRecycleAdapter productListAdapter;
    /**
     * mData is the list handed to the product adapter; resultData gets the same items, and its
     * size alone decides whether load-more stays enabled.
     */
    private List<ProductBean> mData = new ArrayList<ProductBean>();
    private List<ProductBean> resultData = new ArrayList<ProductBean>();
    /**
     * Current product page, 1-based; pull-to-refresh resets it to 1 and load-more increments it
     * before requesting.
     */
    private int mPage = 1;

    /**
     * mDateList holds the whole month grid including leading placeholder cells, mFirstRowList its
     * first seven cells, and tempData is the list object calendarAdapter was built with, so the toggle
     * replaces its contents in place instead of swapping the reference.
     */
    private List<SignDateBean> mDateList = new ArrayList<SignDateBean>();
    private List<SignDateBean> mFirstRowList = new ArrayList<SignDateBean>();
    private List<SignDateBean> tempData = new ArrayList<SignDateBean>();

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.day_sign);
        // Product taps open the detail page with state 2 and a right-to-left transition when a
        // user is logged in, otherwise the login screen.
        productListAdapter = new HomeProductRecycleAdapter(getContext(),mApplication, new OnClickLisetener<ProductBean>() {
            @Override
            public void onClicked(int state, int code, ProductBean bean, boolean flag) {
                if (UserBean.isLogin(mApplication)) {
                    ProductDetailActivity.startActivity(getContext(), bean,false,2);
                    PageAnimationUtil.right_left(getContext());
                }else{
                    LoginActivity.startActivity(getContext());
                }
            }
        });
        recySign.setLayoutManager(new GridLayoutManager(getContext(), 2));
        recySign.setAdapter(productListAdapter);

    }

    /**
     * Signed records from the last sign-list response; it is set before initCalendars runs,
     * because the calendar adapter reads it on every bind.
     */
    private List<SignedBean.DataBean.ListBean> mList;
    private String firstMonthData;
    private int totalDays;
    private String dayOfWeek;

    /**
     * Builds the month grid from DateUtils values (current date, last day of the month, weekday
     * label), pads it, and attaches a new seven-column adapter over tempData; each sign-list
     * response calls it again.
     */
    private void initCalendars() {
        firstMonthData = DateUtils.getCurrentDate();
        totalDays = DateUtils.getCurrentMonthLastDay();
        dayOfWeek = DateUtils.getDayofWeek();

        // Day cells 1..totalDays and their padding are created only while the list is empty; each
        // day is tagged with the current yyyyMM so convert can match it against signed records.
        if (mDateList.size() == 0) {
            for (int i = 1; i <= totalDays; i++) {
                SignDateBean s = new SignDateBean();
                s.setDay(i);
                s.setMonth(DateUtils.format(System.currentTimeMillis(), "yyyyMM"));
                mDateList.add(s);
            }
            setData(dayOfWeek);
        }

        calendarAdapter = new BaseRecyclerAdapter(getContext(), tempData, R.layout.item_sign_week) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                SignDateBean sdb = (SignDateBean) item;
                TextView mWeekTv = helper.getView(R.id.tv_week);
                TextView mSignTv = helper.getView(R.id.tv_sign);
                mWeekTv.setText(String.valueOf(sdb.getDay()));
                // Every bind first resets the cell to the unsigned look, because recycled holders
                // may still show a previous cell's signed state.
                mSignTv.setVisibility(View.GONE);
                mWeekTv.setTextColor(Color.WHITE);
                mWeekTv.setBackgroundResource(R.drawable.dot_sign_s);
                // Placeholder cells from the previous month have an empty month string and are
                // drawn in half-opacity white.
                if (TextUtils.isEmpty(sdb.getMonth())) {
                    mWeekTv.setTextColor(0x80FFFFFF);
                } else {
                    mWeekTv.setTextColor(getResources().getColor(R.color.white));
                }
                for (int i = 0; i < mList.size(); i++) {
                    Log.e("sdb.getMonth()", sdb.getMonth());
                    Log.e("DateUtils.format", DateUtils.format(mList.get(i).getCreatetime() * 1000L, "yyyyMM"));
                    // createtime is in seconds, so it is multiplied by 1000 for milliseconds; a
                    // record must match the cell's yyyyMM and then its day-of-month, formatted
                    // with "d" (no leading zero, e.g. "5"), so it compares equal to
                    // String.valueOf(5).
                    if (sdb.getMonth().equals(DateUtils.format(mList.get(i).getCreatetime() * 1000L, "yyyyMM"))) {
                        Log.e("-----------------", "---------------------");
                        Log.e("sdb.getDay()", sdb.getDay() + "");
                        Log.e("DateUtils.formatmList.g", DateUtils.format(mList.get(i).getCreatetime() * 1000L, "d"));
                        // The empty-month check stops a placeholder cell whose day number happens
                        // to match from being marked as signed.
                        if (String.valueOf(sdb.getDay()).equals(DateUtils.format(mList.get(i).getCreatetime() * 1000L, "d")) && !TextUtils.isEmpty(sdb.getMonth())) {
                            Log.e("---", "已签到");
                            mSignTv.setText("已签到");
                            mSignTv.setTextColor(Color.WHITE);
                            mWeekTv.setTextColor(0xFFFF4E10);
                            mSignTv.setVisibility(View.VISIBLE);
                            mWeekTv.setBackgroundResource(R.drawable.dot_sign_n);
                        }
                    }
                }
            }
        };
        // Seven columns, one per weekday, so the padding cells push day 1 under its weekday
        // column.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 7));
        recyclerView.setAdapter(calendarAdapter);
    }

    /**
     * Maps the weekday label to a number of leading placeholder cells, with the Sunday label
     * giving 0 and the Saturday label 6, so the grid rows start on Sunday; then captures the first
     * row and, if tempData is empty, shows that row.
     */
    private void setData(String day) {
        switch (day) {
            case "周日":
                break;
            case "周一":
                addDate(1);
                break;
            case "周二":
                addDate(2);
                break;
            case "周三":
                addDate(3);
                break;
            case "周四":
                addDate(4);
                break;
            case "周五":
                addDate(5);
                break;
            case "周六":
                addDate(6);
                break;
        }

        // The first row is captured only once, from the first seven cells of the padded month
        // list.
        if (mFirstRowList.size() == 0) {
            for (int i = 0; i < 7; i++) {
                mFirstRowList.add(mDateList.get(i));
            }
        }

        // tempData starts collapsed to the first row; afterwards only the pick-up toggle changes
        // it.
        if (tempData.size() == 0) {
            tempData.addAll(mFirstRowList);
        }
    }

    /**
     * Prepends d cells counting down from DateUtils.getbeforMonth(), each inserted at index 0, so
     * they end in ascending order: with d = 3 and a value of 30 the list begins 28, 29, 30, 1, 2.
     */
    private void addDate(int d) {
        for (int i = 0; i < d; i++) {
            SignDateBean s = new SignDateBean();
            s.setDay(DateUtils.getbeforMonth() - i);
            s.setMonth("");
            mDateList.add(0, s);
        }
    }

    @Override
    public void initData(Context mContext) {
        // The user must be read first because both sign requests send its token.
        userBean = UserBean.getUser(mApplication);
        initSignDatas();
        getProductByProductid(1);
    }

    /**
     * Requests the signed-day list with the user's token; the success callback parses it with
     * Gson, updates the button and rebuilds the calendar.
     */
    private void initSignDatas() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", "/qiandao/getSignList", map, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                SignedBean signedBean = new Gson().fromJson(result, SignedBean.class);
                mList = signedBean.getData().getList();
                // An is_signin value of 1 switches the button to the signed style, the same look
                // the sign-in response applies.
                if (signedBean.getData().getIs_signin() == 1) {
                    btSign.setText(R.string.already_sign);
                    btSign.setTextColor(getResources().getColor(R.color.signed));
                    btSign.setBackgroundResource(R.drawable.shape_signed);
                }
                initCalendars();
            }
        });
    }

    @Override
    public void initListener() {
        // Refresh requests page 1 and load-more requests the next page; both go through
        // getProductByProductid, which ends the matching loading state.
        easylayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                mPage = mPage + 1;
                getProductByProductid(mPage);
            }

            @Override
            public void onRefreshing() {
                mPage = 1;
                getProductByProductid(mPage);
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
        // Binding fills the @BindView fields and click handlers through SignActivity_ViewBinding
        // once the base onCreate has run.
        ButterKnife.bind(this);
    }

    /**
     * Handles both the calendar expand/collapse control and the sign-in button.
     */
    @OnClick({R.id.bt_sign, R.id.ll_pick_up})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_pick_up:
                // The toggle does nothing until the sign list has arrived and calendarAdapter exists.
                if (calendarAdapter != null) {
                    // A size of 7 means only the first row is shown, so the full month is loaded
                    // and the arrow flips; any other size collapses back to the first row.
                    if (tempData.size() == 7) {
                        tempData.clear();
                        tempData.addAll(mDateList);
                        calendarAdapter.notifyDataSetChanged();
                        iv_pick_up.setImageResource(R.mipmap.ic_up);
                    } else {
                        tempData.clear();
                        tempData.addAll(mFirstRowList);
                        calendarAdapter.notifyDataSetChanged();
                        iv_pick_up.setImageResource(R.mipmap.ic_down);
                    }
                }
                break;
            case R.id.bt_sign:
                // Posts a sign-in with the token; on success it toasts the server's "msg", shows
                // the signed button style and reloads the sign list so today's cell gets marked.
                HashMap<String, Object> map = new HashMap<>();
                map.put("token", userBean.getToken());
                OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", "/qiandao/signin", map, new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        try {
                            JSONObject object = new JSONObject(result);
                            String msg = object.getString("msg");
                            ToastTool.toastMessage(getContext(), msg);
                            btSign.setText(R.string.already_sign);
                            btSign.setTextColor(getResources().getColor(R.color.signed));
                            btSign.setBackgroundResource(R.drawable.shape_signed);
                            initSignDatas();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
        }

    }

    /**
     * Fetches one page of products of type 1 and appends any valid items to both mData and
     * resultData (page 1 starts both again), then finishes the refresh or load-more state and
     * refreshes the grid.
     */
    private void getProductByProductid(int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", 1);
        map.put("page", page);
        if (page == 1) { // a refresh starts both lists again; the adapter keeps showing the old one until the reply
            mData = new ArrayList<ProductBean>();
            resultData.clear();
        }
        String url = "/index/getTypeGoods";
        OkHttpGetMethod.getInstance(getContext()).getData(getContext(), "https://shop-api.example/api", url, map, new HttpResultInterface() {

            @Override
            public void onHttpSuccess(String result, int code) {
                // Items are added only when the HTTP result code is 1 and the body's own code is
                // positive; otherwise the loading indicators are still closed below.
                if (code == 1) {
                    ListResponse<ProductBean> listResponse = new Gson().fromJson(result, new TypeToken<ListResponse<ProductBean>>() {
                    }.getType());
                    if (listResponse != null) {
                        if (listResponse.getCode() > 0) {
                            List<ProductBean> list = listResponse.getData();
                            if (CollectionUtil.isValid(list)) {
                                resultData.addAll(list);
                                mData.addAll(list);
                            }
                        }
                    }
                }

                // Page 1 ends the pull-to-refresh; later pages close the load-more view and scroll
                // to the last position of the adapter's data.
                if (page == 1) {
                    easylayout.refreshComplete();
                } else {
                    easylayout.closeLoadView();
                    recySign.scrollToPosition(productListAdapter.getData().size());
                }
                // Fewer than 10 products loaded in total turns load-more off; otherwise it stays
                // in the common mode.
                if (resultData.size() < 10) {
                    easylayout.setLoadMoreModel(LoadModel.NONE);
                } else {
                    easylayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                }
                // The grid is hidden while there are no products to show.
                if (mData.size() > 0) {
                    recySign.setVisibility(View.VISIBLE);
                } else {
                    recySign.setVisibility(View.GONE);
                }

                productListAdapter.setData(mData);
                productListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Great-circle distance in kilometres by the haversine formula, with degrees converted to
     * radians and an Earth radius of 6371 km; two points one degree of latitude apart on the same
     * longitude give about 111.19 km.
     */
    public static double getDistatce(double lon1, double lat1, double lon2, double lat2) {
        double R = 6371; // km
        double dLat = (lat2 - lat1) * Math.PI / 180;
        double dLon = (lon2 - lon1) * Math.PI / 180;
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) +
                Math.cos(lat1 * Math.PI / 180) * Math.cos(lat2 * Math.PI / 180) *
                        Math.sin(dLon / 2) * Math.sin(dLon / 2);
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double d = R * c;

        return d;
    }

}
