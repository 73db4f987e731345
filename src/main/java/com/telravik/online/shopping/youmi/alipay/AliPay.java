package com.telravik.online.shopping.youmi.alipay;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.WalletYueActivity;
import com.telravik.online.shopping.youmi.ui.order.SubmitFailActivity;
import com.telravik.online.shopping.youmi.ui.order.SubmitSuccessActivity;
import com.telravik.online.shopping.youmi.util.ToastTool;

import org.json.JSONObject;

import java.util.Map;

/**
 * Pays a signed order string with the Alipay app and shows the outcome, as the WeChat pay entry
 * does for WeChat: the Alipay call runs off the main thread, its answer comes back on the main
 * thread; resultStatus "9000" is paid (the order's result screen, or the balance screen after a
 * recharge), anything else is not paid (the failure screen with the reason).
 */
public class AliPay {

    /** The Alipay answer that means the payment went through. */
    private static final String PAID = "9000";
    /** The Alipay answers for a payment the user cancelled and for a network failure. */
    private static final String CANCELLED = "6001";
    private static final String NETWORK_ERROR = "6002";

    private final Activity activity;
    private final AliPayBean aliPayBean;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private float totalPrice;
    private String flag;
    private String issale;
    private String ordertype;
    /** 1 when the payment recharges the balance instead of paying an order. */
    private int rechare;

    public AliPay(Activity activity) {
        this(activity, null);
    }

    public AliPay(Activity activity, AliPayBean aliPayBean) {
        this.activity = activity;
        this.aliPayBean = aliPayBean;
    }

    /**
     * The order values the result screen shows (the same ones the WeChat path keeps).
     */
    public void setData(float totalPrice, String flag, String issale, String ordertype) {
        this.totalPrice = totalPrice;
        this.flag = flag;
        this.issale = issale;
        this.ordertype = ordertype;
    }

    public void setPrice(float price) {
        this.totalPrice = price;
    }

    public void setRechare(int rechare) {
        this.rechare = rechare;
    }

    /**
     * Hands the signed order string to the Alipay app on a worker thread and reports its answer
     * on the main thread.
     */
    public void payV2(final String orderInfo) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result);
                    }
                });
            }
        }).start();
    }

    private void onPayResult(Map<String, String> result) {
        String resultStatus = result == null ? null : result.get("resultStatus");
        if (PAID.equals(resultStatus)) {
            ToastTool.toastMessage(activity, "支付成功！");
            if (rechare == 1) {
                activity.startActivity(new Intent(activity, WalletYueActivity.class));
            } else {
                Intent intent = new Intent(activity, SubmitSuccessActivity.class);
                intent.putExtra("orderno", getOrderno(result.get("result")));
                intent.putExtra("totalPrice", totalPrice + "");
                intent.putExtra("flag", flag);
                intent.putExtra("issale", issale);
                intent.putExtra("ordertype", ordertype);
                activity.startActivity(intent);
            }
        } else {
            String reason;
            if (CANCELLED.equals(resultStatus)) {
                ToastTool.toastMessage(activity, "支付取消！");
                reason = "用户中途取消";
            } else {
                ToastTool.toastMessage(activity, "支付失败！");
                String memo = result == null ? null : result.get("memo");
                reason = NETWORK_ERROR.equals(resultStatus) || TextUtils.isEmpty(memo) ? "网络出错" : memo;
            }
            SubmitFailActivity.startActivity(activity, reason, totalPrice + "", "alipay");
        }
    }

    /**
     * The number of the paid order: from the server's reply when it names one, else the
     * out_trade_no of Alipay's own answer.
     */
    private String getOrderno(String payResult) {
        if (aliPayBean != null && aliPayBean.getData() != null
                && !TextUtils.isEmpty(aliPayBean.getData().getOrderno())) {
            return aliPayBean.getData().getOrderno();
        }
        if (!TextUtils.isEmpty(payResult)) {
            try {
                JSONObject response = new JSONObject(payResult).optJSONObject("alipay_trade_app_pay_response");
                if (response != null) {
                    return response.optString("out_trade_no", null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
