/*
 * Robolectric tests for topping up the balance. The PaidAlipay shadow replaces PayTask.payV2: it
 * keeps the order string it is given and reports a paid result. Before each test a user with an
 * empty wallet is made and the recharge screen is opened from the hub through the balance screen.
 * The Alipay test pays 50, and the WeChat test pays 30 and then hands a WeChat pay answer to
 * WXPayEntryActivity through weChatAnswers. Both read the newest recharges row and expect the
 * balance screen to open next.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import static com.telravik.online.shopping.youmi.StandIn.toast;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.hub;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.next;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.open;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.WalletYueActivity;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.HashMap;
import java.util.Map;

/** Recharge by Alipay or WeChat Pay; here the payer pays (the stand-ins answer unpaid). */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RechargeTest.PaidAlipay.class)
public class RechargeTest {

    /** The Alipay app, paying every order it is handed. */
    @Implements(PayTask.class)
    public static class PaidAlipay {
        /**
         * The field is volatile so the order written by payV2 on whichever thread calls it is seen
         * by the test thread. It is cleared before each test so an earlier order cannot pass the
         * containment check.
         */
        static volatile String orderInfo;

        @Implementation
        public Map<String, String> payV2(String order, boolean showLoading) {
            orderInfo = order;
            Map<String, String> result = new HashMap<>();
            // Every order gets this same status, and the test then expects the paid toast.
            result.put("resultStatus", "9000");
            result.put("result", "{}");
            return result;
        }
    }

    private RechargeActivity recharge;

    @Before
    public void openRecharge() {
        PaidAlipay.orderInfo = null;
        WalletSteps.userWithWallet("0.00", "0.00", 0, 0, 0);
        WalletYueActivity balance = open(hub(), R.id.yueLayout, WalletYueActivity.class);
        recharge = open(balance, R.id.rechargeLayout, RechargeActivity.class);
    }

    /**
     * Takes the last recharges row, which must still have status 0 even after the paid toast. An
     * empty table fails here with an index exception from get(-1).
     */
    private JsonObject onlyRecharge() {
        JsonArray rows = StandIn.rows("recharges");
        JsonObject last = rows.get(rows.size() - 1).getAsJsonObject();
        assertEquals(0, last.get("status").getAsInt());
        return last;
    }

    @Test
    public void alipayRechargeMakesAnOrderAndThePaidOrderOpensTheBalance() {
        // With no amount typed, confirming only shows the enter-an-amount toast.
        tap(recharge, R.id.bt_sure_charge);
        assertEquals("请输入充值金额", toast());

        // Alipay is picked explicitly here. The WeChat test taps no method, yet its order comes
        // out with rechargetype 2.
        tap(recharge, R.id.pay_alipay);
        ((EditText) recharge.findViewById(R.id.et_number)).setText("50");
        tap(recharge, R.id.bt_sure_charge);
        StandIn.until(() -> "支付成功！".equals(toast()));

        JsonObject order = onlyRecharge();
        // The typed "50" is stored with two decimals, as "50.00".
        assertEquals("50.00", order.get("rechargemoney").getAsString());
        assertEquals(1, order.get("rechargetype").getAsInt());
        // The order string handed to PayTask must contain this row's rechargeno, which ties the
        // payment to the order.
        assertTrue(PaidAlipay.orderInfo.contains(order.get("rechargeno").getAsString()));
        next(WalletYueActivity.class);
    }

    @Test
    public void weChatRechargeMakesAnOrderAndThePaidAnswerOpensTheBalance() {
        ((EditText) recharge.findViewById(R.id.et_number)).setText("30");
        tap(recharge, R.id.bt_sure_charge);
        // No payment app answers here, so the test waits until the "payway" preference reads
        // "chongzhi" before it reads the order.
        StandIn.until(() -> "chongzhi".equals(PreferencesTool.getString(recharge, "payway")));
        JsonObject order = onlyRecharge();
        assertEquals("30.00", order.get("rechargemoney").getAsString());
        assertEquals(2, order.get("rechargetype").getAsInt());

        // An errCode of 0 is the answer that is followed by the paid toast.
        weChatAnswers(recharge, 0);
        assertEquals("支付成功！", toast());
        next(WalletYueActivity.class);
    }

    /** The WeChat app hands its pay answer to the app's WXPayEntryActivity. */
    static void weChatAnswers(Activity payer, int errCode) {
        // The pay answer is written into a Bundle by the SDK's own toBundle, so its extras use the
        // keys the SDK reads.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://pay";
        int sdk = 0x27000D41;
        // The checksum is computed from the same content, SDK version and package name that the
        // intent carries, so those three values must change together.
        Intent answer = new Intent(payer, WXPayEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", 5)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", sdk)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, sdk, "com.tencent.mm"));
        // Setting up the entry activity with this intent is what delivers the answer; the toast is
        // read right after.
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
    }
}
