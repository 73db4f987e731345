package com.telravik.online.shopping.youmi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Job 5: an order's detail, opened from its row in my orders; cancel it, or try to pay it. */
@RunWith(RobolectricTestRunner.class)
public class OrderDetailTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn(Steps.MOBILE);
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
        Dialog ask = ShadowDialog.getLatestDialog();
        Steps.tap(ask.findViewById(R.id.btn_cancel));
        assertFalse(ask.isShowing());
        assertEquals(0, Steps.row("orders", 101).get("orderstatus").getAsInt());

        Steps.tap(detail, R.id.cancel);
        Steps.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Steps.waitToast("订单取消！");
        assertEquals(-1, Steps.row("orders", 101).get("orderstatus").getAsInt());
        assertTrue(detail.isFinishing());
    }
}
