/*
 * Receives the WeChat Pay result and sends the user to the next screen. onCreate reads the total
 * price, flag and issale values from preferences, then the SDK delivers the result to onResp. On
 * success, onResp reads orderno, payway and ordertype from preferences. Success opens the order
 * success screen when payway is "3" and the wallet balance screen otherwise. A network error or a
 * user cancel opens the failure screen with a reason and the total.
 */
package com.telravik.online.shopping.youmi.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.WalletYueActivity;
import com.telravik.online.shopping.youmi.ui.order.SubmitFailActivity;
import com.telravik.online.shopping.youmi.ui.order.SubmitOrderActivity;
import com.telravik.online.shopping.youmi.ui.order.SubmitSuccessActivity;
import com.telravik.online.shopping.youmi.util.Constants;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.util.ToastTool;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
	private PayListen payListen;
	private IWXAPI api;
	private String totalPrice,flag,issale;

	public interface PayListen {
		public void paySuccess();
	}

	public void setPayListen(PayListen payListen) {
		this.payListen = payListen;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// These values are read once at creation, so a later result delivered through onNewIntent
		// still uses them.
		totalPrice = PreferencesTool.getString(getApplicationContext(), "totalPrice");
		flag = PreferencesTool.getString(getApplicationContext(), "flag");
		issale = PreferencesTool.getString(getApplicationContext(), "issale");
		api = WXAPIFactory.createWXAPI(this, Constants.WX_APPID);
        api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SubmitOrderActivity submitOrder = new SubmitOrderActivity();
        submitOrder.finish();
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
        Log.d("WXPayEntryActivity", "onReq" +req);
	}

	private String orderno;
	private String payway = "";
	private String ordertype;

	@Override
	public void onResp(BaseResp resp) {
		Log.d("WXPayEntryActivity", "onPayFinish, errCode = " + resp.errCode+" "+resp.errStr+ "---"+resp.getType());
		// Only pay responses are acted on. Other response types are just logged.
		if (resp.getType()==ConstantsAPI.COMMAND_PAY_BY_WX){
			if (resp.errCode==BaseResp.ErrCode.ERR_OK) {
				orderno= PreferencesTool.getString(getApplicationContext(), "orderno");
				payway = PreferencesTool.getString(getApplicationContext(), "payway");
				ordertype = PreferencesTool.getString(getApplicationContext(), "ordertype");
				// A payway of "3" sets TokenApplication.isWxPay and passes the order number,
				// total, flag, issale and order type to the success screen. Any other payway value
				// opens the wallet balance screen.
				if (payway.equals("3")){
					TokenApplication.isWxPay = true;
					Intent i = new Intent(WXPayEntryActivity.this, SubmitSuccessActivity.class);
					i.putExtra("orderno",orderno);
					i.putExtra("totalPrice",totalPrice);
					i.putExtra("flag",flag);
					i.putExtra("issale",issale);
					i.putExtra("ordertype", ordertype);
					startActivity(i);
				}else {
					Intent intent = new Intent(WXPayEntryActivity.this, WalletYueActivity.class);
					startActivity(intent);
				}
				ToastTool.toastMessage(WXPayEntryActivity.this, "支付成功！");
				finish();
		}else if (resp.errCode==BaseResp.ErrCode.ERR_COMM) {
			ToastTool.toastMessage(WXPayEntryActivity.this, "支付失败！");
			SubmitFailActivity.startActivity(WXPayEntryActivity.this,"网络出错",""+totalPrice,"alipay");
			finish();
		} else if (resp.errCode==BaseResp.ErrCode.ERR_USER_CANCEL) {
			ToastTool.toastMessage(WXPayEntryActivity.this, "支付取消！");
			SubmitFailActivity.startActivity(WXPayEntryActivity.this,"用户中途取消",""+totalPrice,"alipay");
			finish();
		}


		}
	}
}
