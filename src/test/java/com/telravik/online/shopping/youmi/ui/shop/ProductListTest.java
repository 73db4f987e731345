/*
 * Robolectric tests for the category product list opened from the Home tab's grid. The screen is a
 * row of sub-category tabs over a product list; the chosen tab is marked by a visible line, and
 * tapping another tab reloads the products. openCategory taps a grid cell, opens the next started
 * screen and fills the screen, tabs and products fields that the tests then read, waiting until
 * both lists have rows. A product opens its detail page for a signed-in user and the login screen
 * otherwise, and a category with no sub-categories shows the no-data image.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import static com.telravik.online.shopping.youmi.StandIn.tap;
import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.mainScreen;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.next;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductListTest {

    /**
     * Set by openCategory and read by the tests afterwards, together with tabs and products.
     */
    private ProductListActivity screen;
    private RecyclerView tabs;
    private RecyclerView products;

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        ShopSteps.closeScreens();
    }

    /** The Home tab's second category (土特食品, category 1), once its first sub-category is shown. */
    private void openCategory() {
        openCategory(mainScreen(), 1);
    }

    /** The category in this cell of the Home grid, once its first sub-category is shown. */
    private void openCategory(TabFragmentActivity main, int cell) {
        ViewGroup grid = main.findViewById(R.id.gridview);
        // The grid fills asynchronously; waiting for more than `cell` children makes
        // getChildAt(cell) exist before the tap.
        StandIn.until(() -> grid.getChildCount() > cell);
        tap(grid.getChildAt(cell).findViewById(R.id.layout));
        screen = next(ProductListActivity.class);
        tabs = screen.findViewById(R.id.recy_type);
        products = screen.findViewById(R.id.recyclerview);
        // Both lists load after the screen opens, so the helper returns only once each has at
        // least one row.
        StandIn.until(() -> tabs.getChildCount() > 0 && products.getChildCount() > 0);
    }

    /**
     * Reads the TextView `id` in `row`, where rows are laid-out children and not adapter
     * positions.
     */
    private static String name(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void subCategoriesShowTheirProducts() {
        StandIn.signIn("13800000001");
        openCategory();
        assertEquals("土特食品", text(screen, R.id.action_title));
        assertEquals("米面粮油", name(tabs, 0, R.id.name));
        assertEquals(View.VISIBLE, tabs.getChildAt(0).findViewById(R.id.line).getVisibility());
        // The first sub-category holds 3 products and the second holds 5; the wait below uses both
        // the count and the first title to tell that the reload has landed.
        assertEquals(3, products.getAdapter().getItemCount());
        assertEquals("有机大米5kg", name(products, 0, R.id.title));

        tap(tabs.getChildAt(1));
        StandIn.until(() -> products.getAdapter().getItemCount() == 5 && "东北黑木耳".equals(name(products, 0, R.id.title)));
        assertEquals(View.VISIBLE, tabs.getChildAt(1).findViewById(R.id.line).getVisibility());
        // Only the chosen tab shows its line; the previous one turns INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, tabs.getChildAt(0).findViewById(R.id.line).getVisibility());

        tap(products.getChildAt(0).findViewById(R.id.layout));
        ProductDetailActivity page = next(ProductDetailActivity.class);
        StandIn.until(() -> "东北黑木耳".equals(text(page, R.id.tv_product_name)));
    }

    @Test
    public void everyHomeCategoryShowsItsSubCategoriesAndGoods() {
        TabFragmentActivity main = mainScreen();
        String[] firstGoods = {"有机大米5kg", "不锈钢炒锅", "车载手机支架", "保湿面霜", "休闲运动鞋", "蓝牙耳机"};
        // Cells 1 to 6 map to firstGoods[cell - 1]; every category is opened from the same main
        // screen, and each call replaces the screen and list fields.
        for (int cell = 1; cell <= firstGoods.length; cell++) {
            openCategory(main, cell);
            assertEquals(firstGoods[cell - 1], name(products, 0, R.id.title));
        }
    }

    @Test
    public void aProductTappedWithoutSigningInAsksToSignIn() {
        openCategory();
        tap(products.getChildAt(0).findViewById(R.id.layout));
        assertTrue(started(LoginActivity.class));
    }

    /** A category without sub-categories shows that it has no goods. */
    @Test
    public void aCategoryWithoutSubCategoriesShowsNoGoods() {
        // An empty subcategories table leaves the screen with no tab to load, so it ends up
        // showing iv_no_data.
        StandIn.table("subcategories", "[]");
        ViewGroup grid = mainScreen().findViewById(R.id.gridview);
        StandIn.until(() -> grid.getChildCount() > 1);
        tap(grid.getChildAt(1).findViewById(R.id.layout));
        screen = next(ProductListActivity.class);
        StandIn.until(() -> screen.findViewById(R.id.iv_no_data).isShown());
    }
}
