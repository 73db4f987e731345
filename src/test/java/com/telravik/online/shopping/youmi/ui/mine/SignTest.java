/*
 * Checks the sign-in calendar screen. Signing in today turns the button to the signed label and
 * rebuilds the calendar, the expanded month marks today as signed, and a pull to refresh leaves
 * the goods list at the same count.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.home.HomeJobs;
import com.telravik.online.shopping.youmi.ui.mine.sign.SignActivity;
import com.telravik.online.shopping.youmi.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SignTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** The first week, sign in, then the whole month with today marked. */
    @Test
    public void signInTodayOnTheCalendar() {
        StandIn.signIn("13800000001");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get(); // nothing in the app starts it
        // Collapsed, the calendar shows one week of seven cells; its adapter is kept so the test
        // can spot when signing puts in a new one.
        RecyclerView grid = Mine.rows(sign, R.id.rl_view, 7);
        RecyclerView.Adapter<?> week = grid.getAdapter();

        sign.findViewById(R.id.bt_sign).performClick();
        StandIn.until(() -> "签到成功".equals(StandIn.toast()));
        assertEquals(Mine.string(R.string.already_sign), StandIn.text(sign, R.id.bt_sign));
        StandIn.until(() -> grid.getAdapter() != week); // the calendar again, with today signed

        sign.findViewById(R.id.ll_pick_up).performClick();
        // lead is the position of DateUtils.getDayofWeek() in a Sunday-first list; the month grid
        // holds lead cells, then one per day. With lead 3 and 30 days that is 33 cells, and day 15
        // sits at 3 + 15 - 1 = 17.
        int lead = Arrays.asList("周日", "周一", "周二", "周三", "周四", "周五", "周六").indexOf(DateUtils.getDayofWeek());
        Mine.rows(grid, lead + DateUtils.getCurrentMonthLastDay());
        int today = LocalDate.now().getDayOfMonth();
        int cell = lead + today - 1;
        assertEquals(today + " 已签到", Mine.rowText(grid, cell, R.id.tv_week) + " " + Mine.rowText(grid, cell, R.id.tv_sign));
    }

    /** A pull to refresh shows the first page of goods again, each once. */
    @Test
    public void refreshingShowsTheGoodsOnce() {
        StandIn.signIn("13800000001");
        SignActivity sign = Robolectric.buildActivity(SignActivity.class).setup().get();
        RecyclerView goods = sign.findViewById(R.id.recy_sign);
        // Waits for the first page, then keeps its count to compare after the refresh.
        StandIn.until(() -> goods.getAdapter() != null && goods.getAdapter().getItemCount() > 0);
        int count = goods.getAdapter().getItemCount();
        View layout = sign.findViewById(R.id.easylayout);
        HomeJobs.pullDown(layout);
        // The refreshing label shows right after the pull, before the reply.
        assertNotNull("the pull starts a refresh", StandIn.find(layout, "正在刷新..."));
        StandIn.until(() -> StandIn.find(layout, "刷新完成") != null);
        // The same count after the refresh means the page replaced the rows rather than being
        // added to them.
        assertEquals(count, goods.getAdapter().getItemCount());
    }
}
