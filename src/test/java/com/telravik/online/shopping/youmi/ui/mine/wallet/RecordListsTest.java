/*
 * One Robolectric test opens the six record lists behind the balance screen, each from its own
 * layout on that screen. It first seeds money_logs, recharges and withdrawals with rows for the
 * user plus rows that must be left out. The kind column of money_logs decides which of
 * consumption, sales income and operation bonus a row lands in. Each list must show only the
 * user's rows, newest first. The cultivation list has no rows and must show its no-data image.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.hub;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.open;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.view.View;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.ConsumptionDetailCActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.CultivateDividendsActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.OperationBonusActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.PullCashRecordActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.RechargeRecordeActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.SallIncomeActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.WalletYueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The six record lists of the balance screen, each with the user's own rows, newest first. */
@RunWith(RobolectricTestRunner.class)
public class RecordListsTest {

    /**
     * Turns epoch seconds into local date-time text by multiplying by 1000 for Date, matching the
     * format the lists show.
     */
    private static String at(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(seconds * 1000));
    }

    /**
     * Builds one money_logs row. addtime is quoted epoch seconds, and note and change are pasted
     * in unescaped.
     */
    private static String log(int id, long uid, String kind, String note, String change, long time) {
        return "{\"id\":" + id + ",\"uid\":" + uid + ",\"kind\":\"" + kind + "\",\"note\":\"" + note
                + "\",\"changemoney\":\"" + change + "\",\"addtime\":\"" + time + "\"}";
    }

    @Test
    public void eachListShowsItsOwnRowsAndAnEmptyOneShowsNoData() {
        long uid = WalletSteps.userWithWallet("100.00", "0.00", 0, 0, 0).getId();
        // Two consume rows and one income and one operation row belong to the user. The third
        // consume row belongs to uid + 1.
        StandIn.table("money_logs", "[" + log(1, uid, "consume", "购买有机大米", "-27.00", 1700100000)
                + "," + log(2, uid, "consume", "购买黑木耳", "-34.00", 1700200000)
                + "," + log(3, uid + 1, "consume", "别人的消费", "-9.00", 1700300000)
                + "," + log(4, uid, "income", "寄售商品售出", "68.00", 1700300000)
                + "," + log(5, uid, "operation", "运营分红", "15.50", 1700400000) + "]");
        // Only the first two recharges have status 1. Type 1 is expected to show as 支付宝 and type 2
        // as 微信.
        StandIn.table("recharges", "[{\"id\":1,\"uid\":" + uid + ",\"rechargemoney\":\"500.00\",\"rechargetype\":1,\"rechargetime\":\"1700000000\",\"status\":1},"
                + "{\"id\":2,\"uid\":" + uid + ",\"rechargemoney\":\"300.00\",\"rechargetype\":2,\"rechargetime\":\"1700100000\",\"status\":1},"
                + "{\"id\":3,\"uid\":" + uid + ",\"rechargemoney\":\"70.00\",\"rechargetype\":2,\"rechargetime\":\"1700200000\",\"status\":0}]");
        // withdraw_type 0, 1 and 2 are expected to show as 支付宝, 银行卡 and 微信.
        StandIn.table("withdrawals", "[{\"id\":1,\"uid\":" + uid + ",\"withdraw_type\":0,\"withdraw_money\":\"10.00\",\"add_time\":\"1700000000\"},"
                + "{\"id\":2,\"uid\":" + uid + ",\"withdraw_type\":1,\"withdraw_money\":\"20.00\",\"add_time\":\"1700100000\"},"
                + "{\"id\":3,\"uid\":" + uid + ",\"withdraw_type\":2,\"withdraw_money\":\"30.00\",\"add_time\":\"1700200000\"}]");
        WalletYueActivity balance = open(hub(), R.id.yueLayout, WalletYueActivity.class);

        ConsumptionDetailCActivity consumption = open(balance, R.id.consumption_detailsLayout, ConsumptionDetailCActivity.class);
        assertEquals("消费明细", text(consumption, R.id.action_title));
        // The -34.00 row is newer, so it comes before -27.00. The sign goes before ¥, and the
        // other user's -9.00 is absent.
        assertArrayEquals(new String[]{"购买黑木耳 | " + at(1700200000) + " | -¥34.00", "购买有机大米 | " + at(1700100000) + " | -¥27.00"},
                rows(consumption, R.id.recyclerview, 2));

        RechargeRecordeActivity recharges = open(balance, R.id.recharge_recordLayout, RechargeRecordeActivity.class);
        // The 70.00 recharge with status 0 is left out, so only two rows show.
        assertArrayEquals(new String[]{"微信 | " + at(1700100000) + " | ¥300.00", "支付宝 | " + at(1700000000) + " | ¥500.00"},
                rows(recharges, R.id.recyclerview, 2));

        PullCashRecordActivity withdrawals = open(balance, R.id.getcash_recordLayout, PullCashRecordActivity.class);
        assertEquals("提现记录", text(withdrawals, R.id.action_title));
        // Withdrawal amounts are shown bare, without the ¥ that the other lists add.
        assertArrayEquals(new String[]{"微信 | " + at(1700200000) + " | 30.00", "银行卡 | " + at(1700100000) + " | 20.00",
                "支付宝 | " + at(1700000000) + " | 10.00"}, rows(withdrawals, R.id.recyclerview, 3));

        SallIncomeActivity income = open(balance, R.id.sales_revenueLayout, SallIncomeActivity.class);
        // Sales income and operation bonus each show their single matching row, with ¥ before the
        // amount.
        assertArrayEquals(new String[]{"寄售商品售出 | " + at(1700300000) + " | ¥68.00"}, rows(income, R.id.recyclerview, 1));

        OperationBonusActivity operation = open(balance, R.id.operation_bonusLayout, OperationBonusActivity.class);
        assertArrayEquals(new String[]{"运营分红 | " + at(1700400000) + " | ¥15.50"}, rows(operation, R.id.recyclerview, 1));

        CultivateDividendsActivity cultivation = open(balance, R.id.cultivate_dividendsLayout, CultivateDividendsActivity.class);
        assertEquals("培育分红", text(cultivation, R.id.action_title));
        View noData = cultivation.findViewById(R.id.iv_no_data);
        // With no rows, the no-data image becomes visible while easylayout stays GONE.
        StandIn.until(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, cultivation.findViewById(R.id.easylayout).getVisibility());
    }
}
