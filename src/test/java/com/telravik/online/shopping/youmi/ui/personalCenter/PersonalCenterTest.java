/*
 * Walks the personal center reached from the Mine tab: editing the profile, opening my level and
 * sending the real-name form. The tests read the server's tables, taking the signed-in user as row
 * 1 of users and the sent form as the first certifications row. They use the request log to wait
 * until uploads or a request have been answered before the next tap. Photos come from
 * Steps.pickPhoto, and the last test compares the PNG bytes it returns with the bytes the server
 * stored.
 */
package com.telravik.online.shopping.youmi.ui.personalCenter;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.order.Steps;
import com.telravik.online.shopping.youmi.util.PreferencesTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

/** The personal center: profile (nickname, avatar), my level, real-name authentication. */
@RunWith(RobolectricTestRunner.class)
public class PersonalCenterTest {
    /**
     * The application object, used to read preferences and the user the app keeps after an edit.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private PersonalCenterActivity center;

    @Before
    public void openThePersonalCenter() {
        StandIn.start();
        StandIn.signIn(Steps.MOBILE);
        center = Steps.fromMine(R.id.userinfo, PersonalCenterActivity.class);
    }

    private static void type(android.app.Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private JsonObject user() {
        // Row 1 because the first user to sign in gets id 1.
        return Steps.row("users", 1);
    }

    @Test
    public void theNicknameAndAvatarAreChangedAndKept() {
        PersonActivity profile = Steps.open(center, R.id.layout_personal, PersonActivity.class);
        assertEquals("用户0001", StandIn.text(profile, R.id.et_nick_name));
        assertEquals(Steps.MOBILE, StandIn.text(profile, R.id.tv_phone));
        type(profile, R.id.et_nick_name, "小米粒");
        // The log is taken before the avatar is picked, so uploaded(1, log) waits only for this
        // upload to be answered and handed to the app.
        String log = StandIn.log();
        Steps.tap(profile, R.id.layout_head);
        Steps.pickPhoto(profile, 0xFFCC3300);
        Steps.uploaded(1, log);
        Steps.tap(profile, R.id.bt_sure);
        Steps.waitToast("修改成功");
        assertTrue(profile.isFinishing());
        assertEquals("小米粒", user().get("nickname").getAsString());
        // The avatar is stored as the full URL of the first upload, /uploads/1.jpg.
        assertEquals("https://shop.example/uploads/1.jpg", user().get("avatar").getAsString());

        PersonActivity again = Steps.open(center, R.id.layout_personal, PersonActivity.class);
        assertEquals("小米粒", StandIn.text(again, R.id.et_nick_name));
        type(again, R.id.et_nick_name, "小米");
        Steps.tap(again, R.id.bt_sure);
        StandIn.until(again::isFinishing);
        assertEquals("小米", user().get("nickname").getAsString());
        assertEquals("https://shop.example/uploads/1.jpg", user().get("avatar").getAsString());
        // Saving again with only a new nickname keeps the avatar both in the server's row and in
        // the UserBean the application holds.
        assertEquals("https://shop.example/uploads/1.jpg", UserBean.getUser((TokenApplication) app).getAvatar());
    }

    @Test
    public void myLevelShowsTheLevelTheServerKeeps() {
        // Waits until userInfoResult is saved in preferences before opening my level, whose user
        // name is checked below.
        StandIn.until(() -> !PreferencesTool.getString(app, "userInfoResult", "").isEmpty());
        String log = StandIn.log();
        MyLevelActivity level = Steps.open(center, R.id.layout_my_grade, MyLevelActivity.class);
        Steps.served("/api/person/getLevel", log);
        assertEquals("用户0001", StandIn.text(level, R.id.tv_user_name));
        // The type is polled rather than read once, because it is only filled in some time after
        // the getLevel answer.
        StandIn.until(() -> StandIn.text(level, R.id.tv_user_type).equals("会员"));
        RecyclerView names = level.findViewById(R.id.recy_level_con);
        assertEquals(5, names.getAdapter().getItemCount());
        // Five level names are listed; the last, at position 4, is 事业合伙人.
        assertEquals("事业合伙人", Steps.texts(Steps.item(names, 4)));
    }

    @Test
    public void realNameIsAuthenticatedWithThreePhotos() {
        RealNameAuthenticationActivity form = Steps.open(center, R.id.layout_name_auth, RealNameAuthenticationActivity.class);
        Steps.tap(form, R.id.tv_button);
        assertEquals("请输入姓名", StandIn.toast());
        type(form, R.id.et_name, "张三");
        type(form, R.id.et_id_card, "440106199001011234");
        Steps.tap(form, R.id.tv_button);
        // With a name and ID number typed, the next complaint is the missing front photo, so the
        // form checks the name before the photos.
        assertEquals("请上传身份证正面照", StandIn.toast());

        String log = StandIn.log();
        int[] views = {R.id.iv_front, R.id.iv_back, R.id.iv_hand_front};
        byte[][] photos = new byte[views.length][];
        for (int i = 0; i < views.length; i++) {
            Steps.tap(form, views[i]);
            // Each view opens the picker in turn; the colours step by 0x100000 per view
            // (0xFF000010, 0xFF100010, 0xFF200010), so each PNG has different bytes, as the next
            // assertion checks for the first two.
            photos[i] = Steps.pickPhoto(form, 0xFF000010 + 0x100000 * i);
        }
        assertFalse(Arrays.equals(photos[0], photos[1]));
        // The log was taken before the first pick, so uploaded(3, log) counts just these three
        // uploads.
        Steps.uploaded(3, log);
        Steps.tap(form, R.id.tv_button);
        Steps.waitToast("认证成功");
        assertTrue(form.isFinishing());

        JsonObject sent = StandIn.rows("certifications").get(0).getAsJsonObject();
        assertEquals("张三", sent.get("name").getAsString());
        String[] fields = {"frontimgurl", "backimgurl", "handheldimgurl"};
        for (int i = 0; i < fields.length; i++) {
            // Each stored URL is read back as bytes and must equal the PNG picked for that view,
            // so the front, back and hand-held photos cannot be mixed up.
            assertArrayEquals(photos[i], StandIn.bytes(sent.get(fields[i]).getAsString()));
        }
    }
}
