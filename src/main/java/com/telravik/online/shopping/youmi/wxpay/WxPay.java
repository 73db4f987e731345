/*
 * Runs one WeChat payment in two steps. init posts the order to url, and once the reply parses to
 * a bean with a prepay id, sendPayReq builds a PayReq and hands it to the WeChat API. All inputs
 * are fixed at construction, so another order needs another instance. The listener hears that the
 * request was handed to WeChat, not how the payment ended, and a bad reply ends with a toast and
 * no callback.
 */
package com.telravik.online.shopping.youmi.wxpay;

import android.app.Activity;

import com.google.gson.Gson;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.impl.OnClickLisetener;
import com.telravik.online.shopping.youmi.model.BaseBean;
import com.telravik.online.shopping.youmi.util.Constants;
import com.telravik.online.shopping.youmi.util.StringUtil;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

/**
 * 微信支付：向 url 提交订单（POST order_id、price、app_name）取得预支付数据（WxPayBean），
 * 再通过 TokenApplication.mIwapi 发出 PayReq；请求发出后回调 listener。取不到预支付数据时提示支付参数错误。
 */
public class WxPay {

    private final Activity activity;
    private final OnClickLisetener<BaseBean> listener;
    private final String orderId;
    private final String url;
    private final double price;
    private final String appName;

    public WxPay(Activity activity, OnClickLisetener<BaseBean> listener, String orderId, String url,
                 double price, String appName) {
        this.activity = activity;
        this.listener = listener;
        this.orderId = orderId;
        this.url = url;
        this.price = price;
        this.appName = appName;
    }

    public void init() {
        // Without an activity or a url, init does nothing at all: no request, no toast, no
        // callback.
        if (activity == null || !StringUtil.isVale(url)) {
            return;
        }
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", orderId);
        params.put("price", price);
        params.put("app_name", appName);
        OkHttpPostMethod.getInstance(activity).getData(activity, url, "", params, new HttpResultInterface() {
            @Override
            public void onHttpSuccess(String result, int code) {
                WxPayBean bean = null;
                if (code == 1 && StringUtil.isVale(result)) {
                    // A body that is not the expected JSON makes Gson throw; catching it gives the
                    // same toast as a missing prepay id instead of an exception in the callback.
                    try {
                        bean = new Gson().fromJson(result, WxPayBean.class);
                    } catch (RuntimeException e) {
                        bean = null;
                    }
                }
                if (bean == null || bean.getData() == null || !StringUtil.isVale(bean.getData().getPrepayid())) {
                    ToastTool.toastMessage(activity, R.string.pay_error_param);
                    return;
                }
                sendPayReq(bean);
                if (listener != null) {
                    listener.onClicked(1, 1, bean, true);
                }
            }
        });
    }

    private void sendPayReq(WxPayBean bean) {
        WxPayBean.DataBean data = bean.getData();
        PayReq request = new PayReq();
        // The appid from the reply wins; Constants.WX_APPID is used only when the reply has none.
        request.appId = StringUtil.isVale(data.getAppid()) ? data.getAppid() : Constants.WX_APPID;
        request.partnerId = data.getPartnerid();
        request.prepayId = data.getPrepayid();
        request.nonceStr = data.getNoncestr();
        // The timestamp comes from the top-level time, not from data.
        request.timeStamp = bean.getTime();
        request.packageValue = "Sign=WXPay";
        request.sign = data.getSign();
        // The application's shared instance is reused; only when it is null is a new one created
        // and registered with the app id before sending.
        IWXAPI api = TokenApplication.mIwapi;
        if (api == null) {
            api = WXAPIFactory.createWXAPI(activity, Constants.WX_APPID, true);
            api.registerApp(Constants.WX_APPID);
        }
        api.sendReq(request);
    }
}
