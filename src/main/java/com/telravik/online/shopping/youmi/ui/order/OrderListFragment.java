/*
 * Shows one tab of the user's orders in a pull-to-refresh list and lets the user act on those
 * orders. The tab number picks the list endpoint, and initData loads the cached user and starts an
 * auto refresh. A refresh loads page 1 through getOrderList and a load-more loads the next page,
 * with every page added into mData, which is passed to the adapter after each response. On the
 * to-pay tab (1), picking an order stores it and its price, and the buy button sends it to
 * SubmitOrderActivity. Adapter actions send remind, confirm or delete requests that reload page 1
 * on success, and every request carries the cached user's token.
 */
package com.telravik.online.shopping.youmi.ui.order;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ajguan.library.EasyRefreshLayout;
import com.ajguan.library.LoadModel;
import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.OrderBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ListResponse;
import com.telravik.online.shopping.youmi.ui.BaseFragment;
import com.telravik.online.shopping.youmi.ui.order.adapter.OrderListRecycleAdapter;
import com.telravik.online.shopping.youmi.util.CollectionUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderListFragment extends BaseFragment implements View.OnClickListener, OrderListRecycleAdapter.OnClickListen {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    /**
     * Order picked on the to-pay tab by an adapter click with state 1; it is sent to the submit
     * screen.
     */
    private OrderBean bean;
    private ImageView noDataView;
    private LinearLayout layout_buy;
    private TextView btn_buy;
    private TextView totle_price;
    /**
     * Parsed from the picked order's totalprice string, or 0 when nothing is picked.
     */
    private float totalPrice;
    private int ordertype;
    /**
     * True when the picked order's goodstype is 2; passed on to the submit screen.
     */
    private boolean isLimit;

    private String mAction;

    private EasyRefreshLayout easyRefreshLayout;

    /**
     * Page of the latest request; page 1 means a refresh, which replaces the list instead of
     * adding to it.
     */
    private int mPage = 1;

    /**
     * All orders loaded so far across pages, shown by the adapter; it stays null until initData
     * creates it.
     */
    private List<OrderBean> mData = null;
    /**
     * Holds only the items of the latest response; its size decides whether load-more stays on.
     */
    private List<OrderBean> resultData = new ArrayList<>();
    private OrderListRecycleAdapter orderListAdapter;
    private Handler handler = null;

    private UserBean userBean = null;

    /**
     * Tab number 1 to 4; it picks the endpoint, whether the buy bar shows, and how the adapter
     * behaves.
     */
    private int tag = 1;

    /**
     * Endpoint path for the list request; the action callbacks change it before they reload page
     * 1.
     */
    private String method = "/orders/toPayOrders";
    /**
     * Flag the adapter passed with the latest pick; it is forwarded to the submit screen.
     */
    private boolean flag;
    //订单支付参数
    private boolean check = false;
    private TextView tv_ttv;

    /**
     * With no arguments, the fragment keeps tag 1 and the to-pay path.
     */
    public OrderListFragment() {

    }

    @SuppressLint("ValidFragment")
    public OrderListFragment(int tag) {
        // Maps the tab number to its list path; any other value keeps the default to-pay path.
        this.tag = tag;
        switch (tag) {
            case 1:
                method = "/orders/toPayOrders";
                break;
            case 2:
                method = "/orders/paidOrders";
                break;
            case 3:
                method = "/orders/toReceiptOrders";
                break;
            case 4:
                method = "/orders/completeOrders";
                break;
        }
    }

    @Override
    public int bindLayout() {
        return R.layout.fragment_order;
    }

    @Override
    public void initView(View mRoot) {
        // Used only to delay the first auto refresh in initData.
        handler = new Handler();
        action_layout.setVisibility(View.GONE);
        noDataView = mRoot.findViewById(R.id.iv_no_data);
        layout_buy = mRoot.findViewById(R.id.layout_buy);
        btn_buy = mRoot.findViewById(R.id.btn_buy);
        btn_buy.setOnClickListener(this);
        totle_price = mRoot.findViewById(R.id.total);
        easyRefreshLayout = mRoot.findViewById(R.id.easylayout);
        recyclerView = mRoot.findViewById(R.id.recyclerview);
        layoutManager = new LinearLayoutManager(getContext());
        ((LinearLayoutManager) layoutManager).setOrientation(OrientationHelper.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        tv_ttv = mRoot.findViewById(R.id.tv_ttv);
        orderListAdapter = new OrderListRecycleAdapter(getContext(), tag, new OnClickLisetener<OrderBean>() {
            @Override
            public void onClicked(int state, int pose, OrderBean model, boolean flag) {
                // Only state 1 (an order picked) is handled here; the adapter is then refreshed so
                // the list redraws the pick.
                if (state == 1) {
                    bean = model;
                    resetPrice(bean);
                    OrderListFragment.this.flag = flag;
                    isLimit = bean.getGoodstype() == 2 ? true : false;
                    orderListAdapter.notifyDataSetChanged();
                }
            }
        });
        recyclerView.setAdapter(orderListAdapter);
        orderListAdapter.setOnClickListen(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the to-pay tab, every resume resets the path and reloads page 1. This uses userBean
        // and mData, which initData sets up.
        if (tag == 1) {
            method = "/orders/toPayOrders";
            getOrderList(1);
        }

    }

    /**
     * With an order, sets check, parses its totalprice and shows either the gift quota (pricetype
     * 1) or the quota needed. With null, clears check and hides that text. A non-numeric price
     * throws NumberFormatException.
     */
    private void resetPrice(OrderBean bean) {
        float total = 0;
        // If mData is still null, only the price label changes, and it shows 0.
        if (mData != null) {
            if (bean != null) {
                check = true;
                total = Float.parseFloat(bean.getTotalprice());
                if (bean.getPricetype() == 1) {
                    tv_ttv.setText("额外赠批发额度:" + bean.getGiftumi());
                    tv_ttv.setVisibility(View.VISIBLE);
                } else {
                    tv_ttv.setText("需" + bean.getConsumeumi() + "批发额度");
                    tv_ttv.setVisibility(View.VISIBLE);
                }
            } else {
                check = false;
                tv_ttv.setVisibility(View.GONE);
            }
        }
        totalPrice = total;
        // Float string form: a totalprice of "12.50" shows as 12.5.
        totle_price.setText("" + totalPrice);
    }

    @Override
    public void initData(Context mContext) {
        // The buy bar exists only for the to-pay tab.
        if (tag == 1) {
            layout_buy.setVisibility(View.VISIBLE);
        } else {
            layout_buy.setVisibility(View.GONE);
        }
        mData = new ArrayList<>();

        // The user is read from the cache only when logged in; without a user the hosting activity
        // is finished and nothing loads.
        if (UserBean.isLogin(mApplication)) {
            if (mApplication.isReadDataCache("user_cache")) {
                userBean = (UserBean) mApplication.readObject("user_cache");
            }
        }
        if (userBean == null) {
            AppManager.getAppManager().finishActivity();
        } else {
            // After 500 ms the auto refresh fires onRefreshing, which loads page 1.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    easyRefreshLayout.autoRefresh();
                }
            }, 500);
        }
    }

    @Override
    public void initListener() {
        easyRefreshLayout.addEasyEvent(new EasyRefreshLayout.EasyEvent() {
            @Override
            public void onLoadMore() {
                // The page number rises before the request is sent.
                mPage++;
                getOrderList(mPage);
            }

            @Override
            public void onRefreshing() {
                // Going back to page 1 makes getOrderList clear the loaded list.
                mPage = 1;
                getOrderList(mPage);
            }
        });
    }

    /**
     * Sends a GET with token and page. On a response, the page's items are added when the HTTP
     * code is 1 and the body's code is above 0. Whatever the outcome, the indicator is then
     * closed, load-more is set, the empty image is toggled, the pick is cleared and the adapter is
     * rebound.
     */
    private void getOrderList(final int page) {
        Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("page", page);


        if (page == 1) {
            // For page 1 the list empties as soon as the request starts. The latest-page list is
            // always emptied, so a failed response leaves it empty.
            mData.clear();
        }
        resultData.clear();
        OkHttpGetMethod.getInstance(getContext()).
                getData(getContext(), "https://api.shop.example/api", method, map, new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        if (code == 1) {
                            ListResponse<OrderBean> listResponse = new Gson().fromJson(result, new TypeToken<ListResponse<OrderBean>>() {
                            }.getType());
                            if (listResponse != null) {
                                if (listResponse.getCode() > 0) {
                                    // Cleared again here, so page 1's items replace anything added
                                    // between the request and this response.
                                    if (page == 1) mData.clear();
                                    resultData.clear();
                                    List<OrderBean> list = listResponse.getData();
                                    if (CollectionUtil.isValid(list)) {
                                        resultData.addAll(list);
                                        mData.addAll(list);
                                    }
                                }
                            }
                        }

                        // Page 1 ends the pull-down refresh. Later pages close the load footer and
                        // scroll to the adapter's last item.
                        if (page == 1) {
                            easyRefreshLayout.refreshComplete();
                        } else {
                            easyRefreshLayout.closeLoadView();
                            recyclerView.scrollToPosition(orderListAdapter.getData().size());
                        }

                        // Pages hold up to 10 items. For example, a reply of 7 turns load-more off
                        // while 10 keeps it on, and a failed reply (0 items) also turns it off.
                        if (resultData.size() < 10) {
                            easyRefreshLayout.setLoadMoreModel(LoadModel.NONE);
                        } else {
                            easyRefreshLayout.setLoadMoreModel(LoadModel.COMMON_MODEL);
                        }

                        if (mData.size() > 0) {
                            noDataView.setVisibility(View.GONE);
                        } else {
                            noDataView.setVisibility(View.VISIBLE);
                        }
                        // Each reload drops the pick, so the buy button asks for a new one and the
                        // total shows 0.
                        resetPrice(null);
                        orderListAdapter.setData(mData);
                        orderListAdapter.notifyDataSetChanged();
                        orderListAdapter.setRefresh();

                    }
                });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //结算
            case R.id.btn_buy:
                // check is set only by resetPrice when it gets an order.
                if (check) {
                    Intent intent = new Intent(getActivity(), SubmitOrderActivity.class);
                    intent.putExtra("flag", flag);
                    intent.putExtra("isLimit", isLimit);
                    intent.putExtra("orderBean", bean);
                    startActivity(intent);
                } else {
                    ToastTool.toastMessage(getContext(), R.string.order_select_please);
                }
                break;

            default:
                break;
        }
    }

    private OrderBean orderBean;

    @Override
    public void onClick(OrderBean orderBean, String type, int tag) {
        this.orderBean = orderBean;

        switch (tag) {
            //提醒发货
            case 2:
                // A remind state of 0 means no reminder has been sent yet; otherwise a
                // repeat-warning toast is shown.
                if (this.orderBean.getRemindDelivery_state() == 0) {
                    remindDelivery();
                } else {
                    ToastTool.toastMessage(getActivity(), "已经提醒发货，请勿重复操作");
                }


                break;
            //确认收货
            case 3:
                // An empty type confirms receipt by POST; any other type opens the logistics
                // screen for that order.
                if (type.equals("")) {
                    getConfirmOrder("/orders/confirmOrder");
                } else {
                    Intent intent = new Intent(getActivity(), LogisticsInformationActivity.class);
                    intent.putExtra("orderBean", orderBean);
                    startActivity(intent);
                }
                break;
            //评价
            case 4:
                // Order status 4 means already evaluated. Otherwise the evaluation screen opens
                // with request code 1, which onActivityResult handles.
                if (orderBean.getOrderstatus() == 4) {
                    ToastTool.toastMessage(getActivity(), "您已评价过该订单");
                } else {
                    Intent intent = new Intent(getActivity(), EvaluationGoodsActivity.class);
                    intent.putExtra("orderBean", orderBean);
                    startActivityForResult(intent, 1);
                }
                break;
        }
    }

    @Override
    public void deleteItem(OrderBean orderBean, int postion) {
        // The position is not used; the stored order is deleted through the shared POST helper.
        this.orderBean = orderBean;
        getConfirmOrder("/orders/orderDel");
    }

    /**
     * 提醒发货
     */
    private void remindDelivery() {
        // Sends a GET with token and order id. On success it switches to the paid-orders path and
        // reloads page 1.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("orderid", orderBean.getId());

        OkHttpGetMethod.getInstance(getContext()).
                getData(getContext(), "https://api.shop.example/api", "/orders/remindDelivery", map, new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        if (code == 1) {
                            ToastTool.toastMessage(getContext(), "提醒发货成功");
                            method = "/orders/paidOrders";
                            getOrderList(1);
                        }
                    }
                });
    }

    /**
     * 确认收货或删除订单
     */
    private void getConfirmOrder(final String action) {
        // Sends a POST with token and order id to the given path. On success the delete path
        // switches the list to to-pay orders, and any other path switches it to to-receive orders,
        // before page 1 reloads.
        HashMap<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("orderid", orderBean.getId());
        OkHttpPostMethod.getInstance(getContext()).
                getData(getContext(), "https://api.shop.example/api", action, map, new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        if (code == 1) {
                            if (action == "/orders/orderDel") {
                                method = "/orders/toPayOrders";
                                ToastTool.toastMessage(getActivity(), "删除成功");
                            } else {
                                ToastTool.toastMessage(getActivity(), "收货成功");
                                method = "/orders/toReceiptOrders";
                            }

                            getOrderList(1);
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 1 is the evaluation screen; an OK result switches to completed orders and
        // reloads page 1.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                method = "/orders/completeOrders";
                getOrderList(1);
            }
        }

    }

    public void setAction(String action) {
        // The refresh layout exists only after initView; before that this call does nothing. After
        // that it reloads page 1.
        if (easyRefreshLayout != null) {
            easyRefreshLayout.autoRefresh();
        }
    }

}
