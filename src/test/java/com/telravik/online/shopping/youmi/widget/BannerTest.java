/*
 * Robolectric tests of the banner carousel on the Home and Shop tabs. Each test builds
 * TabFragmentActivity, finds a tab's view through tabView, and waits with StandIn.until before
 * reading the pager. The first test taps every page and collects the product ids. The second
 * shrinks the carousel rows from three to two while the pager sits on the last page. The third
 * gives an empty list and checks, after the activity is destroyed, that the banner is GONE and its
 * timer is shut down.
 */
package com.telravik.online.shopping.youmi.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.TabFragment;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.HomeFragment;
import com.telravik.online.shopping.youmi.ui.shop.ShopFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ScheduledExecutorService;

/** The banner carousel (/index/carousel) on the Home and Shop tabs. */
@RunWith(RobolectricTestRunner.class)
public class BannerTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void theBannersShowOnHomeAndShopAndATapOpensTheirProduct() {
        TabFragmentActivity main = Robolectric.buildActivity(TabFragmentActivity.class).setup().get();
        // tabView throws AssertionError for any fragment class it can't find, so btn3 is clicked
        // before either tab is looked up.
        main.findViewById(R.id.btn3).performClick();
        for (Class<? extends Fragment> tab : new Class[]{HomeFragment.class, ShopFragment.class}) {
            View banner = tabView(main, tab).findViewById(R.id.pager);
            // The adapter is read only once the banner turns VISIBLE. The last test shows that an
            // empty carousel leaves the banner GONE.
            StandIn.until(() -> banner.getVisibility() == View.VISIBLE);
            ViewPager pages = banner.findViewById(R.id.viewpager);
            assertEquals(2, pages.getAdapter().getCount());
            Set<Integer> opened = new HashSet<>();
            // The loop walks attached child views, not adapter positions. By default ViewPager
            // keeps the current page and one on each side attached, so with two pages both banners
            // are children here.
            for (int i = 0; i < pages.getChildCount(); i++) {
                pages.getChildAt(i).performClick();
                Intent detail = StandIn.nextStarted();
                assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());
                // A missing id extra reads as 0, which would make the set check below fail.
                opened.add(detail.getIntExtra("id", 0));
            }
            // The ids are compared as sets, so the order of the children doesn't matter. Two taps
            // that opened the same product would leave only one id and fail.
            assertEquals(new HashSet<>(Arrays.asList(3, 10)), opened);
        }
    }

    @Test
    public void aShorterBannerListAfterTheLastPageKeepsSwiping() {
        StandIn.table("carousel", "[{\"id\": 3, \"imgurl\": \"/uploads/carousel/1.png\"}, {\"id\": 10, \"imgurl\": \"/uploads/carousel/2.png\"},"
                + " {\"id\": 11, \"imgurl\": \"/uploads/carousel/3.png\"}]");
        ActivityController<TabFragmentActivity> main = Robolectric.buildActivity(TabFragmentActivity.class).setup();
        ViewPager pages = tabView(main.get(), HomeFragment.class).findViewById(R.id.viewpager);
        StandIn.until(() -> pages.getAdapter().getCount() == 3);
        // Index 2 is the last of three pages, and one past the end of the two-row list that is set
        // next.
        pages.setCurrentItem(2);
        StandIn.table("carousel", "[{\"id\": 3, \"imgurl\": \"/uploads/carousel/1.png\"}, {\"id\": 10, \"imgurl\": \"/uploads/carousel/2.png\"}]");
        // The test relies on pause and resume making the Home tab read the carousel again. The
        // wait below passes only once the adapter holds two rows, and the move to 0 must then take
        // effect even though the old index 2 is now out of range.
        main.pause().resume();
        StandIn.until(() -> pages.getAdapter().getCount() == 2);
        pages.setCurrentItem(0);
        assertEquals(0, pages.getCurrentItem());
    }

    @Test
    public void aHiddenBannerStopsItsTimerWithItsScreen() throws Exception {
        StandIn.table("carousel", "[]");
        ActivityController<TabFragmentActivity> main = Robolectric.buildActivity(TabFragmentActivity.class).setup();
        PagerShowView banner = tabView(main.get(), HomeFragment.class).findViewById(R.id.pager);
        main.pause().stop().destroy();
        // The field is read by name through reflection, so renaming it in PagerShowView makes
        // getDeclaredField throw NoSuchFieldException.
        Field timer = PagerShowView.class.getDeclaredField("scheduledExecutorService");
        timer.setAccessible(true);
        assertEquals(View.GONE, banner.getVisibility());
        assertTrue(((ScheduledExecutorService) timer.get(banner)).isShutdown());
    }

    /**
     * Returns the view of the first fragment of class tab found through the fragment manager of a
     * TabFragment. It gives null if that fragment has not created its view yet.
     */
    private static View tabView(TabFragmentActivity main, Class<? extends Fragment> tab) {
        for (Fragment outer : main.getSupportFragmentManager().getFragments()) {
            if (outer instanceof TabFragment) {
                for (Fragment inner : outer.getFragmentManager().getFragments()) {
                    if (tab.isInstance(inner)) {
                        return inner.getView();
                    }
                }
            }
        }
        throw new AssertionError("no " + tab.getSimpleName());
    }
}
