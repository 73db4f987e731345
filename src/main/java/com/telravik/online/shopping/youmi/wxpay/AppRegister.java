/*
 * Registers the app's WeChat app id with the SDK each time a broadcast reaches this receiver.
 */
package com.telravik.online.shopping.youmi.wxpay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telravik.online.shopping.youmi.util.Constants;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {	
	@Override
	public void onReceive(Context context, Intent intent) {
		// The API is created with a null app id, and the id is supplied through registerApp
		// instead.
		final IWXAPI api = WXAPIFactory.createWXAPI(context, null);
		api.registerApp(Constants.WX_APPID);
	}
}
