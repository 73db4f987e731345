package com.telravik.online.shopping.youmi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.util.PreferencesTool;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The login screen, opened from the main screen as the Mine tab does. */
    private LoginActivity openLogin() {
        TabFragmentActivity main = Robolectric.buildActivity(TabFragmentActivity.class).setup().get();
        LoginActivity.startActivity(main);
        return Robolectric.buildActivity(LoginActivity.class, StandIn.nextStarted()).setup().get();
    }

    private LoginByWxActivity openBindScreen() {
        Intent intent = new Intent(app, LoginByWxActivity.class).putExtra("nickname", "微信用户")
                .putExtra("headimgurl", "https://shop.example/uploads/wx/1.png").putExtra("openid", "wx-openid-1").putExtra("sex", 1);
        return Robolectric.buildActivity(LoginByWxActivity.class, intent).setup().get();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void bothLoginScreensSendAnSmsCodeAndCountDownAMinute() {
        Activity[] screens = {openLogin(), openBindScreen()};
        String[] mobiles = {"13800000031", "13800000032"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = screens[i];
            TextView code = screen.findViewById(R.id.code);
            type(screen, R.id.telephone_num, "1380000");
            StandIn.tap(code);
            assertEquals(app.getString(R.string.phone_warming), ShadowToast.getTextOfLatestToast());
            assertTrue(code.isEnabled());

            type(screen, R.id.telephone_num, mobiles[i]);
            StandIn.tap(code);
            StandIn.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(6, StandIn.smsCode(mobiles[i]).length());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
            assertTrue(code.getText().toString().matches("\\d+s"));
            assertFalse(code.isEnabled());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
            assertEquals("获取验证码", code.getText().toString());
            assertTrue(code.isEnabled());
        }
    }

    @Test
    public void aPhoneNumberAndItsSmsCodeLogTheUserIn() {
        LoginActivity login = openLogin();
        type(login, R.id.telephone_num, "1380000003");
        StandIn.tap(login.findViewById(R.id.login_subit));
        assertEquals(app.getString(R.string.phone_warming), ShadowToast.getTextOfLatestToast());
        type(login, R.id.telephone_num, "13800000033");
        type(login, R.id.code_num_input, "12345");
        StandIn.tap(login.findViewById(R.id.login_subit));
        assertEquals(app.getString(R.string.phone_code_warming), ShadowToast.getTextOfLatestToast());

        StandIn.tap(login.findViewById(R.id.code));
        StandIn.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sms = StandIn.smsCode("13800000033");
        type(login, R.id.code_num_input, sms.equals("000000") ? "111111" : "000000");
        StandIn.tap(login.findViewById(R.id.login_subit));
        StandIn.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(UserBean.getUser((TokenApplication) app));

        type(login, R.id.code_num_input, sms);
        type(login, R.id.share_num_input, "000001");
        StandIn.tap(login.findViewById(R.id.login_subit));
        StandIn.until(login::isFinishing);
        UserBean user = UserBean.getUser((TokenApplication) app);
        assertEquals("13800000033", user.getMobile());
        assertEquals(user.getToken(), PreferencesTool.getString(app, "token"));
    }

    @Test
    public void theUserAgreementOpensAndClosesOnBothLoginScreens() {
        for (Activity screen : new Activity[]{openLogin(), openBindScreen()}) {
            StandIn.tap(screen.findViewById(R.id.layout_xieyi));
            android.app.Dialog agreement = ShadowDialog.getLatestDialog();
            assertTrue(agreement.isShowing());
            StandIn.tap(agreement.findViewById(R.id.close_img));
            assertFalse(agreement.isShowing());
        }
    }
}
