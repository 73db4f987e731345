/*
 * Robolectric tests for buying from a product page. The experience-price and activation-price
 * buttons open the spec screen, where a value must be picked in each spec group before the order
 * screen starts; the wholesale-price button depends on the user's wholesale quota. setUp signs in
 * one account and keeps its id in uid, which quota uses to write that user's single quota record.
 * Spec values are picked by group and position, and the quantity is changed through the amount
 * view's children. The started intent is then checked for the product, quantity, chosen params and
 * the flag extra.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import static com.telravik.online.shopping.youmi.StandIn.nextStarted;
import static com.telravik.online.shopping.youmi.StandIn.tap;
import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.mainScreen;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.next;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.productFromFeed;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.products;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.model.ProductCanshuBean;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.home.JihuoActivity;
import com.telravik.online.shopping.youmi.ui.order.SubmitOrderActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProductAddTest {

    /**
     * Id of the account that setUp signs in; quota writes its record under this uid.
     */
    private long uid;

    @Before
    public void setUp() {
        StandIn.start();
        uid = StandIn.signIn("13800000001").getId();
    }

    @After
    public void tearDown() {
        ShopSteps.closeScreens();
    }

    /** The user's wholesale quota: the sum of their quota records. */
    private void quota(int umi) {
        // Replaces the whole umi_records table with one record, so the quota equals umi: quota(25)
        // clears the 13 the wholesale price needs, while quota(5) does not.
        StandIn.table("umi_records", "[{\"id\": 1, \"uid\": " + uid + ", \"changenum\": \"" + umi + "\", \"changedesc\": \"购物赠送\", \"addtime\": 1701000000}]");
    }

    /** The product page, loaded, and given half a second more for the answer of its quota check. */
    private static ProductDetailActivity pageWithQuotaAnswer() {
        ProductDetailActivity page = productFromFeed();
        StandIn.until(() -> "云南普洱茶".equals(text(page, R.id.tv_product_name)));
        // The page shows nothing that marks the quota answer, so after the name appears the helper
        // waits a fixed 500 ms of wall-clock time through StandIn.until before any buy button is
        // tapped.
        long end = System.currentTimeMillis() + 500;
        StandIn.until(() -> System.currentTimeMillis() > end);
        return page;
    }

    /** Picks value `value` of spec group `group` on the spec screen. */
    private static void pick(ProductAddActivity screen, int group, int value) {
        // `group` is the index of a child in the spec list, and `value` is an adapter position in
        // that group's own RecyclerView; its view holder must already be laid out for the tap to
        // reach it.
        ViewGroup groups = screen.findViewById(R.id.listview);
        RecyclerView values = groups.getChildAt(group).findViewById(R.id.recyclerview);
        tap(values.findViewHolderForAdapterPosition(value).itemView.findViewById(R.id.layout));
    }

    /**
     * NATIVE graphics mode gives the screenshot taken below real rendering.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void buyAtTheExperiencePriceWithSpecAndQuantity() {
        quota(25);
        ProductDetailActivity page = pageWithQuotaAnswer();
        tap(page.findViewById(R.id.bt_buy_tiyan));
        ProductAddActivity spec = next(ProductAddActivity.class);
        assertEquals(spec.getString(R.string.price_tiyan), text(spec, R.id.price_name));
        assertEquals("41.00", text(spec, R.id.price));
        assertEquals("赠送8批发额度", text(spec, R.id.umi));
        assertEquals(spec.getString(R.string.product_kucun) + "109", text(spec, R.id.kucun));

        // Tapping buy with no spec chosen only shows a toast, and no screen is started.
        tap(spec.findViewById(R.id.bt));
        assertEquals("请选择规格!", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The second value of the first group and the first value of the second group give the
        // title 家庭装 国产.
        pick(spec, 0, 1);
        pick(spec, 1, 0);
        assertEquals("家庭装 国产", text(spec, R.id.title));
        ViewGroup groups = spec.findViewById(R.id.listview);
        RecyclerView sizes = groups.getChildAt(0).findViewById(R.id.recyclerview);
        for (int value : new int[]{0, 1}) {
            StandIn.readable(sizes.findViewHolderForAdapterPosition(value).itemView.findViewById(R.id.name));
        }
        StandIn.screenshot(spec, "spec-chosen");
        // The amount view's third child raises the quantity from 1 to 2, so the total is 2 × 41.00
        // = 82.0 and the quota gift is 2 × 8 = 16.
        tap(((ViewGroup) spec.findViewById(R.id.amount_view)).getChildAt(2));
        assertEquals("82.0", text(spec, R.id.total));
        assertEquals("赠送批发额度：16", text(spec, R.id.tv_ttv));

        tap(spec.findViewById(R.id.bt));
        Intent order = nextStarted();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        // The bought product carries the quantity and the chosen params; getSubmitParamList joins
        // each group name with its value, as 规格:家庭装,产地:国产. flag is true for this experience-price
        // order and false for the wholesale order in a later test.
        ProductBean bought = (ProductBean) order.getSerializableExtra("bean");
        assertEquals(2, bought.getNumber());
        assertEquals("规格:家庭装,产地:国产", ProductCanshuBean.getSubmitParamList(bought.getCanshu()));
        assertTrue(order.getBooleanExtra("flag", false));
        assertTrue(spec.isFinishing());

        // The order screen is opened with the very intent the spec screen started, so its first
        // goods row must show the same chosen params.
        SubmitOrderActivity submit = ShopSteps.open(SubmitOrderActivity.class, order);
        View row = ((ViewGroup) submit.findViewById(R.id.listview)).getChildAt(0);
        RecyclerView goods = row.findViewById(R.id.recyclerview);
        StandIn.until(() -> goods.getChildCount() == 1);
        assertEquals(submit.getString(R.string.product_param) + "家庭装 国产",
                ((TextView) goods.getChildAt(0).findViewById(R.id.product_param)).getText().toString());
    }

    @Test
    public void theWholesalePriceWithoutQuotaShowsWhatItNeeds() {
        // With only 5 of the 13 needed, the wholesale button shows a dialog that names the need
        // and starts nothing.
        quota(5);
        ProductDetailActivity page = pageWithQuotaAnswer();
        tap(page.findViewById(R.id.bt_buy_pifa));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("购买此商品需要13批发额度", ((TextView) dialog.findViewById(R.id.tv_by_need)).getText().toString());
        assertNull(nextStarted());
    }

    @Test
    public void theWholesalePriceWithQuotaChecksTheStock() {
        quota(25);
        // Product 3 gets a stock of 1 while every other row keeps its own, so a quantity of 2 is
        // refused below.
        products(p -> p.addProperty("instock", p.get("id").getAsInt() == 3 ? 1 : p.get("instock").getAsInt()));
        ProductDetailActivity page = pageWithQuotaAnswer();
        tap(page.findViewById(R.id.bt_buy_pifa));
        ProductAddActivity spec = next(ProductAddActivity.class);
        assertEquals(spec.getString(R.string.price_pifa), text(spec, R.id.price_name));
        assertEquals("32.80", text(spec, R.id.price));
        assertEquals("需13批发额度", text(spec, R.id.umi));
        pick(spec, 0, 0);
        pick(spec, 1, 0);
        // Raising the quantity to 2 exceeds the stock of 1, so buy shows the 超出可购买数量1 toast and
        // starts nothing.
        tap(((ViewGroup) spec.findViewById(R.id.amount_view)).getChildAt(2));
        tap(spec.findViewById(R.id.bt));
        assertEquals("超出可购买数量1", ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted());

        // The first child lowers the quantity back to 1, which the stock allows, so the order now
        // starts.
        tap(((ViewGroup) spec.findViewById(R.id.amount_view)).getChildAt(0));
        tap(spec.findViewById(R.id.bt));
        Intent order = nextStarted();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(false, order.getBooleanExtra("flag", true));
    }

    @Test
    public void buyAtTheActivationPrice() {
        // img_home on the main screen opens the activation list, whose first product is 野生蜂蜜.
        tap(mainScreen().findViewById(R.id.img_home));
        JihuoActivity activation = next(JihuoActivity.class);
        RecyclerView goods = activation.findViewById(R.id.list);
        StandIn.until(() -> goods.getChildCount() > 0);
        tap(goods.getChildAt(0).findViewById(R.id.layout));
        ProductDetailActivity page = next(ProductDetailActivity.class);
        StandIn.until(() -> "野生蜂蜜".equals(text(page, R.id.tv_product_name)));
        // A product reached from the activation list labels its price as the activation price and
        // hides bt_buy_pifa and tejia_rl, so only the experience-price button can buy it.
        assertEquals("激活价:¥", text(page, R.id.tiyanjia_tip));
        assertEquals(View.GONE, page.findViewById(R.id.bt_buy_pifa).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.tejia_rl).getVisibility());

        tap(page.findViewById(R.id.bt_buy_tiyan));
        ProductAddActivity spec = next(ProductAddActivity.class);
        assertEquals("55.00", text(spec, R.id.price));
        pick(spec, 0, 0);
        pick(spec, 1, 0);
        tap(spec.findViewById(R.id.bt));
        Intent order = nextStarted();
        assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("野生蜂蜜", ((ProductBean) order.getSerializableExtra("bean")).getGoodsname());
    }
}
