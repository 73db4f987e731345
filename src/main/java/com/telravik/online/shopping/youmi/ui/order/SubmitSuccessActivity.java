/*
 * Shows a payment-success screen whose amount and flags come from the intent. When an order number
 * is present, it fetches order details and fills in the order number, completion time, reward
 * quota and payment label. The button leads to the order list or the consignment list depending on
 * ordertype. The flag, issale and ordertype extras are read in initData, before both the response
 * callback and the click handler use them.
 */
package com.telravik.online.shopping.youmi.ui.order;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.AppManager;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.model.SubmitSuccessBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.ui.mine.consignment.MyConsignmentActivity;
import com.telravik.online.shopping.youmi.util.DateTimeTool;
import com.telravik.online.shopping.youmi.util.PageAnimationUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitSuccessActivity extends BaseActivity {

    private TextView total, orderNumber, orderTime;
    private TextView bt;
    private String totalPrice;
    private TextView payWay;
    private TextView order_ttc;
    /**
     * A value of "false" here, or an issale of "2", hides the reward quota row.
     */
    private String flag;
    private String issale;
    /**
     * "0" or "1" leads to the order list; "2" leads to the consignment list and changes the button
     * label.
     */
    private String ordertype;
    private SubmitSuccessBean orderBean;
    private UserBean userBean = null;

    @Override
    public int bindLayout() {
        return R.layout.submit_success;
    }

    @Override
    public void initView(View mRoot) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().setNavigationBarColor(Color.TRANSPARENT);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }

        action_layout.setBackgroundResource(R.mipmap.submit_success_bg);
        action_title.setText(R.string.pay_result);
        total = mRoot.findViewById(R.id.total);
        bt = mRoot.findViewById(R.id.bt);
        orderNumber = mRoot.findViewById(R.id.orderNumber);
        orderTime = mRoot.findViewById(R.id.orderTime);
        payWay = mRoot.findViewById(R.id.payWay);
        order_ttc = mRoot.findViewById(R.id.order_ttc);

    }

    @Override
    public void initData(Context mContext) {
        String order = getIntent().getStringExtra("orderno");


        totalPrice = getIntent().getStringExtra("totalPrice");
        flag = getIntent().getStringExtra("flag");
        issale = getIntent().getStringExtra("issale");
        ordertype = getIntent().getStringExtra("ordertype");
        total.setText(totalPrice);


        // With no order number, no request is made and the order fields keep their layout text.
        if (!TextUtils.isEmpty(order)) {
            //得到用户TOKEN
            userBean = UserBean.getUser(mApplication);
            initGetData(order);

        }

    }

    /**
     * Sends a GET with token and order number, then reads the "data" object with org.json. A
     * missing key or a non-JSON body throws JSONException, which is printed and leaves the fields
     * after that point unfilled.
     */
    private void initGetData(String order) {

        Map<String, Object> map = new HashMap<>();
        map.put("token", userBean.getToken());
        map.put("orderno", order);
        Log.i(TAG, "initGetData");
        Log.i(TAG, "initGetDataorder: "+order);
        OkHttpGetMethod.getInstance(getContext()).

                getData(getContext(), "https://api.shop.example/api", "/goods/orderBack", map, new HttpResultInterface() {

                    @Override
                    public void onHttpSuccess(String result, int code) {

                        JSONObject jsonObjectAll = null;
                        try {
                            jsonObjectAll = new JSONObject(result);
                            JSONObject jsonObjectData = jsonObjectAll.getJSONObject("data");
                            String order = jsonObjectData.getString("orderno");
                            if (!order.isEmpty()) {
                                // Swaps the prefix in the shown number; for example "umi123"
                                // becomes "TTC123".
                                orderNumber.setText(order.replace("umi", "TTC"));
                            }

                            // complete is in seconds, and multiplying by 1000 gives milliseconds;
                            // for example 60 becomes 60000.
                            orderTime.setText(DateTimeTool.formatDateTime(jsonObjectData.getLong("complete") * 1000));

                            // Both flag and issale must be present in the intent, because equals
                            // is called on them directly.
                            if (flag.equals("false") || issale.equals("2")) {
                                findViewById(R.id.layout_quota).setVisibility(View.GONE);
                            } else {
                                order_ttc.setText(jsonObjectData.getString("reward") + "批发额度 ");
                            }

                            String payType = "";
                            // Payment codes 1, 2 and 3 each map to a label; any other code leaves
                            // the label empty.
                            if (jsonObjectData.getInt("paytype") == 2) {
                                payType = "支付宝支付";
                            } else if (jsonObjectData.getInt("paytype") == 1) {
                                payType = "余额支付";
                            } else if (jsonObjectData.getInt("paytype") == 3) {
                                payType = "微信支付";
                            }
                            // Only ordertype "2" changes the button text; "1" keeps the layout's
                            // text.
                            if (ordertype.equals("1")) {

                            } else if (ordertype.equals("2")) {
                                bt.setText("查看我的寄售");
                            }
                            payWay.setText(payType);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });


    }


    @Override
    public void initListener() {
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = null;
                // ordertype "0" or "1" opens the order list with the action "refresh", and "2"
                // opens the consignment list; this screen is then finished.
                if (ordertype.equals("1") || ordertype.equals("0")) {
                    intent = new Intent(SubmitSuccessActivity.this, MyOrderActivity.class);
                    intent.setAction("refresh");
                } else if (ordertype.equals("2")) {
                    intent = new Intent(SubmitSuccessActivity.this, MyConsignmentActivity.class);
                }
                startActivity(intent);
                AppManager.getAppManager().finishActivity();
                PageAnimationUtil.right_left(getContext());
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }


}
