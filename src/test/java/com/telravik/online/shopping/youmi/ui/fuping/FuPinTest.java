/*
 * Runs the poverty-relief screens under Robolectric and checks them against the tables StandIn
 * holds. Each test starts StandIn, opens a screen from a bare host activity and reads what its
 * lists, tabs, toasts and form show. The helpers work as one chain: openFuPin opens the screen,
 * firstOfCategory names the product expected first for a category, and goods waits until the shown
 * tab's list begins with that product. Sign-in is done only where a test needs it, so a tap made
 * while signed out is expected to start LoginActivity.
 */
package com.telravik.online.shopping.youmi.ui.fuping;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;
import com.telravik.online.shopping.youmi.ui.order.Steps;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Poverty-relief goods by category, the produce tabs, and the qualification application. */
@RunWith(RobolectricTestRunner.class)
public class FuPinTest {

    @Before
    public void setUp() {
        // Runs before every test, so each test begins by starting StandIn before any activity is
        // built.
        StandIn.start();
    }

    private static FuPinActivity openFuPin() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // FuPinActivity's static starter only starts an intent from the host, so Steps.next is
        // then asked for the FuPinActivity that the host started.
        FuPinActivity.startActivity(host);
        return Steps.next(host, FuPinActivity.class);
    }

    private static RecyclerView goods(FuPinActivity screen, String firstName) {
        Steps.later();
        FuPinProductListFragment tab = Steps.shown(screen);
        RecyclerView list = tab.getView().findViewById(R.id.recyclerview);
        // Passes only when the list has at least one row and row 0's text starts with firstName,
        // so a list still showing another category's goods does not satisfy the wait.
        StandIn.until(() -> list.getAdapter().getItemCount() > 0
                && Steps.texts(Steps.item(list, 0)).startsWith(firstName));
        return list;
    }

    /**
     * Scans the products table in its stored order and returns the goodsname of the first row
     * whose category_id matches; for example, if rows 0 and 1 are in categories 2 and 1, asking
     * for 1 returns row 1's name. It throws AssertionError when no row matches.
     */
    private static String firstOfCategory(int category) {
        JsonArray products = StandIn.rows("products");
        for (int i = 0; i < products.size(); i++) {
            JsonObject product = products.get(i).getAsJsonObject();
            if (product.get("category_id").getAsInt() == category) {
                return product.get("goodsname").getAsString();
            }
        }
        throw new AssertionError("no product in category " + category);
    }

    @Test
    public void goodsAreListedByCategoryAndOpenForASignedInUser() {
        FuPinActivity screen = openFuPin();
        RecyclerView tabs = screen.findViewById(R.id.recyclerview);
        // The tab strip must hold exactly 3 tabs before its first label is read.
        StandIn.until(() -> tabs.getAdapter().getItemCount() == 3);
        assertEquals("精选", Steps.texts(Steps.item(tabs, 0)));
        RecyclerView list = goods(screen, firstOfCategory(1));

        // While signed out, tapping the first product starts LoginActivity instead of the product
        // detail.
        Steps.tapRow(list, 0, R.id.layout);
        assertEquals(LoginActivity.class.getName(), StandIn.nextStarted().getComponent().getClassName());
        StandIn.signIn(Steps.MOBILE);
        Steps.tapRow(list, 0, R.id.layout);
        Intent detail = StandIn.nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), detail.getComponent().getClassName());

        // Tapping the second tab must switch the list to the first product of category 2.
        Steps.tapRow(tabs, 1, R.id.layout);
        goods(screen, firstOfCategory(2));
    }

    @Test
    public void theProduceTabsShowTheChosenCategoryFirst() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        host.startActivity(new Intent(host, FuPingActivity.class));
        FuPingActivity screen = Steps.next(host, FuPingActivity.class);
        // The tab layout's child 0 holds one view per tab, and each is read as a TextView.
        ViewGroup strip = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.tabLayout)).getChildAt(0);
        String[] names = new String[strip.getChildCount()];
        for (int i = 0; i < names.length; i++) {
            names[i] = ((TextView) strip.getChildAt(i)).getText().toString();
        }
        assertArrayEquals(new String[]{"平台精选", "优质大米", "特级面粉", "食用粮油", "瓜果蔬菜", "干货饮料"}, names);
        // The first tab starts out selected.
        assertTrue(strip.getChildAt(0).isSelected());
    }

    @Test
    public void aQualificationIsAppliedForWithAnUploadedPhoto() {
        StandIn.signIn(Steps.MOBILE);
        // The user is signed in before the screen opens; the right-hand action then opens the
        // qualification form.
        ApplicationQualificationActivity form = Steps.open(openFuPin(), R.id.action_right, ApplicationQualificationActivity.class);
        // Submitting an empty form gives the name prompt first; after name, ID number and mobile
        // are filled, the next missing item reported is the ID photo.
        Steps.tap(form, R.id.tv_button);
        assertEquals("请输入姓名", StandIn.toast());
        ((EditText) form.findViewById(R.id.et_name)).setText("张三");
        ((EditText) form.findViewById(R.id.et_id_card)).setText("440106199001011234");
        ((EditText) form.findViewById(R.id.et_mobile)).setText(Steps.MOBILE);
        Steps.tap(form, R.id.tv_button);
        assertEquals("请上传身份证图片", StandIn.toast());

        // The log is read before the photo is picked, and Steps.uploaded is given this earlier log
        // together with the count 1.
        String log = StandIn.log();
        Steps.tap(form, R.id.iv_front);
        // The bytes returned for the picked photo are kept so they can be compared with the stored
        // file at the end.
        byte[] photo = Steps.pickPhoto(form, 0xFF3366CC);
        Steps.uploaded(1, log);
        Steps.tap(form, R.id.tv_button);
        // A successful submit shows the success toast and finishes the form.
        Steps.waitToast("申请成功");
        assertTrue(form.isFinishing());

        // The first stored qualification must hold the entered ID number, and the file at its
        // imgurl must match the picked photo byte for byte.
        JsonObject applied = StandIn.rows("qualifications").get(0).getAsJsonObject();
        assertEquals("440106199001011234", applied.get("idcard").getAsString());
        String path = applied.get("imgurl").getAsString();
        assertArrayEquals(photo, StandIn.bytes(path));
    }
}
