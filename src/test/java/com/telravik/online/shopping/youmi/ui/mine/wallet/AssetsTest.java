/*
 * One Robolectric test follows the ecological-assets screen, then the rat-coin screen it links to,
 * then the how-to-earn article. The coin_records table is seeded with two rows for the user and
 * one for another user. The test then checks that both screens show the same totals and the same
 * two records, newest first. The coin helper builds each coin_records row as a JSON string.
 */
package com.telravik.online.shopping.youmi.ui.mine.wallet;

import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.hub;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.open;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.rows;
import static com.telravik.online.shopping.youmi.ui.mine.wallet.WalletSteps.tap;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.home.NewsDetailActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shengtai.ShengtaizichanActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shubi.MyshubiActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.LocalDate;

/** Ecological assets and rat coins, summary and detail, and the how-to-earn article. */
@RunWith(RobolectricTestRunner.class)
public class AssetsTest {

    /**
     * Builds one coin_records row with source_id fixed to "1". Title and time are pasted in
     * without escaping, so neither may contain a double quote.
     */
    private static String coin(int id, long uid, int type, int number, String title, String time) {
        return "{\"id\":" + id + ",\"uid\":" + uid + ",\"type\":" + type + ",\"source_id\":\"1\",\"number\":" + number
                + ",\"title\":\"" + title + "\",\"create_time\":\"" + time + "\"}";
    }

    @Test
    public void assetsAndCoinsShowTheirTotalsAndRecordsAndLinkToTheArticle() {
        // The last two wallet figures, 800 and 200, are what the assets screen is expected to show
        // as its total and its locked amount.
        long uid = WalletSteps.userWithWallet("0.00", "0.00", 0, 800, 200).getId();
        // Dates are taken from the clock at run time, so the rows always fall on today and
        // yesterday.
        String today = LocalDate.now().toString();
        String yesterday = LocalDate.now().minusDays(1).toString();
        // The third row belongs to uid + 1, so it must appear in none of this user's totals or
        // lists.
        StandIn.table("coin_records", "[" + coin(1, uid, 2, 5, "阅读资讯", yesterday + " 09:30:00")
                + "," + coin(2, uid, 3, 10, "每日签到", today + " 08:00:00")
                + "," + coin(3, uid + 1, 3, 10, "每日签到", today + " 08:00:00") + "]");
        // Expected rows run newest first, with seconds dropped from the time: "title | yyyy-MM-dd
        // HH:mm | number".
        String[] records = {"每日签到 | " + today + " 08:00 | 10", "阅读资讯 | " + yesterday + " 09:30 | 5"};

        ShengtaizichanActivity assets = open(hub(), R.id.shengtaizichanLayout, ShengtaizichanActivity.class);
        StandIn.until(() -> text(assets, R.id.txt_shengtaizichannumber).equals("800"));
        assertEquals("200", text(assets, R.id.txt_suocangshengtai));
        // Daily income counts only today's rows for this user: 10 from the sign-in. Yesterday's 5
        // and the other user's 10 are left out.
        assertEquals("10", text(assets, R.id.txt_meirishouyi));
        assertArrayEquals(records, rows(assets, R.id.recyclerview, 2));

        MyshubiActivity coins = open(assets, R.id.txt_go_myshubi, MyshubiActivity.class);
        // The coin total is 10 + 5 = 15 across both of the user's rows, again without the other
        // user's 10.
        StandIn.until(() -> text(coins, R.id.txt_shubinumber).equals("15"));
        assertEquals("800", text(coins, R.id.txt_shengtaizichan));
        assertArrayEquals(records, rows(coins, R.id.recyclerview, 2));

        tap(coins, R.id.txt_shubiget);
        // The article intent is taken from the application's started activities and then built by
        // hand, so the article's own loading can be checked.
        Intent howTo = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ActivityController<NewsDetailActivity> article = Robolectric.buildActivity(NewsDetailActivity.class, howTo).setup();
        StandIn.until(() -> text(article.get(), R.id.txt_title).equals("如何获得鼠币"));
        // The article is taken through pause, stop and destroy once its title has loaded.
        article.pause().stop().destroy();
    }
}
