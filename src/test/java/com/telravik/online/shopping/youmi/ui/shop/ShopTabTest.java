/*
 * Robolectric tests for the main screen's Shop tab: a category list beside a product list. Tapping
 * a category loads its products, and tapping a product opens its detail page, or the login screen
 * when no one is signed in. The tab's banner opens a product page, and its two top buttons open
 * the scanner and the message list. openShop switches to the tab with btn3, keeps the tab's view
 * and product list in fields, and returns only once the first category's products are shown.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import static com.telravik.online.shopping.youmi.StandIn.tap;
import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.mainScreen;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.next;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.started;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.mine.MessageListActivity;
import com.telravik.online.shopping.youmi.ui.zxing.CaptureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShopTabTest {

    /**
     * Filled by openShop, so every test calls it before using these fields.
     */
    private View shop;
    private RecyclerView products;

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        ShopSteps.closeScreens();
    }

    /** The Shop tab of the main screen, once its first category's products are shown. */
    private TabFragmentActivity openShop() {
        TabFragmentActivity main = mainScreen();
        tap(main.findViewById(R.id.btn3));
        // tab finds the ShopFragment among the main screen's fragments; its view is read only
        // after btn3 has switched to the tab.
        shop = tab(main, ShopFragment.class).getView();
        products = shop.findViewById(R.id.recyclerview);
        StandIn.until(() -> products.getChildCount() > 0);
        return main;
    }

    private static String title(RecyclerView list, int row) {
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void categoriesShowTheirProducts() {
        StandIn.signIn("13800000001");
        openShop();
        ViewGroup categories = shop.findViewById(R.id.listview);
        // There are 3 categories, and the first holds 8 products, the first of which is 有机大米5kg at
        // 21.60.
        assertEquals(3, categories.getChildCount());
        assertEquals(8, products.getAdapter().getItemCount());
        assertEquals("有机大米5kg", title(products, 0));
        assertEquals("21.60", ((TextView) products.getChildAt(0).findViewById(R.id.price)).getText().toString());

        tap(categories.getChildAt(1).findViewById(R.id.text));
        // The list keeps the old rows until the new category's answer comes in, so the wait checks
        // the first title and not only the row count.
        StandIn.until(() -> products.getChildCount() > 0 && "赣南脐橙".equals(title(products, 0)));
        assertEquals(8, products.getAdapter().getItemCount());

        tap(products.getChildAt(0).findViewById(R.id.layout));
        ProductDetailActivity page = next(ProductDetailActivity.class);
        StandIn.until(() -> "赣南脐橙".equals(text(page, R.id.tv_product_name)));
    }

    @Test
    public void aProductTappedWithoutSigningInAsksToSignIn() {
        openShop();
        tap(products.getChildAt(0).findViewById(R.id.layout));
        assertTrue(started(LoginActivity.class));
    }

    @Test
    public void theBannerScanAndMessagesOpenTheirScreens() {
        StandIn.signIn("13800000001");
        openShop();
        ViewPager banner = shop.findViewById(R.id.pager).findViewById(R.id.viewpager);
        // Banner pages load asynchronously, so the test waits for the first one before tapping it.
        StandIn.until(() -> banner.getChildCount() > 0);
        tap(banner.getChildAt(0));
        ProductDetailActivity page = next(ProductDetailActivity.class);
        StandIn.until(() -> "云南普洱茶".equals(text(page, R.id.tv_product_name)));

        // The permissions are granted on the application's shadow before action_back is tapped,
        // and the next started screen is then expected to be CaptureActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        tap(shop.findViewById(R.id.action_back));
        assertTrue(started(CaptureActivity.class));
        // Each started check reads the next screen the app started, so each check follows its own
        // tap in order.
        tap(shop.findViewById(R.id.action_fav));
        assertTrue(started(MessageListActivity.class));
    }
}
