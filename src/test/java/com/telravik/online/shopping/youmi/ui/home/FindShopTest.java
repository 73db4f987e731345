/*
 * Tests the discover screen, opened either from Home's discover icon or directly by intent,
 * against StandIn's products and categories tables. Products are added before the screen opens so
 * the first page is full, and then the test drives paging by pushing up, switching tabs, the
 * no-data state of an empty category and pull-to-refresh.
 */
package com.telravik.online.shopping.youmi.ui.home;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FindShopTest {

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
    public void discoverGoodsByCategoryPagesAndShowsNoDataForAnEmptyOne() {
        // Adds 6 copies of product 1 with issale 1. The goods list's first page then shows 10
        // rows, and pushing up brings it to 12, the full set.
        HomeJobs.moreProducts(1, 6, "issale", 1);
        // This new category has no products, giving the fourth tab; choosing it must show the
        // no-data image and hide the goods list.
        HomeJobs.addRow("categories", "{\"id\": 8, \"category_name\": \"数码\"}");
        FindShopActivity find = HomeJobs.open(FindShopActivity.class, HomeJobs.fromHome(R.id.home_discover));
        RecyclerView tabs = find.findViewById(R.id.recy_type);
        RecyclerView goods = find.findViewById(R.id.recyclerview);
        HomeJobs.rows(tabs, 4);
        HomeJobs.rows(goods, 10);
        assertEquals("有机大米5kg", HomeJobs.text(goods, 0, R.id.title));

        HomeJobs.pushUp(find.findViewById(R.id.easylayout));
        HomeJobs.rows(goods, 12);

        HomeJobs.tapRow(tabs, 3, R.id.layout);
        HomeJobs.rows(goods, 0);
        assertEquals(View.VISIBLE, find.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals(View.GONE, goods.getVisibility());

        // Tab 1 lists 6 goods starting with the one named here; tapping it while signed out starts
        // LoginActivity.
        HomeJobs.tapRow(tabs, 1, R.id.layout);
        HomeJobs.rows(goods, 6);
        assertEquals(View.GONE, find.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals("赣南脐橙", HomeJobs.text(goods, 0, R.id.title));
        HomeJobs.tapRow(goods, 0, R.id.layout);
        assertEquals(LoginActivity.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }

    @Test
    public void pullingToRefreshEmptiesTheShownGoodsUntilTheyCome_soAScrollThenBindsNoMissingRow() {
        HomeJobs.moreProducts(1, 6, "issale", 1);
        FindShopActivity find = HomeJobs.open(FindShopActivity.class, new Intent(RuntimeEnvironment.getApplication(), FindShopActivity.class));
        RecyclerView goods = find.findViewById(R.id.recyclerview);
        HomeJobs.rows(goods, 10);

        // The scroll of 2000 pixels comes straight after the pull, before the refreshed goods
        // arrive; the list must then settle back to 10 rows.
        HomeJobs.pullDown(find.findViewById(R.id.easylayout));
        goods.scrollBy(0, 2000);
        HomeJobs.rows(goods, 10);
    }
}
