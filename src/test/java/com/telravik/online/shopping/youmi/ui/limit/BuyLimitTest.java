/*
 * Tests the sale screen BuyLimitActivity in both of its forms: the flash sale from home grid cell
 * 0 and the special offers from the home_miao view, told apart by their titles. The screen loads
 * its session tabs from the server and then adds a fragment that holds the goods list. goods()
 * waits for that fragment, so every read of the list goes through it. The tests cover ended items,
 * login before the detail screen, switching sessions, a state save before the tabs arrive, a
 * refresh during scrolling, and one recycled row bound to items in different states.
 */
package com.telravik.online.shopping.youmi.ui.limit;

import static com.telravik.online.shopping.youmi.StandIn.nextStarted;
import static com.telravik.online.shopping.youmi.ui.home.HomeJobs.rows;
import static com.telravik.online.shopping.youmi.ui.home.HomeJobs.tapRow;
import static com.telravik.online.shopping.youmi.ui.home.HomeJobs.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.HomeFragment;
import com.telravik.online.shopping.youmi.ui.home.HomeJobs;
import com.telravik.online.shopping.youmi.ui.limit.adapter.ProductLimitRecycleAdapter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BuyLimitTest {

    @Before
    public void setUp() {
        StandIn.start();
        HomeJobs.allowPermissions();
    }

    @After
    public void tearDown() {
        HomeJobs.closeAll();
    }

    /** The goods list of the sale's shown tab, once the server's tabs have added it. */
    public static RecyclerView goods(BuyLimitActivity limit) {
        // Waits until the fragment container holds a fragment, then returns that fragment's list.
        // Each call looks the fragment up again, so after a tab switch it returns the new
        // fragment's list.
        StandIn.until(() -> limit.getSupportFragmentManager().findFragmentById(R.id.fragment_container) != null);
        return limit.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView().findViewById(R.id.recyclerview);
    }

    @Test
    public void flashSaleAndSpecialOffersByCategory_anEndedItemSaysSo() {
        HomeFragment home = HomeJobs.openHome();
        GridView grid = home.getView().findViewById(R.id.gridview);
        StandIn.until(() -> grid.getAdapter().getCount() == 10);
        HomeJobs.tapCell(grid, 0, R.id.layout);
        BuyLimitActivity sale = HomeJobs.open(BuyLimitActivity.class, nextStarted());
        assertEquals("限时抢购", ((TextView) sale.findViewById(R.id.action_title)).getText().toString());
        RecyclerView tabs = sale.findViewById(R.id.recyclerview);
        rows(tabs, 3);
        // The first tab is the current session. Its first item shows the price 18.80 and 30
        // already sold.
        assertEquals("今日10:00", text(tabs, 0, R.id.name));
        RecyclerView goods = goods(sale);
        rows(goods, 3);
        assertEquals("有机大米5kg", text(goods, 0, R.id.title));
        assertEquals("18.80", text(goods, 0, R.id.price));
        assertEquals("已抢：30", text(goods, 0, R.id.yiqiangshuliang));

        // Row 1 is an ended item, so its tap only shows the ended toast and starts nothing. Row 0
        // needs a signed-in user before it opens the detail screen.
        tapRow(goods, 1, R.id.layout);
        assertEquals("已结束，敬请期待下期活动", ShadowToast.getTextOfLatestToast());
        tapRow(goods, 0, R.id.layout);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        StandIn.signIn("13800000004");
        tapRow(goods, 0, R.id.layout);
        Intent product = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("有机大米5kg", ((ProductBean) product.getSerializableExtra("productBean")).getGoodsname());
        assertTrue(product.getBooleanExtra("isLimit", false));

        tapRow(tabs, 2, R.id.layout);
        // Tapping tab 2 replaces the fragment. Waiting for a different list keeps the next reads
        // off the old one.
        StandIn.until(() -> goods(sale) != goods);
        rows(goods(sale), 2);
        // The toasts are cleared so the assertion below can only see the toast from this tap.
        ShadowToast.reset();
        tapRow(goods(sale), 0, R.id.layout);
        assertEquals("已结束，敬请期待下期活动", ShadowToast.getTextOfLatestToast());

        // The special offers form is the same activity, opened from a different home view.
        home.getView().findViewById(R.id.home_miao).performClick();
        BuyLimitActivity offers = HomeJobs.open(BuyLimitActivity.class, nextStarted());
        assertEquals("特价秒杀", ((TextView) offers.findViewById(R.id.action_title)).getText().toString());
        rows(goods(offers), 2);
        assertEquals("五常稻花香", text(goods(offers), 0, R.id.title));
    }

    private static BuyLimitActivity openSale() {
        return HomeJobs.open(BuyLimitActivity.class, new Intent(RuntimeEnvironment.getApplication(), BuyLimitActivity.class));
    }

    @Test
    public void aSaleLeftBeforeItsSessionsCameShowsTheFirstSessionsGoodsOnReturn() {
        // no frame runs between the steps, so the sessions come after the screen saved its state
        ActivityController<BuyLimitActivity> screen = Robolectric.buildActivity(BuyLimitActivity.class).create().start().resume();
        screen.pause().stop().saveInstanceState(new Bundle());
        RecyclerView tabs = screen.get().findViewById(R.id.recyclerview);
        // The tabs arrive while the screen is stopped, after its state was already saved.
        // Restarting must still show the first session's goods.
        StandIn.until(() -> tabs.getAdapter().getItemCount() == 3);
        screen.restart().resume().visible();
        rows(goods(screen.get()), 3);
        assertEquals("有机大米5kg", text(goods(screen.get()), 0, R.id.title));
        // The screen is taken all the way to destroy, so this test leaves it finished.
        screen.pause().stop().destroy();
    }

    @Test
    public void aListPulledDownScrollsWhileItsNewRowsAreOnTheWay() {
        HomeJobs.moreRows("limit_goods", 7, "price");
        RecyclerView goods = goods(openSale());
        rows(goods, 10);
        // In this screen the refresh layout is the goods list's direct parent, so it is reached
        // through getParent.
        HomeJobs.pullDown((View) goods.getParent());
        goods.scrollBy(0, 2000);
        rows(goods, 10);
    }

    @Test
    public void aRowShownAgainForAnotherItemShowsOnlyThatItem() {
        RecyclerView goods = goods(openSale());
        rows(goods, 3);
        ProductLimitRecycleAdapter adapter = (ProductLimitRecycleAdapter) goods.getAdapter();
        // A holder created outside the list's layout is bound to item 1 (ended), then item 0 (on
        // sale), then item 1 again. Each bind must therefore clear whatever the previous bind set.
        ProductLimitRecycleAdapter.ViewHolders row = adapter.createViewHolder(goods, 0);
        adapter.bindViewHolder(row, 1);
        adapter.bindViewHolder(row, 0);
        // After binding item 0 on a holder that showed item 1, no ended-marker background may
        // remain.
        assertNull("an item on sale has no ended marker", row.itemView.findViewById(R.id.ll_image).getBackground());
        adapter.bindViewHolder(row, 1);
        // When item 1 is bound again after item 0, the picture set for item 0 must not stay.
        assertNull("an ended item has no picture over its marker", ((ImageView) row.itemView.findViewById(R.id.image)).getDrawable());
    }
}
