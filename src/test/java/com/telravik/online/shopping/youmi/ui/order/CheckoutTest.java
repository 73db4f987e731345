/*
 * Tests ordering a product from its buy sheet and paying for it. confirm() builds
 * ProductAddActivity, picks its specs and amount, and opens SubmitOrderActivity. pay() goes
 * through the pay dialog by balance, Alipay or WeChat, then waits for the confirm screen to close.
 * Outcomes are checked on the result or fail screens and in the server's orders, wallets and
 * consignments tables. The last test checks the confirm-list adapters directly.
 */
package com.telravik.online.shopping.youmi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.OrderBean;
import com.telravik.online.shopping.youmi.model.ProductBean;
import com.telravik.online.shopping.youmi.ui.shop.ProductAddActivity;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.OrderConfirmAdapter;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.OrderConfirmByMyCenterAdapter;
import com.telravik.online.shopping.youmi.ui.shop.adapetr.OrderConfirmProductAdapter;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.telravik.online.shopping.youmi.widget.CustomDialog;
import com.telravik.online.shopping.youmi.wxapi.WXPayEntryActivity;
import com.telravik.online.shopping.youmi.wxapi.WeChatApp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** Confirm an order of a product and pay it by balance, Alipay or WeChat Pay. */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    /**
     * Every test runs against a freshly started server with the same signed-in user.
     */
    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn(Steps.MOBILE);
    }

    /**
     * The amount stepper's second child is its editable number field; setting it changes the
     * amount as typing would.
     */
    private static void amount(Activity screen, int amount) {
        ViewGroup stepper = screen.findViewById(R.id.amount_view);
        ((EditText) stepper.getChildAt(1)).setText(String.valueOf(amount));
    }

    /** The product's buy sheet, as its detail page opens it, with the specs chosen and the amount set; then its buy button. */
    private static SubmitOrderActivity confirm(int productId, int amount) {
        // Product ids start at 1, so productId − 1 is the product's position in the products
        // table.
        JsonArray products = StandIn.rows("products");
        ProductBean product = new Gson().fromJson(products.get(productId - 1), ProductBean.class);
        // A bare Activity stands for the product's detail page and only launches the buy sheet.
        Activity detail = Robolectric.buildActivity(Activity.class).setup().get();
        ProductAddActivity.startActivity(detail, product, null, false, false);
        ProductAddActivity sheet = Steps.next(detail, ProductAddActivity.class);
        // The spec options are picked by their shown text before the buy button is tapped.
        Steps.tapText(sheet, "标准装");
        Steps.tapText(sheet, "国产");
        amount(sheet, amount);
        return Steps.open(sheet, R.id.bt, SubmitOrderActivity.class);
    }

    /** Taps the buy button; the pay dialog shows; the user picks the way to pay and goes on. */
    private static void pay(SubmitOrderActivity confirm, int way) {
        Steps.tap(confirm, R.id.btn_buy);
        // The pay dialog is the latest dialog shown; the chosen way and its go-on button are both
        // tapped inside it.
        Dialog dialog = ShadowDialog.getLatestDialog();
        Steps.tap(dialog.findViewById(way));
        Steps.tap(dialog.findViewById(R.id.btn));
        // Each caller waits here until the confirm screen closes, which happens after the order is
        // placed.
        StandIn.until(confirm::isFinishing);
    }

    @Test
    public void theBalancePaysAConsignmentAndItsWarehouseTicket() {
        SubmitOrderActivity confirm = confirm(5, 12);
        // R.id.has is read only after it shows 1, which marks the data as loaded; for 12 units at
        // 44.0 the total is 528.0.
        StandIn.until(() -> StandIn.text(confirm, R.id.has).equals("1"));
        assertEquals("528.0", StandIn.text(confirm, R.id.total));
        assertTrue(StandIn.text(confirm, R.id.ticket).endsWith("将收取1张仓储券"));
        // With posterLayout chosen and no address, the buy button only toasts; choosing
        // buyposterLayout then lets the payment go through.
        Steps.tap(confirm, R.id.posterLayout);
        Steps.tap(confirm, R.id.btn_buy);
        assertEquals("请选择地址！", StandIn.toast());
        Steps.tap(confirm, R.id.buyposterLayout);
        pay(confirm, R.id.pay_yue);

        SubmitSuccessActivity result = Steps.next(confirm, SubmitSuccessActivity.class);
        StandIn.until(() -> StandIn.text(result, R.id.payWay).equals("余额支付"));
        JsonArray orders = StandIn.rows("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // The result screen's order number must be the newest order row's orderno.
        assertEquals(StandIn.text(result, R.id.orderNumber), order.get("orderno").getAsString());
        assertEquals("查看我的寄售", StandIn.text(result, R.id.bt));
        assertEquals(View.GONE, result.findViewById(R.id.layout_quota).getVisibility());
        assertEquals(1, order.get("orderstatus").getAsInt());
        // The order is stored paid (orderstatus 1) as a consignment (ordertype 2), and the
        // result's button leads to the consignments.
        assertEquals(2, order.get("ordertype").getAsInt());
        JsonObject wallet = Steps.row("wallets", 1);
        assertEquals("722.00", wallet.get("money").getAsString());
        // The wallet lost the 528.0 paid (722.00 left) and one warehouse ticket, as the ticket
        // text announced.
        assertEquals(19, wallet.get("ticket").getAsInt());
        JsonArray consignments = StandIn.rows("consignments");
        assertEquals("12", consignments.get(consignments.size() - 1).getAsJsonObject().get("jishounum").getAsString());
    }

    /** Over 500 a consignment takes a ticket for each started thousand; without enough tickets it can't be bought. */
    @Test
    public void warehouseTicketsMustCoverTheConsignment() {
        // The seeded wallet row is read, its ticket count is set to 1, and it is written back.
        JsonObject wallet = Steps.row("wallets", 1);
        wallet.addProperty("ticket", 1);
        StandIn.table("wallets", "[" + wallet + "]");
        SubmitOrderActivity confirm = confirm(5, 1);
        // One unit (44.0) is under 500, so no ticket is charged and the warehouse row is hidden.
        StandIn.until(() -> StandIn.text(confirm, R.id.has).equals("0"));
        assertEquals(View.GONE, confirm.findViewById(R.id.cangchuLayout).getVisibility());

        // 12 units make 528.0: one started thousand, one ticket, which the user's single ticket
        // covers, so the normal pay dialog with R.id.btn appears.
        amount(confirm, 12);
        assertTrue(StandIn.text(confirm, R.id.ticket).endsWith("将收取1张仓储券"));
        Steps.tap(confirm, R.id.btn_buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.btn) != null);
        dialog.dismiss();

        // 29 units make 1276.0, which starts a second thousand. Two tickets are needed but only
        // one is held, so a CustomDialog is shown instead of the pay dialog.
        amount(confirm, 29);
        assertTrue(StandIn.text(confirm, R.id.ticket).endsWith("将收取2张仓储券"));
        Steps.tap(confirm, R.id.btn_buy);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CustomDialog);
    }

    @Test
    public void alipayAnswersUnpaidSoTheOrderWaitsForPayment() {
        SubmitOrderActivity confirm = confirm(1, 1);
        pay(confirm, R.id.pay_alipay);
        // Alipay's answer comes back asynchronously, so the test waits until some next activity is
        // started before taking it.
        StandIn.until(() -> shadowOf(confirm).peekNextStartedActivity() != null);
        SubmitFailActivity failed = Steps.next(confirm, SubmitFailActivity.class);
        assertEquals("用户中途取消", StandIn.text(failed, R.id.order_fail_reason));
        // The fail screen shows the one-unit total of 21.6; the order stays unpaid (orderstatus 0)
        // with paytype 2.
        assertEquals("21.6", StandIn.text(failed, R.id.total));
        JsonArray orders = StandIn.rows("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        assertEquals(0, order.get("orderstatus").getAsInt());
        assertEquals(2, order.get("paytype").getAsInt());
        Steps.open(failed, R.id.bt, MyOrderActivity.class);
    }

    @Test
    public void weChatPaysAndItsAnswerOpensTheResult() {
        SubmitOrderActivity confirm = confirm(1, 2);
        pay(confirm, R.id.pay_wxpay);
        Application app = RuntimeEnvironment.getApplication();
        JsonArray orders = StandIn.rows("orders");
        JsonObject order = orders.get(orders.size() - 1).getAsJsonObject();
        // Before WeChat is called, the order number and pay way "3" are saved in preferences; the
        // result screen later shows this same order number.
        assertEquals(order.get("orderno").getAsString(), PreferencesTool.getString(app, "orderno"));
        assertEquals("3", PreferencesTool.getString(app, "payway"));

        // errCode 0 is WeChat's success code; WeChatApp.answer wraps the response in the intent
        // the entry screen receives.
        PayResp resp = new PayResp();
        resp.errCode = 0;
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class,
                WeChatApp.answer(resp, ".wxapi.WXPayEntryActivity")).setup().get();
        assertEquals("支付成功！", StandIn.toast());

        SubmitSuccessActivity result = Steps.next(entry, SubmitSuccessActivity.class);
        StandIn.until(() -> StandIn.text(result, R.id.payWay).equals("微信支付"));
        // Two units at 21.6 give the 43.2 total.
        assertEquals("43.2", StandIn.text(result, R.id.total));
        assertEquals(order.get("orderno").getAsString(), StandIn.text(result, R.id.orderNumber));
    }

    /** WeChat Pay the server refuses (the stock ran out meanwhile) leaves the order on screen, to be paid again. */
    @Test
    public void aRefusedWeChatPayLeavesTheOrderToBePaidAgain() {
        SubmitOrderActivity confirm = confirm(1, 2);
        JsonArray products = StandIn.rows("products");
        // The stock is lowered to 1 while 2 are being ordered, so the server refuses buyGoods.
        products.get(0).getAsJsonObject().addProperty("instock", 1);
        StandIn.table("products", products.toString());
        // The log is marked before the tap, so served() checks for a buyGoods request made after
        // this point.
        String log = StandIn.log();
        Steps.tap(confirm, R.id.btn_buy);
        Dialog dialog = ShadowDialog.getLatestDialog();
        Steps.tap(dialog.findViewById(R.id.pay_wxpay));
        Steps.tap(dialog.findViewById(R.id.btn));
        Steps.served("/api/goods/buyGoods", log);
        // After the refusal the buy button is enabled again and the screen stays open, so the
        // order can be paid again.
        StandIn.until(() -> confirm.findViewById(R.id.btn_buy).isEnabled());
        assertFalse(confirm.isFinishing());
    }

    /** The confirm lists show each product or order once; a product's quota row follows its own sale flag. */
    @Test
    public void theConfirmListsShowEachItemOnce() {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        JsonArray rows = StandIn.rows("products");
        List<ProductBean> products = new ArrayList<>();
        List<OrderBean> orders = new ArrayList<>();
        // The first three products and the first three orders fill both confirm-list adapters.
        for (int i = 0; i < 3; i++) {
            products.add(new Gson().fromJson(rows.get(i), ProductBean.class));
            orders.add(new Gson().fromJson(StandIn.rows("orders").get(i), OrderBean.class));
        }
        OrderConfirmAdapter byProduct = new OrderConfirmAdapter(screen);
        byProduct.setData(products);
        OrderConfirmByMyCenterAdapter byOrder = new OrderConfirmByMyCenterAdapter(screen);
        byOrder.setData(orders);
        for (int i = 0; i < 3; i++) {
            // Each outer row's inner list must hold exactly one item, its own product or order.
            assertEquals(1, ((RecyclerView) byProduct.getView(i, null, new ListView(screen)).findViewById(R.id.recyclerview)).getAdapter().getItemCount());
            assertEquals(1, ((RecyclerView) byOrder.getView(i, null, new ListView(screen)).findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        }

        OrderConfirmProductAdapter goods = new OrderConfirmProductAdapter(screen);
        goods.setData(new ArrayList<>(products));
        // The product from the fourth row is put first, ahead of the first three.
        goods.getData().add(0, new Gson().fromJson(rows.get(3), ProductBean.class));
        RecyclerView list = new RecyclerView(screen);
        list.setLayoutManager(new LinearLayoutManager(screen));
        OrderConfirmProductAdapter.ViewHolders row = goods.createViewHolder(list, 0);
        // The same holder is bound twice, so the quota row must be hidden for the first product
        // and shown again for the next; a bind that only ever hid or showed it would fail.
        goods.bindViewHolder(row, 0);
        assertEquals(View.GONE, row.itemView.findViewById(R.id.ll_umi).getVisibility());
        goods.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.ll_umi).getVisibility());
    }
}
