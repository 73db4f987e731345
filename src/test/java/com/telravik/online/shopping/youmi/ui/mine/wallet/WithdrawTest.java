/*
 * Tests the withdraw screen reached from the wallet hub through the balance screen. Empty and
 * too-large amounts are refused with a toast. An accepted amount is moved from money to
 * freezemoney in the wallets table and written as a withdrawals row. Choosing Alipay without a
 * linked account leads through a bind dialog to the Alipay form, whose result makes the withdraw
 * screen reload the amount it may pay out.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.StandIn.toast;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.hub;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.open;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.mine.account.AlipayActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.WalletYueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** Withdraw, with its checks; link an Alipay account from there and see the amount refreshed. */
@RunWith(RobolectricTestRunner.class)
public class WithdrawTest {

    /**
     * Every caller must have run WalletSteps.userWithWallet first, because this relies on the
     * token and wallet row it sets up.
     */
    private PullCashActivity openWithdraw() {
        // The user information is cached under "userInfoResult", as the Mine tab would leave it,
        // before any wallet screen is built.
        WalletSteps.mineTabSeen();
        WalletYueActivity balance = open(hub(), R.id.yueLayout, WalletYueActivity.class);
        // The withdraw row opens nothing until the wallet has loaded (see
        // withdrawRowOpensNothingWithoutTheWallet), so the tap waits for the balance.
        StandIn.until(() -> text(balance, R.id.available_balance).equals("￥1250.00"));
        return open(balance, R.id.getcashLayout, PullCashActivity.class);
    }

    /**
     * tap() idles the main looper first, so the text just set is in place and the tap is not
     * dropped as a quick repeat.
     */
    private static void withdraw(PullCashActivity screen, String amount) {
        ((EditText) screen.findViewById(R.id.et_number)).setText(amount);
        tap(screen, R.id.bt_sure_charge);
    }

    @Test
    public void weChatWithdrawalFreezesTheAmountUntilTheBankPays() {
        UserBean user = WalletSteps.userWithWallet("1250.00", "100.00", 0, 0, 0);
        PullCashActivity screen = openWithdraw();
        // The limit shown is the wallet's money, 1250.00; the 100.00 frozen is not included.
        assertEquals("可提现金额：1250.00元，提现将扣除百分之一手续费", text(screen, R.id.tv_money));

        withdraw(screen, "");
        assertEquals("请输入提现金额", toast());
        // 2000 is over 1250.00, so the screen refuses it locally with the limit in the toast.
        withdraw(screen, "2000");
        assertEquals("超出最大可提现额度1250.00", toast());
        // An accepted withdrawal closes the screen, so the toast is read only after isFinishing
        // turns true.
        withdraw(screen, "200");
        StandIn.until(screen::isFinishing);
        assertEquals("提现成功，等待银行人员确认", toast());
        // Worked numbers: money 1250.00 − 200 = 1050.00, and freezemoney 100.00 + 200 = 300.00.
        assertTrue(StandIn.table("wallets").contains("\"uid\":" + user.getId() + ",\"money\":\"1050.00\",\"freezemoney\":\"300.00\""));
        // No way was tapped, so the default way is used; its row records withdraw_type 2 for the
        // 200.00.
        assertTrue(StandIn.table("withdrawals").contains("\"withdraw_type\":2,\"withdraw_money\":\"200.00\""));
    }

    /** The withdraw screen's own starter opens it, with the amount from the server. */
    @Test
    public void theWithdrawStarterOpensTheWithdrawScreen() {
        WalletSteps.userWithWallet("1250.00", "0.00", 0, 0, 0);
        // The starter is called on the hub only as a Context to launch from; next() then takes the
        // screen it started.
        PullCashActivity.startActivity(hub());
        PullCashActivity screen = WalletSteps.next(PullCashActivity.class);
        StandIn.until(() -> text(screen, R.id.tv_money).equals("可提现金额：1250.00元，提现将扣除百分之一手续费"));
    }

    /** Without a network the wallet never comes: the withdraw row opens nothing. */
    @Test
    public void withdrawRowOpensNothingWithoutTheWallet() {
        WalletSteps.userWithWallet("1250.00", "0.00", 0, 0, 0);
        // Offline, the balance screen never receives the wallet, and tapping its withdraw row
        // starts no activity.
        StandIn.offline();
        WalletYueActivity balance = open(hub(), R.id.yueLayout, WalletYueActivity.class);
        tap(balance, R.id.getcashLayout);
        assertNull(StandIn.nextStarted());
    }

    @Test
    public void alipayWithdrawalWithoutAnAccountLinksOneAndShowsTheRefreshedAmount() {
        UserBean user = WalletSteps.userWithWallet("1250.00", "0.00", 0, 0, 0);
        PullCashActivity screen = openWithdraw();
        tap(screen, R.id.pay_alipay);
        withdraw(screen, "100");
        // With Alipay chosen and no account linked, the amount is not sent. A confirm dialog is
        // shown instead, and its text is checked before 确认 is clicked.
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.find(ask.getWindow().getDecorView(), "还未绑定支付宝账号，去绑定") != null);
        WalletSteps.clickText(ask.getWindow().getDecorView(), "确认");

        // The dialog's confirm starts AlipayActivity for a result; the intent is taken from the
        // shadow so the form can be built from it.
        ShadowActivity.IntentForResult link = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(AlipayActivity.class.getName(), link.intent.getComponent().getClassName());
        AlipayActivity alipay = Robolectric.buildActivity(AlipayActivity.class, link.intent).setup().get();
        ((EditText) alipay.findViewById(R.id.et_alipay_code)).setText("pay@example.com");
        ((EditText) alipay.findViewById(R.id.et_alipay_name)).setText("张三");
        ((EditText) alipay.findViewById(R.id.et_alipay_number)).setText("110101199001011234");
        // meanwhile an order paid from the balance has used some of it
        StandIn.table("wallets", "[{\"id\":1,\"uid\":" + user.getId() + ",\"money\":\"900.00\",\"freezemoney\":\"0.00\"}]");
        // The wallet row was replaced just before submitting, so the refreshed limit must come
        // from the server (900.00), not from the first load.
        tap(alipay, R.id.bt_submit_account);
        StandIn.until(alipay::isFinishing);
        // Robolectric does not deliver results between activities built separately, so the Alipay
        // screen's result code is handed to the withdraw screen by hand.
        shadowOf(screen).receiveResult(link.intent, shadowOf(alipay).getResultCode(), null);

        StandIn.until(() -> text(screen, R.id.tv_money).equals("可提现金额：900.00元，提现将扣除百分之一手续费"));
        // 1000 would have fitted under the old 1250.00 limit but is refused under the refreshed
        // 900.00.
        withdraw(screen, "1000");
        assertEquals("超出最大可提现额度900.00", toast());
        withdraw(screen, "100");
        StandIn.until(screen::isFinishing);
        // The Alipay withdrawal records withdraw_type 0, unlike the default way's 2.
        assertTrue(StandIn.table("withdrawals").contains("\"withdraw_type\":0,\"withdraw_money\":\"100.00\""));
    }
}
