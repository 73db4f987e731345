/*
 * Drives my orders through Robolectric to the detail screen of one order and checks what that
 * screen shows and what its buttons do. Each test signs in, opens my orders from the Mine tab and
 * taps the first row of a tab. detail() then waits for the goods list to fill before anything is
 * read, and goods() reads one text from that single goods row. The cancel test checks two things:
 * dismissing the confirm dialog leaves the server's order row unchanged, and confirming changes
 * the order's status and closes the screen.
 */
package com.telravik.online.shopping.youmi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.util.DateTimeTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An order's detail, opened from its row in my orders; cancel it, or try to pay it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void setUp() {
        StandIn.start();
        // Signs in with Steps.MOBILE, the user the seed orders belong to, so each tab lists that
        // user's orders.
        StandIn.signIn(Steps.MOBILE);
    }

    /** The detail of the order in the first row of the tab, once the server's copy has filled its goods list. */
    private static OrderDetailActivity detail(MyOrderActivity orders, int tab) {
        // orders() waits until the tab holds exactly one row, so row 0 is the only order of that
        // tab; tab 0 is 待付款 and tab 2 is 待收货 in the test below.
        Steps.tapRow(Steps.orders(orders, tab, 1), 0, R.id.layout);
        OrderDetailActivity detail = Steps.next(orders, OrderDetailActivity.class);
        ListView goods = detail.findViewById(R.id.listview);
        // The detail loads its goods separately; until the adapter holds the one goods row,
        // goods() would find no position 0 to read.
        StandIn.until(() -> goods.getAdapter().getCount() == 1);
        return detail;
    }

    private static String goods(OrderDetailActivity detail, int id) {
        ListView goods = detail.findViewById(R.id.listview);
        // Calling getView with no recycled view builds a fresh row for position 0, so its text can
        // be read without laying the list out.
        return ((TextView) goods.getAdapter().getView(0, null, goods).findViewById(id)).getText().toString();
    }

    @Test
    public void twoOrdersEachShowTheirOwnGoodsNumberStateAndPayWay() {
        MyOrderActivity orders = Steps.fromMine(R.id.mine_my_order, MyOrderActivity.class);
        OrderDetailActivity pending = detail(orders, 0);
        assertEquals("有机大米5kg 21.60", goods(pending, R.id.title) + " " + goods(pending, R.id.price));
        assertEquals("订单编号：gc17001000001", StandIn.text(pending, R.id.orderNumber));
        assertEquals("订单状态：待付款", StandIn.text(pending, R.id.orderState));
        assertEquals("支付方式：支付宝支付", StandIn.text(pending, R.id.payWay));
        // A pending order has no pay time, so that field stays empty.
        assertEquals("", StandIn.text(pending, R.id.orderPayTime));

        OrderDetailActivity shipped = detail(orders, 2);
        assertEquals("云南普洱茶 41.00", goods(shipped, R.id.title) + " " + goods(shipped, R.id.price));
        assertEquals("订单编号：gc17003000003", StandIn.text(shipped, R.id.orderNumber));
        assertEquals("订单状态：待收货", StandIn.text(shipped, R.id.orderState));
        assertEquals("支付方式：余额支付", StandIn.text(shipped, R.id.payWay));
        assertEquals("物流单号：SF1234567890", StandIn.text(shipped, R.id.orderCode));
        // The expected text is built from the seed order's timestamp with
        // DateTimeTool.formatDateTime rather than written out as a literal.
        assertEquals("下单时间：" + DateTimeTool.formatDateTime(1700300000000L), StandIn.text(shipped, R.id.orderTime));
    }

    @Test
    public void aPendingOrderIsCancelledFromItsDetail() {
        MyOrderActivity orders = Steps.fromMine(R.id.mine_my_order, MyOrderActivity.class);
        RecyclerView pending = Steps.orders(orders, 0, 1);
        Steps.tapRow(pending, 0, R.id.layout);
        OrderDetailActivity detail = Steps.next(orders, OrderDetailActivity.class);
        assertEquals("张三", StandIn.text(detail, R.id.user));
        assertEquals("13800000001", StandIn.text(detail, R.id.phone));
        assertEquals("43.20", StandIn.text(detail, R.id.order_total));

        Steps.tap(detail, R.id.submit);
        assertEquals("支付参数错误，请稍后重试", StandIn.toast());
        Steps.later(2000);

        Steps.tap(detail, R.id.cancel);
        // The dialog is taken from ShadowDialog right after the tap, so it is the confirm dialog
        // the cancel button opened.
        Dialog ask = ShadowDialog.getLatestDialog();
        Steps.tap(ask.findViewById(R.id.btn_cancel));
        assertFalse(ask.isShowing());
        // Pressing btn_cancel only closes the dialog: order 101's status is still 0 in the
        // server's table.
        assertEquals(0, Steps.row("orders", 101).get("orderstatus").getAsInt());

        Steps.tap(detail, R.id.cancel);
        Steps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Steps.waitToast("订单取消！");
        // Confirming with btn_ok cancels the order on the server, where its status becomes -1, and
        // the detail screen then finishes itself.
        assertEquals(-1, Steps.row("orders", 101).get("orderstatus").getAsInt());
        assertTrue(detail.isFinishing());
    }
}
