/*
 * Covers the Discover tab of the main screen: a vertical video feed with one product per screen
 * height, paging, pull-to-refresh, coins for watching, favourites and sharing. openFeed builds the
 * main screen through ShopSteps, taps the second tab and stores the activity and the feed's
 * RecyclerView in fields. The tests and refresh then read those fields, so refresh only works
 * after openFeed. Server data is shaped per test with StandIn and ShopSteps helpers. tearDown
 * closes screens left open so the next test starts from nothing.
 */
package com.telravik.online.shopping.youmi.ui.discover;

import static com.telravik.online.shopping.youmi.StandIn.nextStarted;
import static com.telravik.online.shopping.youmi.StandIn.rows;
import static com.telravik.online.shopping.youmi.StandIn.tap;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.mainScreen;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.products;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.quickCoins;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.started;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.ui.mine.ShubiDialogActivity;
import com.telravik.online.shopping.youmi.ui.shop.ShopSteps;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;

@RunWith(RobolectricTestRunner.class)
public class DiscoverFeedTest {

    /**
     * Set by openFeed, or directly in the pause test; null before either runs.
     */
    private TabFragmentActivity main;
    private RecyclerView feed;

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        ShopSteps.closeScreens();
    }

    @Test
    public void feedShowsOneVideoAScreenLoadsMoreAndRefreshes() {
        StandIn.signIn("13800000001");
        // Each product gets a goodsvideo path built from its id, so id 3 gives
        // "/uploads/video/3.mp4" and every feed row has a video.
        products(p -> p.addProperty("goodsvideo", "/uploads/video/" + p.get("id") + ".mp4"));
        View first = openFeed();
        // The first page holds 10 items, but only one child is laid out because each item is as
        // tall as the feed.
        assertEquals(10, feed.getAdapter().getItemCount());
        assertEquals(1, feed.getChildCount());
        assertEquals(feed.getHeight(), first.getHeight());
        assertEquals("有机大米5kg", ((TextView) first.findViewById(R.id.tv_tejia_tip)).getText().toString());
        assertEquals("21.60", ((TextView) first.findViewById(R.id.pifajia)).getText().toString());

        // Scrolling ten screen heights reaches the end of page one, which loads page two and
        // brings the count to 20.
        feed.scrollBy(0, feed.getHeight() * 10);
        StandIn.until(() -> feed.getAdapter().getItemCount() == 20);
        // A fixed half-second wait lets any late requests reach the log before it is read.
        long end = System.currentTimeMillis() + 500;
        StandIn.until(() -> System.currentTimeMillis() > end);
        String log = StandIn.log();
        // Only the log after the last getFindList request is searched. A getFindInfo call made
        // before paging is ignored, but one made while loading page two fails the test.
        assertFalse("page 2 asks for the first video's coins",
                log.substring(log.lastIndexOf("/index/getFindList {")).contains("/index/getFindInfo"));

        // After a refresh, scrolling must leave the adapter with a single page of 10 rather than
        // appending to the old 20.
        refresh();
        feed.scrollBy(0, feed.getHeight() * 3);
        StandIn.until(() -> feed.getAdapter().getItemCount() == 10);
    }

    @Test
    public void anotherTabAndBackAfterMorePagesShowsEachVideoOnce() {
        // No user is signed in here. Leaving the tab through btn1 and coming back through btn2
        // must reload a single page of 10, without pages one and two repeated.
        products(p -> p.addProperty("goodsvideo", "/uploads/video/" + p.get("id") + ".mp4"));
        openFeed();
        feed.scrollBy(0, feed.getHeight() * 10);
        StandIn.until(() -> feed.getAdapter().getItemCount() == 20);
        tap(main.findViewById(R.id.btn1));
        tap(main.findViewById(R.id.btn2));
        StandIn.until(() -> feed.getAdapter().getItemCount() == 10);
    }

    /** A finger pulls the feed down from its top: pull-to-refresh. */
    private void refresh() {
        // The touches go to the feed's parent, which handles the pull. The feed is scrolled to the
        // top first and the scroll is settled by idling, so the drag begins at the first item.
        View refresh = (View) feed.getParent();
        feed.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        // Moves step 20 px from y=120 to 700, 30 moves in all, dragging the finger 600 px below
        // the down point before it lifts at 700.
        for (int y = 120; y <= 700; y += 20) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 700, 0));
    }

    /** The Discover tab, opened from the main screen, once its first page is shown. */
    private View openFeed() {
        main = mainScreen();
        tap(main.findViewById(R.id.btn2));
        feed = main.findViewById(R.id.rv_page2);
        // Waits for both adapter data and a laid-out child, so the row returned is bound and
        // measured.
        StandIn.until(() -> feed.getAdapter().getItemCount() > 0 && feed.getChildCount() > 0);
        return feed.getChildAt(0);
    }

    @Test
    public void watchingAVideoThirtySecondsEarnsItsCoins() {
        long uid = StandIn.signIn("13800000001").getId();
        openFeed();
        TextView percent = main.findViewById(R.id.txt_percent);
        // For a signed-in user the progress layout shows the earning label before any time has
        // passed.
        assertEquals(View.VISIBLE, main.findViewById(R.id.progress_layout).getVisibility());
        assertEquals("收益中", percent.getText().toString());
        quickCoins(tab(main, DiscoverFragment.class));
        StandIn.until(() -> "已获得".equals(percent.getText().toString()));
        assertTrue(started(ShubiDialogActivity.class));
        // Watching in the feed must write a row with type 4 and source_id 3, the first item's
        // product. The detail-page test expects type 1 for the same product.
        JsonObject coins = rows("coin_records").get(0).getAsJsonObject();
        assertEquals(uid, coins.get("uid").getAsLong());
        assertEquals(4, coins.get("type").getAsInt());
        assertEquals(3, coins.get("source_id").getAsInt());
    }

    @Test
    public void coinsAreEarnedAfterSigningInFromTheFeed() {
        openFeed();
        // The user signs in only after the feed is open; after a refresh, the coins must still be
        // credited to that user's uid.
        long uid = StandIn.signIn("13800000001").getId();
        quickCoins(tab(main, DiscoverFragment.class));
        refresh();
        TextView percent = main.findViewById(R.id.txt_percent);
        StandIn.until(() -> "已获得".equals(percent.getText().toString()));
        assertEquals(uid, rows("coin_records").get(0).getAsJsonObject().get("uid").getAsLong());
    }

    @Test
    public void leavingTheAppPausesTheCoinCountUntilItComesBack() {
        long uid = StandIn.signIn("13800000001").getId();
        ActivityController<TabFragmentActivity> screen = Robolectric.buildActivity(TabFragmentActivity.class).setup();
        main = screen.get();
        tap(main.findViewById(R.id.btn2));
        DiscoverFragment discover = tab(main, DiscoverFragment.class);
        // The fragment's private mProgressThread, read by reflection, must exist before the pause,
        // so counting has started when the screen leaves.
        StandIn.until(() -> ReflectionHelpers.getField(discover, "mProgressThread") != null);
        screen.pause();
        quickCoins(discover);
        long end = System.currentTimeMillis() + 1000;
        StandIn.until(() -> System.currentTimeMillis() > end);
        // After a full second with the screen paused, no coin row may exist even though quickCoins
        // was applied.
        assertEquals(0, rows("coin_records").size());

        // Resuming must let counting continue to the earned label and a row for this uid.
        screen.resume();
        TextView percent = main.findViewById(R.id.txt_percent);
        StandIn.until(() -> "已获得".equals(percent.getText().toString()));
        assertEquals(uid, rows("coin_records").get(0).getAsJsonObject().get("uid").getAsLong());
        discover.setUserVisibleHint(false);
        screen.pause().stop().destroy();
    }

    @Test
    public void aVideoWhoseCoinsCameTodayShowsThemEarned() {
        long uid = StandIn.signIn("13800000001").getId();
        // A row for product 3, dated today at 08:00, must show as already earned without starting
        // the reward dialog.
        StandIn.table("coin_records", "[{\"id\": 1, \"uid\": " + uid + ", \"type\": 4, \"source_id\": \"3\", \"number\": 5, "
                + "\"title\": \"观看视频\", \"create_time\": \"" + LocalDate.now() + " 08:00:00\"}]");
        openFeed();
        TextView percent = main.findViewById(R.id.txt_percent);
        StandIn.until(() -> "已获得".equals(percent.getText().toString()));
        assertFalse(started(ShubiDialogActivity.class));
    }

    @Test
    public void favouriteAndUnfavouriteFromTheFeed() {
        long uid = StandIn.signIn("13800000001").getId();
        // One follow row for goodsid 3 makes the first item start favourited with a count of 1.
        StandIn.table("follows", "[{\"id\": 1, \"uid\": " + uid + ", \"goodsid\": 3}]");
        View item = openFeed();
        TextView count = item.findViewById(R.id.sc_num_tv);
        ImageView icon = item.findViewById(R.id.icon_sc);
        assertEquals("1", count.getText().toString());
        assertEquals(R.mipmap.hw_iocn_sc, shadowOf(icon.getDrawable()).getCreatedFromResId());

        // Each tap toggles: the row and count drop to 0 with the empty icon, then return to 1 with
        // the filled icon.
        tap(icon);
        StandIn.until(() -> rows("follows").size() == 0 && "0".equals(count.getText().toString()));
        assertEquals(R.mipmap.collection_not, shadowOf(icon.getDrawable()).getCreatedFromResId());

        tap(icon);
        StandIn.until(() -> rows("follows").size() == 1 && "1".equals(count.getText().toString()));
        assertEquals(R.mipmap.hw_iocn_sc, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void favouriteWithoutSigningInOpensTheSignInThenWorksOnceSignedIn() {
        View item = openFeed();
        // Without a user the tap only opens LoginActivity and writes nothing. The same view then
        // works after signing in, with no reopening.
        tap(item.findViewById(R.id.icon_sc));
        assertTrue(started(LoginActivity.class));
        assertEquals(0, rows("follows").size());

        StandIn.signIn("13800000001");
        tap(item.findViewById(R.id.icon_sc));
        StandIn.until(() -> rows("follows").size() == 1);
    }

    @Test
    public void aFeedRefreshedAfterSigningInFromItShowsTheUsersFavourites() {
        openFeed();
        long uid = StandIn.signIn("13800000001").getId();
        // The follow row is added after the feed loaded, so only the refresh can bring the filled
        // icon to the first item.
        StandIn.table("follows", "[{\"id\": 1, \"uid\": " + uid + ", \"goodsid\": 3}]");
        refresh();
        StandIn.until(() -> R.mipmap.hw_iocn_sc
                == shadowOf(((ImageView) feed.getChildAt(0).findViewById(R.id.icon_sc)).getDrawable()).getCreatedFromResId());
    }

    @Test
    public void shareHandsTheProductToWeChat() {
        View item = openFeed();
        tap(item.findViewById(R.id.icon_fx));
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        tap(share.findViewById(R.id.share_wx));
        Intent chooser = nextStarted();
        // The chooser wraps the real share intent in EXTRA_INTENT. Its text must begin with the
        // product name and description and end with the share link.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.startsWith("云南普洱茶\n云南普洱茶，产地直供") && text.endsWith("https://shop.example/share/index.html"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }
}
