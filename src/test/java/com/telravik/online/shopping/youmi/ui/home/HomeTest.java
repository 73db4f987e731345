/*
 * Tests the Home tab as the launcher opens it, together with the screens its parts lead to.
 * HomeJobs builds the screens and performs the taps, drags and waits, while StandIn supplies the
 * server tables, sign-in and the intents that were started. Each test grants permissions first and
 * closes the screens it opened afterward. The checks cover the headline flipper, shortcut grid,
 * category tabs and product feed, paging and refresh within a chosen tab, the member-status
 * request for signed-in users, the hot tab's list shown on its own, and where each shortcut and
 * header icon leads.
 */
package com.telravik.online.shopping.youmi.ui.home;

import static com.telravik.online.shopping.youmi.StandIn.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductType;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.adapter.EverydaytabRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.home.adapter.HomeProductRecycleAdapter;
import com.telravik.online.shopping.youmi.ui.limit.BuyLimitActivity;
import com.telravik.online.shopping.youmi.ui.mine.MessageListActivity;
import com.telravik.online.shopping.youmi.ui.mine.wallet.shubi.EveryDayShubiActivity;
import com.telravik.online.shopping.youmi.ui.shop.ProductListActivity;
import com.telravik.online.shopping.youmi.util.PreferencesTool;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    @Before
    public void setUp() {
        StandIn.start();
        HomeJobs.allowPermissions();
    }

    @After
    public void tearDown() {
        HomeJobs.closeAll();
    }

    @Test
    public void homeShowsItsPartsAndATileOpensLoginThenTheProduct() {
        HomeFragment home = HomeJobs.openHome();
        View root = home.getView();
        RecyclerView feed = root.findViewById(R.id.recyclerview_shop);
        RecyclerView tabs = root.findViewById(R.id.recyclerview);
        GridView grid = root.findViewById(R.id.gridview);
        ViewFlipper headlines = root.findViewById(R.id.nearby_flipper);
        // All four parts must be filled before any of them is checked: 3 headlines, 10 shortcuts,
        // 4 tabs and a visible pager.
        StandIn.until(() -> headlines.getChildCount() == 3 && grid.getAdapter().getCount() == 10
                && tabs.getAdapter().getItemCount() == 4 && root.findViewById(R.id.pager).getVisibility() == View.VISIBLE);
        HomeJobs.rows(feed, 4);

        // No user is signed in here, so the member-status path must not have been served.
        assertFalse(HomeJobs.served("/api/index/getMemberStatus"));
        assertTrue(((TextView) headlines.getChildAt(0).findViewById(R.id.tv_banner1)).getText().toString().startsWith("新用户注册即送鼠币"));
        assertEquals("热门", ((TextView) headlines.getChildAt(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("热门推送", HomeJobs.text(tabs, 0, R.id.name));
        assertEquals("生鲜", HomeJobs.text(tabs, 2, R.id.name));
        assertEquals("野生蜂蜜", HomeJobs.text(feed, 0, R.id.title));

        HomeJobs.tapRow(feed, 0, R.id.layout);
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());

        // After sign-in, tapping feed row 1 opens the product detail with that row's ProductBean
        // and produceType 1.
        StandIn.signIn("13800000001");
        HomeJobs.tapRow(feed, 1, R.id.layout);
        Intent product = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("阳光玫瑰葡萄", ((ProductBean) product.getSerializableExtra("productBean")).getGoodsname());
        assertEquals(1, product.getIntExtra("produceType", 0));
    }

    @Test
    public void theFeedPagesRefreshesAndKeepsToTheChosenTab() {
        // Adds 8 copies of product 5 marked active and 4 copies of product 9 moved to category 2.
        // The hot feed shows 10 rows, and pushing up brings it to 12, so row 11 is copy 8. The
        // category 2 tab likewise reaches 12 with copy 4 last.
        HomeJobs.moreProducts(5, 8, "isactive", 1);
        HomeJobs.moreProducts(9, 4, "category_id", 2);
        HomeFragment home = HomeJobs.openHome();
        RecyclerView feed = home.getView().findViewById(R.id.recyclerview_shop);
        RecyclerView tabs = home.getView().findViewById(R.id.recyclerview);
        View layout = home.getView().findViewById(R.id.easylayout);
        HomeJobs.rows(feed, 10);

        HomeJobs.pushUp(layout);
        HomeJobs.rows(feed, 12);
        assertEquals("野生蜂蜜 8", HomeJobs.text(feed, 11, R.id.title));

        HomeJobs.tapRow(tabs, 2, R.id.layout);
        HomeJobs.rows(feed, 10);
        HomeJobs.pushUp(layout);
        HomeJobs.rows(feed, 12);
        assertEquals("赣南脐橙 4", HomeJobs.text(feed, 11, R.id.title));

        // Refreshing while category 2 is chosen must bring back a first page of 10 rows, all in
        // category 2.
        HomeJobs.pullDown(layout);
        HomeJobs.rows(feed, 10);
        for (int i = 0; i < 10; i++) {
            assertEquals(2, ((HomeProductRecycleAdapter) feed.getAdapter()).getData().get(i).getCategory_id());
        }
    }

    @Test
    public void tabsFetchedWhenNoneAreCachedStartWithTheHotTab_soTheFirstCategoryShowsItsGoods() {
        HomeFragment home = HomeJobs.openHome();
        RecyclerView feed = home.getView().findViewById(R.id.recyclerview_shop);
        RecyclerView tabs = home.getView().findViewById(R.id.recyclerview);
        TokenApplication app = (TokenApplication) home.getActivity().getApplication();
        HomeJobs.rows(tabs, 4);
        // Deleting the cached type list and calling onResume makes Home fetch the tabs again; the
        // wait ends once the cache holds them again.
        app.deleteObject("product_getTypeList");
        home.onResume();
        StandIn.until(() -> app.isReadDataCache("product_getTypeList"));
        HomeJobs.rows(tabs, 4);
        assertEquals("热门推送", HomeJobs.text(tabs, 0, R.id.name));

        // The second tab must show 8 goods, all in category 1.
        HomeJobs.tapRow(tabs, 1, R.id.layout);
        HomeJobs.rows(feed, 8);
        for (int i = 0; i < 8; i++) {
            assertEquals(1, ((HomeProductRecycleAdapter) feed.getAdapter()).getData().get(i).getCategory_id());
        }
    }

    @Test
    public void aMemberWhoseStatusCannotBeReadStillGetsTheTabs() {
        UserBean user = StandIn.signIn("13800000002");
        // The signed-in user's server row gets token 0. The test waits until member status has
        // been requested, then still expects the 4 tabs.
        HomeJobs.change("users", (int) user.getId(), "token", 0);
        HomeFragment home = HomeJobs.openHome();
        RecyclerView tabs = home.getView().findViewById(R.id.recyclerview);
        StandIn.until(() -> HomeJobs.served("/api/index/getMemberStatus"));
        HomeJobs.rows(tabs, 4);
        assertEquals("热门推送", HomeJobs.text(tabs, 0, R.id.name));
    }

    /** The hot tab's own list (HomeProductListFragment of type id 0), shown alone. */
    private static HomeProductListFragment hotList() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductType hot = new ProductType();
        hot.setId(0);
        hot.setCategory_name("热门推送");
        // The fragment gets a type with id 0 and the argument 1. commitNow adds it synchronously,
        // so its view exists as soon as this method returns.
        HomeProductListFragment list = new HomeProductListFragment(hot, 1);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, list).commitNow();
        return list;
    }

    @Test
    public void theHotTabsOwnListRefreshesWithTheHotGoods() {
        HomeProductListFragment list = hotList();
        RecyclerView feed = list.getView().findViewById(R.id.recyclerview);
        HomeJobs.rows(feed, 4);

        HomeJobs.pullDown(list.getView().findViewById(R.id.easylayout));
        HomeJobs.rows(feed, 4);
        assertEquals("野生蜂蜜", HomeJobs.text(feed, 0, R.id.title));
    }

    @Test
    public void theHotTabsOwnListEmptiesTheShownGoodsOnRefresh_soAScrollThenBindsNoMissingRow() {
        // 8 extra active products make the hot list's first page 10 rows. The scroll runs before
        // the refresh reply arrives, and the list must end at 10 rows again.
        HomeJobs.moreProducts(5, 8, "isactive", 1);
        HomeProductListFragment list = hotList();
        RecyclerView feed = list.getView().findViewById(R.id.recyclerview);
        HomeJobs.rows(feed, 10);

        HomeJobs.pullDown(list.getView().findViewById(R.id.easylayout));
        feed.scrollBy(0, 2000);
        HomeJobs.rows(feed, 10);
    }

    @Test
    public void aDailyTabWithoutAListenerTakesATap() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The adapter is used on its own: a holder is created and bound by hand, and no click
        // listener is ever set, so the tap must go through without one.
        EverydaytabRecycleAdapter adapter = new EverydaytabRecycleAdapter(screen);
        adapter.setData(new ArrayList<>(Collections.singletonList(new ProductType(1, "精选"))));
        RecyclerView tabs = new RecyclerView(screen);
        tabs.setLayoutManager(new LinearLayoutManager(screen));
        EverydaytabRecycleAdapter.ViewHolder tab = adapter.onCreateViewHolder(tabs, 0);
        adapter.onBindViewHolder(tab, 0);
        tab.itemView.findViewById(R.id.layout).performClick();
        assertEquals("精选", ((TextView) tab.itemView.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void aSignedInMembersStatusIsRecorded() {
        UserBean user = StandIn.signIn("13800000002");
        // With status 1 on the signed-in user's server row, opening Home must store 1 under the
        // "states" preference.
        HomeJobs.change("users", (int) user.getId(), "status", 1);
        HomeFragment home = HomeJobs.openHome();
        StandIn.until(() -> PreferencesTool.getInt(home.getActivity(), "states") == 1);
    }

    @Test
    public void eachShortcutAndHeaderIconOpensItsScreen() {
        HomeFragment home = HomeJobs.openHome();
        View root = home.getView();
        GridView grid = root.findViewById(R.id.gridview);
        StandIn.until(() -> grid.getAdapter().getCount() == 10);
        // screens[i] is the screen that cell i opens. Cell 0 also passes kind 0. For cells 1 to 6,
        // categories[i] is the id of the productType passed, giving 1, 3, 4, 5, 6 and 7;
        // categories[0] is never read. For cells 7 to 9 only the screen is checked.
        Class<?>[] screens = {BuyLimitActivity.class, ProductListActivity.class, ProductListActivity.class,
                ProductListActivity.class, ProductListActivity.class, ProductListActivity.class, ProductListActivity.class,
                EveryNewsActivity.class, UniversityActivity.class, ShoperListActivity.class};
        int[] categories = {0, 1, 3, 4, 5, 6, 7};
        for (int i = 0; i < 10; i++) {
            HomeJobs.tapCell(grid, i, R.id.layout);
            Intent started = nextStarted();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            if (i == 0) {
                assertEquals(0, started.getIntExtra("kind", -1));
            } else if (i < 7) {
                ProductType type = (ProductType) started.getSerializableExtra("productType");
                assertEquals(categories[i], type.getId());
                assertEquals(((TextView) grid.getChildAt(i).findViewById(R.id.name)).getText().toString(), type.getCategory_name());
            }
        }
        // Each header icon in turn must start the screen at the same index in opened.
        int[] icons = {R.id.action_back, R.id.action_fav, R.id.home_discover, R.id.home_miao, R.id.img_home};
        Class<?>[] opened = {EveryDayShubiActivity.class, MessageListActivity.class, FindShopActivity.class,
                BuyLimitActivity.class, JihuoActivity.class};
        for (int i = 0; i < icons.length; i++) {
            root.findViewById(icons[i]).performClick();
            Intent started = nextStarted();
            assertEquals(opened[i].getName(), started.getComponent().getClassName());
        }
        // The header flash-sale icon is tapped again to check that it passes kind 1, where the
        // shortcut passed 0.
        root.findViewById(R.id.home_miao).performClick();
        assertEquals(1, nextStarted().getIntExtra("kind", -1));
    }
}
