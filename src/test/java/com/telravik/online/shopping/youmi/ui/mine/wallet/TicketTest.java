/*
 * One Robolectric test covers tickets: a user with 20 tickets sees one history row, then gives 5
 * to another user by mobile number. The gift dialog is a DialogFragment tagged "give". Its fields
 * are reached through the dialog window's decor view, since they are not part of the activity's
 * layout. A confirm with no number must show a toast, and a full one must finish the screen. Both
 * wallets are checked afterwards.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.StandIn.toast;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.hub;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.open;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.rows;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.view.View;
import android.widget.EditText;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.mine.wallet.WarehouseReceipt.WReceiptActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The ticket balance and history, and giving tickets to another user by mobile number. */
@RunWith(RobolectricTestRunner.class)
public class TicketTest {

    @Test
    public void ticketsShowTheirHistoryAndGoToTheUserOfTheNumberGiven() {
        long uid = WalletSteps.userWithWallet("0.00", "0.00", 20, 0, 0).getId();
        // The recipient must exist, so the friend signs in first; signing back in with
        // WalletSteps.MOBILE makes the giver the active user again.
        long friend = StandIn.signIn("13900139000").getId();
        StandIn.signIn(WalletSteps.MOBILE);
        StandIn.table("ticket_logs", "[{\"id\":1,\"uid\":" + uid + ",\"note\":\"购物赠送\",\"changeticket\":20,\"changetime\":1700100000}]");

        WReceiptActivity tickets = open(hub(), R.id.cangchuLayout, WReceiptActivity.class);
        StandIn.until(() -> text(tickets, R.id.umied_bj_value).equals("20"));
        // The expected time is the same epoch value in milliseconds, formatted in the same local
        // pattern the list uses.
        String when = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(1700100000000L));
        assertArrayEquals(new String[]{"购物赠送 | " + when + " | 20"}, rows(tickets, R.id.recyclerview, 1));

        tap(tickets, R.id.bt_zeng_song);
        // The dialog is added after the tap, so the test waits until the fragment manager can find
        // it by its tag.
        StandIn.until(() -> tickets.getFragmentManager().findFragmentByTag("give") != null);
        View give = ((DialogFragment) tickets.getFragmentManager().findFragmentByTag("give")).getDialog().getWindow().getDecorView();
        give.findViewById(R.id.bt_sure).performClick();
        // Confirming with an empty mobile field stops at the enter-the-number toast.
        assertEquals("请输入对方手机号", toast());

        ((EditText) give.findViewById(R.id.et_mobile)).setText("13900139000");
        ((EditText) give.findViewById(R.id.et_number)).setText("5");
        give.findViewById(R.id.bt_sure).performClick();
        // A successful gift closes the tickets screen, and only then are the toast and the wallets
        // checked.
        StandIn.until(tickets::isFinishing);
        assertEquals("赠送成功", toast());
        String wallets = StandIn.table("wallets");
        // The giver drops from 20 to 15 tickets and the friend goes from 0 to 5.
        assertTrue(wallets, wallets.contains("\"uid\":" + uid + ",\"money\":\"0.00\",\"freezemoney\":\"0.00\",\"ticket\":15"));
        assertTrue(wallets, wallets.contains("\"uid\":" + friend + ",\"money\":\"0.00\",\"freezemoney\":\"0.00\",\"ticket\":5"));
    }
}
