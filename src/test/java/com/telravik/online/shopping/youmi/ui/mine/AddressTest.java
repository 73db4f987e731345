/*
 * Tests the address list and its form for the first seeded user, who starts with one default
 * address. One test adds a new default address, picking its region through three chained dialogs,
 * after which the old default loses its mark. Another test unsets the default, then edits and
 * deletes the seeded row. The last test opens the list in selecting mode and receives the picked
 * address over EventBus through the Checkout subscriber, which is registered and unregistered
 * around the test.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.AddressBean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() {
        StandIn.start();
        StandIn.signIn("13800000001"); // the seed data gives the first user one default address
    }

    /** From the Mine tab: the list, then a new default address with its region picked level by level. */
    @Test
    public void addADefaultAddressWithItsRegion() {
        ActivityController<AddressListActivity> list = Mine.started(Mine.tab(), R.id.addressLayout, AddressListActivity.class);
        // Before anything is added, the seeded address is the only row.
        Mine.rows(list.get(), R.id.recyclerview, 1);

        AddressActivity add = Mine.open(list.get(), R.id.action_right, AddressActivity.class);
        assertEquals(Mine.string(R.string.address_add), StandIn.text(add, R.id.action_title));
        add.findViewById(R.id.bt).performClick();
        // An empty form is refused with a toast before anything is stored.
        assertEquals("请补充完整个人信息！", StandIn.toast());

        Mine.type(add, R.id.username, "李四");
        Mine.type(add, R.id.phone, "13900000002");
        Mine.type(add, R.id.detail, "科技园8号");
        add.findViewById(R.id.address).performClick();
        // The region is picked in three dialogs, province, then city, then district. Each loop
        // waits for the newest dialog to show and taps the item whose text matches.
        for (String place : new String[]{"广东省", "深圳市", "南山区"}) {
            StandIn.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ShadowAlertDialog.getLatestAlertDialog().isShowing());
            ShadowAlertDialog picker = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
            picker.clickOnItem(Arrays.asList(picker.getItems()).indexOf(place));
        }
        // The three picked names show joined by single spaces.
        StandIn.until(() -> StandIn.text(add, R.id.address).equals("广东省 深圳市 南山区"));
        // The switch marks the new address as the default.
        add.findViewById(R.id.switchs).performClick();
        add.findViewById(R.id.bt).performClick();
        StandIn.until(add::isFinishing);
        assertEquals("添加成功", StandIn.toast());

        list.pause().resume();
        // Advances the main looper's clock by 600 ms so that delayed work posted after the resume
        // runs before the rows are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        RecyclerView rows = Mine.rows(list.get(), R.id.recyclerview, 2);
        // The new address is listed first; its region and detail are joined with no space between
        // them.
        assertEquals("李四", Mine.rowText(rows, 0, R.id.name));
        assertEquals("广东省 深圳市 南山区科技园8号", Mine.rowText(rows, 0, R.id.address));
        assertEquals("0", Mine.field("addresses", 1, "is_default")); // the earlier default gave up its mark
    }

    /** A row's controls: unset the default, edit the address, delete it. */
    @Test
    public void changeTheDefaultThenEditThenDelete() {
        // With iSelect false, the list opens for managing rows rather than picking one.
        AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                new Intent().putExtra("iSelect", false)).setup().get();
        RecyclerView rows = Mine.rows(list, R.id.recyclerview, 1);
        // The seeded row is the default, so tapping its icon unsets it.
        rows.getChildAt(0).findViewById(R.id.def_icon).performClick();
        StandIn.until(() -> "修改成功".equals(StandIn.toast()));
        assertEquals("0", Mine.field("addresses", 1, "is_default"));

        rows.getChildAt(0).findViewById(R.id.edit).performClick();
        AddressActivity edit = Mine.next(list, AddressActivity.class);
        assertEquals(Mine.string(R.string.address_update), StandIn.text(edit, R.id.action_title));
        // The edit form opens filled with the stored row.
        assertEquals("张三", StandIn.text(edit, R.id.username));
        Mine.type(edit, R.id.detail, "体育西路2号");
        edit.findViewById(R.id.bt).performClick();
        StandIn.until(edit::isFinishing);
        assertEquals("体育西路2号", Mine.field("addresses", 1, "detail_address"));

        rows.getChildAt(0).findViewById(R.id.delete).performClick();
        StandIn.until(() -> list.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        assertEquals("删除成功", StandIn.toast());
        // Deleting the only row shows the empty marker and leaves the table empty.
        assertEquals("[]", StandIn.table("addresses"));
    }

    /** Checkout opens the list to choose from: a row tap hands the address to the waiting screen. */
    @Test
    public void pickAnAddressForAnOrder() {
        Checkout order = new Checkout();
        // The default EventBus is shared across tests; unregistering in finally means no
        // subscriber is left behind even if an assertion fails.
        EventBus.getDefault().register(order);
        try {
            AddressListActivity list = Robolectric.buildActivity(AddressListActivity.class,
                    new Intent().putExtra("iSelect", true)).setup().get();
            Mine.rows(list, R.id.recyclerview, 1).getChildAt(0).findViewById(R.id.layout).performClick();
            // The event is read right after the tap, which works because a default-mode subscriber
            // is called on the posting thread.
            assertEquals("体育西路1号", order.address.getDetail_address());
            // Picking a row also finishes the list.
            assertTrue(list.isFinishing());
        } finally {
            EventBus.getDefault().unregister(order);
        }
    }

    /** Plays the checkout screen that waits for the chosen address. */
    public static class Checkout {
        /**
         * Set by on() when an AddressBean is posted, and null until then.
         */
        AddressBean address;

        /**
         * With the default thread mode, this runs on the posting thread, so the address is set
         * before performClick returns.
         */
        @Subscribe
        public void on(AddressBean bean) {
            address = bean;
        }
    }
}
