/*
 * Shows one order's details and lets the user cancel it or pay for it. The order arrives as a
 * serialized extra. It is kept only if a user is logged in; otherwise the screen closes during
 * initView. initData hides the loading view, fills the page from the passed order and asks the
 * server for a fresh copy by id. A handler posts the refreshed order back through initOrderData.
 * The cancel and pay buttons share a short lockout against repeated taps. Cancel asks for
 * confirmation and then POSTs the order and user ids. Pay hands the order to doBuy and closes the
 * screen when that succeeds.
 */
package com.telravik.online.shopping.youmi.ui.order;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.dialog.ConfirmDialog;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.OrderBean;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.BaseResponse;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.order.adapter.OrderDetailAdapter;
import com.telravik.online.shopping.youmi.util.DateTimeTool;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.widget.CustomListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.Map;

public class OrderDetailActivity extends BaseActivity {
    private TextView usernameTextView;
    private TextView phoneTextView;
    private TextView addressTextView;
    private TextView posterTextView;
    private TextView postaddressTextView;
    private TextView postphoneTextView;
    private TextView priceTextView;
    private TextView memoTextView;
    private TextView shoperTextView;
    private TextView shoperPhoneTextView;
    private ScrollView scrollView;
    private LinearLayout loding;
    private LinearLayout layout;
    private CustomListView listView;
    private Button cancelButton;
    private Button payButton;
    private UserBean userBean = null;
    private OrderBean bean;
    private OrderDetailAdapter adapter;

    private boolean isPay = false;
    private TextView payWayTextView, orderNumberTextView, orderTimeTextView, orderStateTextView,
            orderpostTimeTextView, orderPayTimeTextView, orderCodeTextView;
    private TextView poster_timer;
    /**
     * Created in initView on the thread that runs it. It drives both the button lockout and the
     * posting of refreshed order data.
     */
    private Handler handler = null;

    /**
     * The keys "bean" and "isPay" must match the ones read in initView. The bean travels as a
     * Serializable extra.
     */
    public static void startActivity(Context context, OrderBean bean,boolean isPay) {
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("bean", bean);
        intent.putExtra("isPay", isPay);
        context.startActivity(intent);
    }

    @Override
    public int bindLayout() {
        return R.layout.order_detail;
    }

    @Override
    public void initView(View view) {
        handler = new Handler();
        bean = (OrderBean) getIntent().getSerializableExtra("bean");
        isPay = getIntent().getBooleanExtra("isPay",false);
        listView = (CustomListView) findViewById(R.id.listview);
        // userBean stays null for a logged-out user, which sends initView to the finishing branch.
        if (UserBean.isLogin(mApplication)) {
            userBean = UserBean.getUser(mApplication);
        }

        // The views are looked up only when both the order and the user are present. Anything that
        // touches them later depends on this branch having run.
        if (bean != null && userBean != null) {
            scrollView = (ScrollView) findViewById(R.id.scrollView);
            usernameTextView = (TextView) findViewById(R.id.user);
            addressTextView = (TextView) findViewById(R.id.address);
            phoneTextView = (TextView) findViewById(R.id.phone);
            priceTextView = (TextView) findViewById(R.id.order_total);
            posterTextView = (TextView) findViewById(R.id.poster);
            postaddressTextView = (TextView) findViewById(R.id.postaddress);
            postphoneTextView = (TextView) findViewById(R.id.postphone);
            shoperTextView=(TextView) findViewById(R.id.shoper);
            shoperPhoneTextView=(TextView) findViewById(R.id.shoperPhone);
            loding = (LinearLayout) findViewById(R.id.loading);
            loding.setVisibility(View.VISIBLE);
            layout = (LinearLayout) findViewById(R.id.layout);
            cancelButton = (Button) findViewById(R.id.cancel);
            payButton = (Button) findViewById(R.id.submit);
            scrollView.setFocusable(true);
            scrollView.setFocusableInTouchMode(true);
            scrollView.requestFocus();

            payWayTextView = (TextView) view.findViewById(R.id.payWay);
            orderNumberTextView = (TextView) view.findViewById(R.id.orderNumber);
            orderTimeTextView = (TextView) view.findViewById(R.id.orderTime);
            orderStateTextView = (TextView) view.findViewById(R.id.orderState);
            orderpostTimeTextView = (TextView) view.findViewById(R.id.orderpostTime);
            orderPayTimeTextView = (TextView) view.findViewById(R.id.orderPayTime);
            orderCodeTextView = (TextView) view.findViewById(R.id.orderCode);
            adapter = new OrderDetailAdapter(getContext(), new OnClickLisetener<ProductBean>() {
                @Override
                public void onClicked(int state, int code, ProductBean result, boolean flag) {

                }
            });
            listView.setAdapter(adapter);
            poster_timer=(TextView)view.findViewById(R.id.poster_timer);
            memoTextView=(TextView)view.findViewById(R.id.memo);
        } else {
            // Without an order or a logged-in user there is nothing to show, so the screen closes
            // at once.
            AppManager.getAppManager().finishActivity();
        }
    }

    // Disables both buttons for two seconds to avoid repeated taps
    private void lockButtons() {
        payButton.setEnabled(false);
        cancelButton.setEnabled(false);
        // Posting through handler needs initView to have created it first. The cancel callback may
        // re-enable the buttons before these 2000 ms pass.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                payButton.setEnabled(true);
                cancelButton.setEnabled(true);
            }
        }, 2000);
    }

    @Override
    public void initData(Context mContext) {
        action_title.setText(R.string.order_detail);
        // The loading view shown in initView is hidden before the passed order is drawn and the
        // detail request is sent.
        loding.setVisibility(View.GONE);
        initOrderData(bean);
        getOrderDetail();
    }


    private void initOrderData(OrderBean order) {
        usernameTextView.setText(order.getUsername());
        addressTextView.setText(order.getAddress());
        phoneTextView.setText(order.getMobile());
        priceTextView.setText(order.getTotalprice());
        // The order from the list carries no goods; the server's copy does.
        if (order.getGoods() != null) {
            adapter.setData(order.getGoods());
            adapter.notifyDataSetChanged();
        }
        String[] states = {"待付款", "已付款", "待收货", "已完成", "已评价"};
        String[] payWays = {"", "余额支付", "支付宝支付", "微信支付"};
        orderNumberTextView.setText("订单编号：" + order.getOrderno());
        orderStateTextView.setText("订单状态：" + states[order.getOrderstatus()]);
        orderTimeTextView.setText("下单时间：" + DateTimeTool.formatDateTime(order.getAddtime() * 1000));
        payWayTextView.setText("支付方式：" + payWays[order.getPaytype()]);
        if (order.getComplete() > 0) {
            orderPayTimeTextView.setText("付款时间：" + DateTimeTool.formatDateTime(order.getComplete() * 1000));
        }
        if (!TextUtils.isEmpty(order.getExpress_no())) {
            orderCodeTextView.setText("物流单号：" + order.getExpress_no());
        }
    }

    @Override
    public void initListener() {
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ConfirmDialog(getContext(), new OnClickLisetener<Boolean>() {
                    @Override
                    public void onClicked(int state, int code, Boolean result, boolean flag) {
                        // Only a confirmed dialog, where flag is true, locks the buttons and sends
                        // the cancel request. Dismissing it does nothing.
                        if(flag){
                            lockButtons();
                            cancel();
                        }
                    }
                }).show();
            }
        });

        payButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Locks both buttons before doBuy so a second tap within two seconds cannot start
                // another purchase.
                lockButtons();
                doBuy(bean, new OnClickLisetener<OrderBean>() {
                    @Override
                    public void onClicked(int state, int code, OrderBean result, boolean flag) {
                        // On success the screen is closed both through AppManager and with
                        // finish(). A failed purchase leaves the screen open, and the buttons come
                        // back after the lockout.
                        if (flag) {
                            AppManager.getAppManager().finishActivity();
                            PageAnimationUtil.downd(getContext());
                            finish();
                        }

                    }
                });
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void resume() {
        // When pay_position is 2 and the shared isWxPay flag is set, the screen closes. Both
        // values are reset so the next resume does not close it again.
        if(pay_position==2&&TokenApplication.isWxPay){
            finish();
            TokenApplication.isWxPay=false;
            pay_position=0;
        }
    }

    private void getOrderDetail() {
        Map<String, Object> map = new HashMap<>();
        // The order is looked up by the id of the bean passed in, so bean must be non-null here,
        // which initView ensures before the layout is set up.
        map.put("id", bean.getId());
        OkHttpGetMethod.getInstance(getContext())
                .getData(getContext(), "https://shop.example/api",
                        "/order/getOrderDetail", map, new HttpResultInterface() {
                    @Override
                    public void onHttpSuccess(String result, int code) {
                        // The stored bean is replaced only when the transport code is positive,
                        // the body passes StringUtil.isVale, and the parsed response has a
                        // positive code and non-null data. In every other case the passed order
                        // stays as it is.
                        if (code > 0 && StringUtil.isVale(result)) {
                            Gson gson = new Gson();
                            ModelResponse<OrderBean> baseResponse = gson.fromJson(result, new TypeToken<ModelResponse<OrderBean>>() {
                            }.getType());
                            if (baseResponse != null && baseResponse.getCode() > 0 && baseResponse.getData() != null) {
                                bean = baseResponse.getData();
                                // The redraw is posted to handler so that initOrderData runs on
                                // handler's thread, not the thread that delivered the HTTP result.
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        initOrderData(bean);
                                    }
                                });
                            }
                        }
                    }
                });
    }

    private void cancel() {
        // Shows the loading view while the request is in flight. The callback hides it again.
        loding.setVisibility(View.VISIBLE);
        Map<String, Object> map = new HashMap<>();
        map.put("id", bean.getId());
        // The server receives both the order id and the logged-in user's id, which is why cancel
        // needs userBean to be set.
        map.put("uid", userBean.getId());

        OkHttpPostMethod.getInstance(getContext())
                .getData(
                        getContext(),
                        "https://shop.example/api",
                        "/order/cancel_user",
                        map, new HttpResultInterface() {
                            @Override
                            public void onHttpSuccess(String result, int code) {
                                if (code > 0 && StringUtil.isVale(result)) {
                                    Gson gson = new Gson();
                                    BaseResponse baseResponse = gson.fromJson(result,
                                            new TypeToken<BaseResponse>() {
                                            }.getType());
                                    // A positive response code counts as a successful cancel: the
                                    // user sees a toast and the screen closes.
                                    if (baseResponse != null && baseResponse.getCode() > 0) {
                                        ToastTool.toastMessage(getContext(),
                                                "订单取消！");
                                        AppManager.getAppManager().finishActivity();
                                        PageAnimationUtil.downd(getContext());
                                    }
                                }
                                // This runs whatever the outcome, so a failed or rejected cancel
                                // still unlocks both buttons and hides the loading view.
                                cancelButton.setEnabled(true);
                                payButton.setEnabled(true);
                                loding.setVisibility(View.GONE);
                            }
                        });

    }
}
