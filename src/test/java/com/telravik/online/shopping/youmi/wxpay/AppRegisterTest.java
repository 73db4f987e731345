/*
 * Checks that WeChat's refresh broadcast makes the app send WeChat a register broadcast whose
 * message content names the app id, and that WeChatApp.install runs first.
 */
package com.telravik.online.shopping.youmi.wxpay;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.telravik.online.shopping.youmi.wxapi.WeChatApp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppRegisterTest {

    @Test
    public void theWeChatRefreshBroadcastRegistersTheAppWithWeChat() {
        Application app = RuntimeEnvironment.getApplication();
        WeChatApp.install();

        app.sendBroadcast(new Intent("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));
        // sendBroadcast only queues the delivery; idling the main looper runs the receiver before
        // the sent broadcasts are scanned.
        shadowOf(Looper.getMainLooper()).idle();

        boolean registered = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            // String.valueOf turns a missing extra into "null", so contains can't throw. The
            // or-assignment passes the test if any one broadcast matches.
            registered |= "com.tencent.mm.plugin.openapi.Intent.ACTION_HANDLE_APP_REGISTER".equals(sent.getAction())
                    && String.valueOf(sent.getStringExtra("_mmessage_content")).contains("appid=YOUR_WX_APP_ID");
        }
        assertTrue(registered);
    }
}
