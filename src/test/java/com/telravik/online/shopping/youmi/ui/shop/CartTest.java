/*
 * Checks the shopping cart screen: the first two seed products are put straight into the
 * application's cart map under key 7, each with number 1, and the screen is opened for that key.
 * The test checks the rows it shows and waits for a goods picture to be fetched again. It then
 * checks buying: refused with nothing chosen, accepted once the second item is checked and its
 * amount raised to 2. That change shows up in the same ProductBean held in the map.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import static com.telravik.online.shopping.youmi.StandIn.rows;
import static com.telravik.online.shopping.youmi.StandIn.tap;
import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.freshImages;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.mainScreen;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.next;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.served;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn("13800000001");
    }

    @After
    public void tearDown() {
        ShopSteps.closeScreens();
    }

    @Test
    public void chooseItemsAndAmountsThenBuy() {
        TabFragmentActivity main = mainScreen();
        List<ProductBean> goods = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            ProductBean bean = new Gson().fromJson(rows("products").get(i), ProductBean.class);
            // Each product row from the server becomes a ProductBean with number 1, the amount the
            // cart starts at.
            bean.setNumber(1);
            goods.add(bean);
        }
        TokenApplication app = (TokenApplication) main.getApplication();
        // GouwucheActivity is started with the same key the goods were put under, so the screen
        // shows these two goods.
        app.getCheMap().put(7L, goods);
        freshImages();
        // picture is how many times the second goods picture was served before the cart opens; the
        // wait below needs that count to grow.
        long picture = served("/uploads/goods/2.png");

        GouwucheActivity.startActivity(main, 7L);
        GouwucheActivity cart = next(GouwucheActivity.class);
        assertEquals(cart.getString(R.string.gouwuche), text(cart, R.id.action_title));
        View shop = ((ViewGroup) cart.findViewById(R.id.listview)).getChildAt(0);
        // The shop header shows the first goods' name followed by a colon.
        assertEquals("有机大米5kg：", ((TextView) shop.findViewById(R.id.title)).getText().toString());
        RecyclerView items = shop.findViewById(R.id.recyclerview);
        StandIn.until(() -> items.getChildCount() == 2);
        View second = items.getChildAt(1);
        assertEquals("东北黑木耳", ((TextView) second.findViewById(R.id.title)).getText().toString());
        assertEquals("27.20", ((TextView) second.findViewById(R.id.price)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After one second of main-looper time, the wait holds until the picture has been served
        // again.
        StandIn.until(() -> served("/uploads/goods/2.png") > picture);

        tap(cart.findViewById(R.id.btn_buy));
        assertTrue(ShadowToast.showedToast("请选择商品！"));
        // ShadowToast.reset clears the toasts recorded so far, so the check after the second buy
        // sees only new toasts.
        ShadowToast.reset();

        tap(second.findViewById(R.id.check));
        // Tapping child 2 of the amount view raises the number from 1 to 2, as the bean check
        // below shows.
        tap(((ViewGroup) second.findViewById(R.id.amount_view)).getChildAt(2));
        // The screen changes the bean held in the application's map, so the choice and the amount
        // are read from there.
        ProductBean chosen = app.getCheMap().get(7L).get(1);
        assertTrue(chosen.isChcked());
        assertEquals(2, chosen.getNumber());
        tap(cart.findViewById(R.id.btn_buy));
        // With one item checked, buying no longer shows the nothing-chosen toast.
        assertFalse(ShadowToast.showedToast("请选择商品！"));
    }
}
