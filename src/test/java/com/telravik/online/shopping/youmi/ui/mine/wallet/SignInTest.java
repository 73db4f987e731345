/*
 * Robolectric tests for the daily rat-coin page EveryDayShubiActivity. One test seeds sign-ins for
 * the two days before today and signs in. It expects the button to lock, the coin total to rise by
 * 10, the popup to start, today's third calendar cell to be marked and the sign-in task to read as
 * done. Another test seeds one browsing record for today and checks the five task rows and the
 * screen each one opens. The last test shows that a user who is not signed in is sent to the login
 * screen.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.rows;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.ui.home.EveryNewsActivity;
import com.telravik.online.shopping.youmi.ui.mine.ShubiDialogActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shubi.EveryDayShubiActivity;
import com.telravik.online.shopping.youmi.ui.shop.InviteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.LocalDate;
import java.time.ZoneId;

/** The daily sign-in (7-day calendar, coin total, the coin popup) and the five daily coin tasks. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** The daily page, opened as the Mine and Home title bars open it. */
    private static EveryDayShubiActivity daily() {
        // The page is built with an explicit intent that targets it, like the one the Mine and
        // Home title bars send.
        return Robolectric.buildActivity(EveryDayShubiActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), EveryDayShubiActivity.class)).setup().get();
    }

    /**
     * Gives 09:00 local time, N days back, as epoch seconds; signins stores createtime as a
     * number, unlike the text create_time in coin_records.
     */
    private static long daysAgo(int days) {
        return LocalDate.now().minusDays(days).atTime(9, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void signingInGrantsTheCoinsShowsThePopupAndMarksTodayDone() {
        long uid = WalletSteps.userWithWallet("0.00", "0.00", 0, 0, 0).getId();
        // With sign-ins two days ago and yesterday, today is the third day, so the cell at index 2
        // is the one that becomes signed in.
        StandIn.table("signins", "[{\"id\":1,\"uid\":" + uid + ",\"createtime\":" + daysAgo(2) + "},{\"id\":2,\"uid\":" + uid
                + ",\"createtime\":" + daysAgo(1) + "}]");
        // Yesterday's 10-coin sign-in makes the starting total 10; signing in today should make it
        // 20.
        StandIn.table("coin_records", "[{\"id\":1,\"uid\":" + uid + ",\"type\":3,\"source_id\":\"1\",\"number\":10,\"title\":\"每日签到\","
                + "\"create_time\":\"" + LocalDate.now().minusDays(1) + " 09:00:00\"}]");
        EveryDayShubiActivity daily = daily();
        StandIn.until(() -> text(daily, R.id.txt_shubinumber).equals("10"));
        assertEquals("去签到", text(daily, R.id.bt_goqiandao));
        StandIn.readable(daily.findViewById(R.id.bt_goqiandao));

        tap(daily, R.id.bt_goqiandao);
        // Signing in both relabels the button and moves the task count from none to 1 of 5.
        StandIn.until(() -> text(daily, R.id.bt_goqiandao).equals("已签到") && text(daily, R.id.txt_percent).equals("(1/5)"));
        assertFalse(daily.findViewById(R.id.bt_goqiandao).isEnabled());
        assertEquals("20", text(daily, R.id.txt_shubinumber));
        // The coin popup is started as a separate activity, read from the next started intent.
        assertEquals(ShubiDialogActivity.class.getName(), StandIn.nextStarted().getComponent().getClassName());
        GridView days = daily.findViewById(R.id.gridview);
        TextView third = days.getChildAt(2).findViewById(R.id.txt_score);
        assertEquals("已签到", third.getText().toString());
        // Of the five task rows, the sign-in task is the last one, at index 4.
        assertEquals("每日签到得鼠币+10 | 已完成", rows(daily, R.id.recyclerview, 5)[4]);
        StandIn.readable(daily.findViewById(R.id.bt_goqiandao));
        StandIn.readable(third);
        StandIn.readable(WalletSteps.row(daily, R.id.recyclerview, 0).findViewById(R.id.txt_gofinish));
        StandIn.readable(WalletSteps.row(daily, R.id.recyclerview, 4).findViewById(R.id.txt_gofinish));
        StandIn.screenshot(daily, "daily-signed-in");
        // The new coin row must carry this user's uid, type 3, source_id "1" and 10 coins.
        assertTrue(StandIn.table("coin_records").contains("\"uid\":" + uid + ",\"type\":3,\"source_id\":\"1\",\"number\":10"));
    }

    @Test
    public void dailyTasksShowWhatIsDoneTodayAndOpenTheirScreens() {
        UserBean user = WalletSteps.userWithWallet("0.00", "0.00", 0, 0, 0);
        // A type 1, source_id "3" record from today marks the browse-goods task done. The task
        // still shows +100 although the record holds 5.
        StandIn.table("coin_records", "[{\"id\":1,\"uid\":" + user.getId() + ",\"type\":1,\"source_id\":\"3\",\"number\":5,"
                + "\"title\":\"浏览商品\",\"create_time\":\"" + LocalDate.now() + " 08:00:00\"}]");
        EveryDayShubiActivity daily = daily();
        StandIn.until(() -> text(daily, R.id.txt_percent).equals("(1/5)"));
        assertArrayEquals(new String[]{"看资讯得鼠币 | 去完成", "浏览商品得鼠币+100 | 已完成", "浏览商品小视频得鼠币+100 | 去完成",
                "邀请好友得鼠币 | 去完成", "每日签到得鼠币+10 | 去完成"}, rows(daily, R.id.recyclerview, 5));

        WalletSteps.row(daily, R.id.recyclerview, 0).findViewById(R.id.txt_gofinish).performClick();
        assertEquals(EveryNewsActivity.class.getName(), StandIn.nextStarted().getComponent().getClassName());
        WalletSteps.row(daily, R.id.recyclerview, 1).findViewById(R.id.txt_gofinish).performClick();
        // A task that is already done opens nothing when tapped.
        assertNull(StandIn.nextStarted());
        WalletSteps.row(daily, R.id.recyclerview, 2).findViewById(R.id.txt_gofinish).performClick();
        Intent videos = StandIn.nextStarted();
        assertEquals(TabFragmentActivity.class.getName(), videos.getComponent().getClassName());
        // The video task opens the tab screen with index 1.
        assertEquals(1, videos.getIntExtra("index", 0));
        WalletSteps.row(daily, R.id.recyclerview, 3).findViewById(R.id.txt_gofinish).performClick();
        Intent invite = StandIn.nextStarted();
        assertEquals(InviteActivity.class.getName(), invite.getComponent().getClassName());
        // The invite screen receives the user's token as its qrcodeString extra.
        assertEquals(user.getToken(), invite.getStringExtra("qrcodeString"));
    }

    @Test
    public void theDailyPageAsksForASignInFirst() {
        // Only StandIn.start runs here, with no sign-in, and opening the page then leads to
        // LoginActivity.
        StandIn.start();
        daily();
        assertEquals(LoginActivity.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }
}
