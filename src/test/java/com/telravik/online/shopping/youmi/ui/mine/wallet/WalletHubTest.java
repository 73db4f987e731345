/*
 * Drives the wallet hub under Robolectric. One test seeds a signed-in user's wallet, checks the
 * hub's title, then opens the balance screen from the hub's balance row. The other starts with
 * nobody signed in and expects the hub to close itself as soon as it is set up.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.hub;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.mine.wallet.yue.WalletYueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The wallet hub and the balance screen with available and frozen money. */
@RunWith(RobolectricTestRunner.class)
public class WalletHubTest {

    @Test
    public void hubOpensTheBalanceWithAvailableAndFrozenMoney() {
        WalletSteps.userWithWallet("1250.00", "100.00", 0, 0, 0);
        WalletActivity hub = hub();
        assertEquals("我的钱包", text(hub, R.id.action_title));

        WalletYueActivity balance = open(hub, R.id.yueLayout, WalletYueActivity.class);
        // The balance comes from the server after the screen opens, so the test waits for the
        // available amount before it reads the frozen one.
        StandIn.until(() -> text(balance, R.id.available_balance).equals("￥1250.00"));
        assertEquals("￥100.00", text(balance, R.id.frozen_balance));
    }

    @Test
    public void hubClosesWhenNobodyIsSignedIn() {
        // start() with no signIn afterwards leaves no user, which is the only difference from the
        // first test's setup.
        StandIn.start();
        assertTrue(hub().isFinishing());
    }
}
