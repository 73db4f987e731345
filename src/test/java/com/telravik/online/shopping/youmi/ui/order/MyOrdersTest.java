/*
 * Tests the four status tabs of My Orders. The pending tab loads ten orders per page, and
 * scrolling to its end loads the rest. A pull-to-refresh reloads from the server's current orders
 * and shows the empty-state image when none are left. The paid tab shows its own order with a
 * delivery reminder.
 */
package com.telravik.online.shopping.youmi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** My orders in four status tabs, with refresh and paging. */
@RunWith(RobolectricTestRunner.class)
public class MyOrdersTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn(Steps.MOBILE);
    }

    @Test
    public void theTabsListTheOrdersByStatusAPageAtATime() {
        JsonArray orders = StandIn.rows("orders");
        // 11 copies of the first order, with new ids and times, join it in the pending tab: 12 in
        // all, more than the first page's 10.
        for (int i = 0; i < 11; i++) {
            JsonObject copy = orders.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("id", 200 + i);
            copy.addProperty("addtime", 1600000000 + i);
            orders.add(copy);
        }
        StandIn.table("orders", orders.toString());

        MyOrderActivity screen = Steps.fromMine(R.id.mine_my_order, MyOrderActivity.class);
        RecyclerView pending = Steps.orders(screen, 0, 10);
        assertTrue(Steps.texts(Steps.item(pending, 0)).startsWith("有机大米5kg | 规格参数："));

        Steps.scrollToEnd(pending);
        // Scrolling to the end fetches the second page, which brings the list from 10 to 12.
        StandIn.until(() -> pending.getAdapter().getItemCount() == 12);

        // Only the second order is left on the server, so the pull leaves the pending tab empty
        // and shows iv_no_data.
        StandIn.table("orders", "[" + orders.get(1) + "]");
        pending.scrollToPosition(0);
        Steps.item(pending, 0);
        Steps.pull(Steps.shown(screen).getView().findViewById(R.id.easylayout));
        View empty = Steps.shown(screen).getView().findViewById(R.id.iv_no_data);
        StandIn.until(() -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, pending.getAdapter().getItemCount());

        RecyclerView paid = Steps.orders(screen, 1, 1);
        assertTrue(Steps.texts(Steps.item(paid, 0)).contains("东北黑木耳"));
        assertTrue(Steps.texts(Steps.item(paid, 0)).contains("提醒发货"));
    }
}
