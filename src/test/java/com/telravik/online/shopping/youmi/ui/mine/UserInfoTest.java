/*
 * Robolectric tests for editing the signed-in user's own profile on MineDetailActivity. The first
 * test reaches it through the Mine tab and settings and saves once with nothing filled in to get
 * the warning toast. It then picks province, city and district in turn on CityActivity's three
 * lists and brings the detail screen back to the front so the chosen region appears. Last, it
 * types the remaining fields, saves, and checks both row 1 of the users table and the user the
 * application holds. The second test builds the screen directly and changes only the phone.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.model.ShiBean;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.mine.setting.SettingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /** Settings, user info: the region from the city screen, then the name and address saved. */
    @Test
    public void editMyNameRegionAndAddress() {
        StandIn.signIn("13800000001");
        SettingActivity settings = Mine.open(Mine.tab(), R.id.mine_setting, SettingActivity.class);
        Mine.tap(settings, R.id.layout_information);
        ActivityController<MineDetailActivity> detail = Mine.started(settings, MineDetailActivity.class);
        MineDetailActivity info = detail.get();
        // A save before anything is filled in must stop at the incomplete-info toast rather than
        // finishing the screen.
        info.findViewById(R.id.action_right).performClick();
        assertEquals("请补充完整个人信息！", StandIn.toast());

        CityActivity city = Mine.open(info, R.id.address, CityActivity.class);
        pick(city, R.id.listview1, "浙江省");
        pick(city, R.id.listview2, "杭州市");
        pick(city, R.id.listview3, "西湖区");
        // The third pick alone closes the city screen; the first two only fill the next list.
        assertTrue(city.isFinishing());
        // Pausing and resuming the detail screen brings it back in front the way returning from
        // the city screen would, and only after that does the test expect the region text in the
        // address view.
        detail.pause().resume();
        assertEquals("浙江省 杭州市 西湖区", StandIn.text(info, R.id.address));

        Mine.type(info, R.id.phone, "13800000001");
        Mine.type(info, R.id.username, "王五");
        Mine.type(info, R.id.detail, "文三路9号");
        info.findViewById(R.id.action_right).performClick();
        // The save is only asserted once the screen has finished, so the users row is read after
        // it is written.
        StandIn.until(info::isFinishing);
        // Five columns of users row 1 are joined with spaces, so one assertion covers name,
        // province, city, district and street address as "王五 浙江省 杭州市 西湖区 文三路9号".
        assertEquals("王五 浙江省 杭州市 西湖区 文三路9号", Mine.field("users", 1, "username") + " " + Mine.field("users", 1, "sheng")
                + " " + Mine.field("users", 1, "shi") + " " + Mine.field("users", 1, "quxian") + " " + Mine.field("users", 1, "address"));
        // Besides the stored row, the user that UserBean.getUser reads from the application must
        // already carry the new name.
        assertEquals("王五", UserBean.getUser((TokenApplication) info.getApplication()).getUsername());
    }

    /** A new phone number is saved with the name. */
    @Test
    public void editMyPhone() {
        StandIn.signIn("13800000001");
        // The activity is built on its own here, without the settings path, and only phone and
        // name are typed before saving.
        MineDetailActivity info = Robolectric.buildActivity(MineDetailActivity.class).setup().get();
        Mine.type(info, R.id.phone, "13900000009");
        Mine.type(info, R.id.username, "王五");
        info.findViewById(R.id.action_right).performClick();
        StandIn.until(info::isFinishing);
        assertEquals("13900000009", Mine.field("users", 1, "mobile"));
    }

    /** Taps the place in the city screen's list once the list has loaded. */
    private static void pick(CityActivity city, int listId, String place) {
        ListView list = city.findViewById(listId);
        // Each list is filled only after its data loads, so scanning starts only once the adapter
        // reports at least one item.
        StandIn.until(() -> list.getAdapter().getCount() > 0);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Items are compared to the wanted place by exact equality with ShiBean.getName.
            if (place.equals(((ShiBean) list.getAdapter().getItem(i)).getName())) {
                // The click goes to the R.id.layout child of a row view freshly made by getView
                // with no view to reuse, not to the ListView item itself.
                list.getAdapter().getView(i, null, list).findViewById(R.id.layout).performClick();
                return;
            }
        }
        // When no item matches, the test fails with a message such as "no 西湖区".
        throw new AssertionError("no " + place);
    }
}
