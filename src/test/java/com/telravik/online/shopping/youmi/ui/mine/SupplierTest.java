/*
 * Checks the supplier screens: categories and their goods, a supplier's page reached from a goods
 * row, a product opened from it, and the search box. It also opens both screens offline, with
 * nothing to show.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.mine.supplier.SupplierActivity;
import com.telravik.online.shopping.youmi.ui.mine.supplier.SupplierDetailsActivity;
import com.telravik.online.shopping.youmi.ui.search.SearchActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SupplierTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** The categories and their goods, a supplier's page, one of its goods; and the search box. */
    @Test
    public void browseSuppliersByCategoryThenASupplier() {
        StandIn.signIn("13800000001");
        SupplierDetailsActivity suppliers = Mine.open(Mine.tab(), R.id.supplier, SupplierDetailsActivity.class);
        // Two category tabs, with two goods for the first; tapping the second tab replaces the
        // goods with its one row.
        RecyclerView tabs = Mine.rows(suppliers, R.id.recy_type, 2);
        RecyclerView goods = Mine.rows(suppliers, R.id.recyclerview, 2);
        tabs.getChildAt(1).performClick();
        Mine.rows(goods, 1);
        assertEquals("东北黑木耳", Mine.rowText(goods, 0, R.id.title));

        // Tapping a goods row opens the supplier page, which lists two goods of its own.
        goods.getChildAt(0).findViewById(R.id.layout).performClick();
        SupplierActivity supplier = Mine.next(suppliers, SupplierActivity.class);
        RecyclerView its = Mine.rows(supplier, R.id.recyclerview, 2);
        assertEquals("已被平台认证", StandIn.text(supplier, R.id.author));
        // The description ends with the supplier's sold count, 320 here.
        assertTrue(StandIn.text(supplier, R.id.describ).endsWith("共售出320件商品"));
        its.getChildAt(1).findViewById(R.id.layout).performClick();
        ActivityController<ProductDetailActivity> detail = Mine.started(supplier, ProductDetailActivity.class);
        // The product screen gets the goods id as the int extra id; 0 would mean the extra was
        // missing.
        assertEquals(4, detail.get().getIntent().getIntExtra("id", 0));
        detail.pause().stop().destroy(); // its coin count would go on into later tests

        // Back on the category screen, its search box opens the search screen.
        Mine.open(suppliers, R.id.search, SearchActivity.class);
    }

    /** Without a network both supplier screens open, with nothing to show. */
    @Test
    public void suppliersOpenWithoutANetwork() {
        StandIn.offline();
        SupplierDetailsActivity suppliers = Robolectric.buildActivity(SupplierDetailsActivity.class).setup().get();
        // The category screen shows its no-data image, and the supplier screen has no category
        // adapter.
        assertEquals(View.VISIBLE, suppliers.findViewById(R.id.iv_no_data).getVisibility());
        SupplierActivity supplier = Robolectric.buildActivity(SupplierActivity.class).setup().get();
        assertNull(((RecyclerView) supplier.findViewById(R.id.recy_type)).getAdapter());
    }
}
