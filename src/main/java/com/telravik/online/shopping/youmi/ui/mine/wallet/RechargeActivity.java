/*
 * Tops up the wallet through Alipay or WeChat Pay. The confirm tap posts the amount and channel to
 * the recharge endpoint, and the reply drives the payment. For Alipay, the reply's data string
 * goes to AliPay.payV2; for WeChat, the reply is mapped into a PayReq sent through the WeChat SDK.
 * On the WeChat path this activity registers itself as the PayListen of a WXPayEntryActivity and
 * closes when paySuccess is called.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.alipay.AliPay;
import com.telravik.online.shopping.youmi.http.HttpResultInterface;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.BaseActivity;
import com.telravik.online.shopping.youmi.util.Constants;
import com.telravik.online.shopping.youmi.util.ImageLoderUtil;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.telravik.online.shopping.youmi.wxapi.WXPayEntryActivity;
import com.telravik.online.shopping.youmi.wxpay.WxPayBean;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：充值
 */

public class RechargeActivity extends BaseActivity implements WXPayEntryActivity.PayListen {
    @BindView(R.id.et_number)
    EditText etNumber;
    @BindView(R.id.btn_alipay)
    ImageView btnAlipay;
    @BindView(R.id.btn_weixin)
    ImageView btnWeixin;
    private UserBean userBean = null;
    /**
     * Channel sent as "rechargetype": 1 for Alipay, and 2 for WeChat, which is the default. Unlike
     * the withdraw screen, Alipay is 1 here.
     */
    private int mPayType = 2;

    public static void startActivity(Context context) {
        context.startActivity(new Intent(context, RechargeActivity.class));
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_recharge;
    }

    @Override
    public void initView(View view) {
        fullWindow();
        action_title.setText(R.string.recharge);
    }

    @Override
    public void initData(Context mContext) {
        userBean = UserBean.getUser(mApplication);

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
        ButterKnife.bind(this);
    }

    @OnClick({R.id.pay_alipay, R.id.pay_wxpay, R.id.bt_sure_charge})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_sure_charge:
                // Only an empty amount is rejected here; the trimmed text is sent with no numeric
                // or upper-limit check on the client.
                if (etNumber.getText().toString().trim() == null || etNumber.getText().toString().trim().equals("")) {
                    ToastTool.toastMessage(this, "请输入充值金额");
                } else {
                    Map<String, Object> params = new HashMap<>();
                    // The token comes from the UserBean loaded in initData, whereas the withdraw
                    // screen reads it from preferences.
                    params.put("token", userBean.getToken());
                    params.put("rechargemoney", etNumber.getText().toString().trim());
                    params.put("rechargetype", mPayType);
                    OkHttpPostMethod.getInstance(getContext()).getData(getContext(), "https://api.shop.example/api", "/wallet/recharge", params, new HttpResultInterface() {
                        @Override
                        public void onHttpSuccess(String result, int code) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(result);
                                // mPayType is read when the reply arrives, so the branch follows
                                // the channel selected at that moment. Any value other than 1
                                // takes the WeChat path.
                                if (mPayType == 1) {//支付宝支付
                                    String data = jsonObject.getString("data");
                                    AliPay aliPay = new AliPay(RechargeActivity.this);
                                    // The price is parsed from the field again at reply time, and
                                    // recharge flag 1 is set before payV2 starts the Alipay
                                    // payment with the server's order string.
                                    aliPay.setPrice(Float.parseFloat(etNumber.getText().toString()));
                                    aliPay.setRechare(1);
                                    aliPay.payV2(data);
                                } else {//微信支付
                                    IWXAPI api = WXAPIFactory.createWXAPI(RechargeActivity.this, Constants.WX_APPID);
                                    PayReq req = new PayReq();
                                    // The same reply is parsed a second time with Gson; the signed
                                    // fields come from its data block and the timestamp from its
                                    // top level.
                                    WxPayBean wxPayBean = new Gson().fromJson(result, WxPayBean.class);
                                    req.appId = wxPayBean.getData().getAppid();
                                    req.prepayId = wxPayBean.getData().getPrepayid();
                                    req.sign = wxPayBean.getData().getSign();
                                    req.nonceStr = wxPayBean.getData().getNoncestr();
                                    req.partnerId = wxPayBean.getData().getPartnerid();
                                    req.timeStamp = wxPayBean.getTime();
                                    req.packageValue = "Sign=WXPay";
                                    // The app id is registered with the SDK before sendReq hands
                                    // this request to WeChat.
                                    api.registerApp(Constants.WX_APPID);
                                    api.sendReq(req);
                                    // Written right after sendReq on every WeChat attempt, whether
                                    // or not the payment later succeeds.
                                    PreferencesTool.putString(getApplicationContext(), "payway", "chongzhi");
                                    new WXPayEntryActivity().setPayListen(RechargeActivity.this);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                break;
            case R.id.pay_alipay:
                mPayType = 1;
                ImageLoderUtil.getIstance().loadImage(btnWeixin, R.mipmap.spms_wxz);
                ImageLoderUtil.getIstance().loadImage(btnAlipay, R.mipmap.spms_yxz);
                break;
            case R.id.pay_wxpay:
                mPayType = 2;
                ImageLoderUtil.getIstance().loadImage(btnWeixin, R.mipmap.spms_yxz);
                ImageLoderUtil.getIstance().loadImage(btnAlipay, R.mipmap.spms_wxz);
                break;
        }
    }

    /**
     * Seconds since the epoch, from integer division of the millisecond clock; for example, 1500
     * ms gives 1.
     */
    private long genTimeStamp() {
        return System.currentTimeMillis() / 1000;
    }


    /**
     * Callback from WXPayEntryActivity; closing this screen is its only effect.
     */
    @Override
    public void paySuccess() {
        finish();
    }
}
