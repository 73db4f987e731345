/*
 * Tests the buttons on order rows in My Orders: paying a pending order from the balance, reminding
 * delivery, confirming receipt, tracking a shipment and deleting. Each test changes the server's
 * orders table where needed, opens one tab through tab(), taps a row's button and checks the
 * toast, the next screen and the stored row. Tabs 0, 1 and 2 hold orders 101, 102 and 103.
 */
package com.telravik.online.shopping.youmi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.mine.consignment.MyConsignmentActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** On an order, pay it, remind delivery, confirm receipt, track the shipment, delete it. */
@RunWith(RobolectricTestRunner.class)
public class OrderActionsTest {
    /**
     * Built on the first tab() call, then kept for the rest of the test.
     */
    private MyOrderActivity screen;

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn(Steps.MOBILE);
    }

    /**
     * The screen is opened once through the Mine tab, and later calls only switch to another tab
     * and wait for its rows.
     */
    private RecyclerView tab(int tab, int count) {
        if (screen == null) {
            screen = Steps.fromMine(R.id.mine_my_order, MyOrderActivity.class);
        }
        return Steps.orders(screen, tab, count);
    }

    /** A pending consignment of nine at 55.20, raised to ten (552.00), takes one warehouse ticket of the user's 20. */
    @Test
    public void aPendingOrderIsPaidFromTheBalance() {
        // The first order becomes a pending consignment of 9 at 55.20 (9 × 55.20 = 496.80) that
        // needs 17 quota.
        JsonArray orders = StandIn.rows("orders");
        JsonObject consignment = orders.get(0).getAsJsonObject();
        consignment.addProperty("ordertype", 2);
        consignment.addProperty("goods_id", 7);
        consignment.addProperty("singleprice", "55.20");
        consignment.addProperty("totalprice", "496.80");
        consignment.addProperty("consumeumi", 17);
        consignment.addProperty("goodsnum", 9);
        StandIn.table("orders", orders.toString());
        RecyclerView pending = tab(0, 1);
        // With no row ticked, the buy button only asks the user to pick an order.
        Steps.tap(screen, R.id.btn_buy);
        assertEquals("请选择要结算的订单", StandIn.toast());

        // Ticking the row's icon selects it, and the screen then shows its total and quota.
        Steps.tapRow(pending, 0, R.id.icon);
        assertEquals("496.8", StandIn.text(screen, R.id.total));
        assertEquals("需17批发额度", StandIn.text(screen, R.id.tv_ttv));
        SubmitOrderActivity confirm = Steps.open(screen, R.id.btn_buy, SubmitOrderActivity.class);
        assertEquals("广东省 广州市 天河区体育西路1号 ", StandIn.text(confirm, R.id.city));
        // The stepper's third child raises the amount from 9 to 10, so the price becomes 10 ×
        // 55.20 = 552.0 and one ticket is charged.
        Steps.tap(((ViewGroup) confirm.findViewById(R.id.amount_view)).getChildAt(2));
        StandIn.until(() -> StandIn.text(confirm, R.id.has).equals("1"));
        Steps.tap(confirm, R.id.btn_buy);
        Dialog pay = ShadowDialog.getLatestDialog();
        assertEquals("552.0", ((TextView) pay.findViewById(R.id.price)).getText().toString());
        Steps.tap(pay.findViewById(R.id.btn));
        StandIn.until(confirm::isFinishing);

        SubmitSuccessActivity result = Steps.next(confirm, SubmitSuccessActivity.class);
        StandIn.until(() -> StandIn.text(result, R.id.payWay).equals("余额支付"));
        assertEquals("gc17001000001", StandIn.text(result, R.id.orderNumber));
        assertEquals("552.0", StandIn.text(result, R.id.total));
        // Order 101 is now paid, and the wallet has paid 552.00 (698.00 left) and one ticket, 19
        // of 20.
        assertEquals(1, Steps.row("orders", 101).get("orderstatus").getAsInt());
        JsonObject wallet = Steps.row("wallets", 1);
        assertEquals("698.00", wallet.get("money").getAsString());
        assertEquals(19, wallet.get("ticket").getAsInt());
        Steps.open(result, R.id.bt, MyConsignmentActivity.class);
    }

    /** A pending order to be delivered to its address stays a delivery when it is paid. */
    @Test
    public void aPendingDeliveryIsPaidAsADelivery() {
        RecyclerView pending = tab(0, 1);
        Steps.tapRow(pending, 0, R.id.icon);
        SubmitOrderActivity confirm = Steps.open(screen, R.id.btn_buy, SubmitOrderActivity.class);
        Steps.tap(confirm, R.id.btn_buy);
        Steps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn));
        StandIn.until(confirm::isFinishing);
        assertEquals(1, Steps.row("orders", 101).get("orderstatus").getAsInt());
        // Paying keeps ordertype 1, so the order stays a delivery and is not turned into a
        // consignment.
        assertEquals(1, Steps.row("orders", 101).get("ordertype").getAsInt());
    }

    @Test
    public void deliveryIsRemindedOnce() {
        RecyclerView paid = tab(1, 1);
        Steps.tapRow(paid, 0, R.id.tv_txfh);
        Steps.waitToast("提醒发货成功");
        assertEquals(1, Steps.row("orders", 102).get("remindDelivery_state").getAsInt());
        StandIn.until(() -> paid.getAdapter().getItemCount() == 1);
        // After the first reminder the row is still listed, so the second tap is refused locally
        // with a toast.
        Steps.tapRow(paid, 0, R.id.tv_txfh);
        assertEquals("已经提醒发货，请勿重复操作", StandIn.toast());
    }

    @Test
    public void receiptIsConfirmedAndTheTabReloads() {
        RecyclerView shipped = tab(2, 1);
        Steps.tapRow(shipped, 0, R.id.tv_text);
        Steps.waitToast("收货成功");
        assertEquals(3, Steps.row("orders", 103).get("orderstatus").getAsInt());
        // Received orders leave the shipped tab, which reloads until it is empty.
        StandIn.until(() -> shipped.getAdapter().getItemCount() == 0);
    }

    /** A receipt the server refuses (the order was taken elsewhere) leaves the tab on its own list. */
    @Test
    public void aRefusedReceiptLeavesTheTabRefreshable() {
        JsonArray orders = StandIn.rows("orders");
        // A copy of the shipped order is added with id 30, so the tab first lists two rows.
        JsonObject second = orders.get(2).getAsJsonObject().deepCopy();
        second.addProperty("id", 30);
        orders.add(second);
        StandIn.table("orders", orders.toString());
        RecyclerView shipped = tab(2, 2);
        // The original is marked received on the server after the tab has loaded, so confirming it
        // from the stale row is refused.
        orders.get(2).getAsJsonObject().addProperty("orderstatus", 3);
        StandIn.table("orders", orders.toString());

        // The log is marked so served() checks for a confirmOrder request made after it.
        String log = StandIn.log();
        Steps.tapRow(shipped, 0, R.id.tv_text);
        Steps.served("/api/orders/confirmOrder", log);
        Steps.pull(Steps.shown(screen).getView().findViewById(R.id.easylayout));
        // After the pull only the copy is still shipped, so the tab shows one row.
        StandIn.until(() -> shipped.getAdapter().getItemCount() == 1);
        assertTrue(Steps.texts(Steps.item(shipped, 0)).contains("云南普洱茶"));
    }

    @Test
    public void theShipmentIsTracked() {
        RecyclerView shipped = tab(2, 1);
        Steps.tapRow(shipped, 0, R.id.tv_txfh);
        LogisticsInformationActivity track = Steps.next(screen, LogisticsInformationActivity.class);
        assertEquals("云南普洱茶", StandIn.text(track, R.id.tv_describ));
        StandIn.until(() -> StandIn.text(track, R.id.tv_no).equals("快递单号: SF1234567890"));
        RecyclerView trace = track.findViewById(R.id.rvTrace);
        assertEquals(3, trace.getAdapter().getItemCount());
        assertTrue(Steps.texts(Steps.item(trace, 0)).contains("快件正在派送中"));
        // The dispatch label is expected in opaque white (0xFFFFFFFF).
        assertEquals(0xFFFFFFFF, ((TextView) track.findViewById(R.id.tv_dispatch)).getCurrentTextColor());
    }

    @Test
    public void aPendingOrderIsDeleted() {
        RecyclerView pending = tab(0, 1);
        Steps.tapRow(pending, 0, R.id.btnDelete);
        Steps.waitToast("删除成功");
        // Deletion removes the row from the server, so looking up order 101 gives null.
        assertEquals(null, Steps.row("orders", 101));
        StandIn.until(() -> pending.getAdapter().getItemCount() == 0);
    }
}
