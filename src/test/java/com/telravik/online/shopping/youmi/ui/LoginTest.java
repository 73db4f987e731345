/*
 * Robolectric tests for the two login screens and the HTTP helpers behind them, run against the
 * server that StandIn resets before each test. Each test types into fields and taps views, then
 * uses StandIn.until on the main looper until a toast, a log line or a callback shows the reply
 * arrived. SMS codes are read back from the server's log, so no code is fixed in advance. Each
 * test uses its own phone numbers, which keeps their log lines apart.
 */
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
import com.telravik.online.shopping.youmi.http.HttpUtil;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpPostMethod;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.dialog.DescriptionDialog;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * The application, also used as TokenApplication to read the cached user.
     */
    private Application app;

    @Before
    public void setUp() {
        // Runs before each test so the server data and app-wide state start fresh.
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
    }

    /** The login screen, opened from the main screen as the Mine tab does. */
    private LoginActivity openLogin() {
        // The login screen is started through LoginActivity.startActivity from a real main screen,
        // and the intent it started is then built into the activity, as the system would.
        TabFragmentActivity main = Robolectric.buildActivity(TabFragmentActivity.class).setup().get();
        LoginActivity.startActivity(main);
        return Robolectric.buildActivity(LoginActivity.class, StandIn.nextStarted()).setup().get();
    }

    /**
     * Opens the bind screen directly with nickname, avatar URL, openid and sex extras, rather than
     * through a WeChat sign-in.
     */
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
        // Both screens use the same ids for the phone field and the code button, so one loop
        // checks both, each with its own number so the SMS lookups stay apart.
        Activity[] screens = {openLogin(), openBindScreen()};
        String[] mobiles = {"13800000031", "13800000032"};
        for (int i = 0; i < screens.length; i++) {
            Activity screen = screens[i];
            TextView code = screen.findViewById(R.id.code);
            // Seven digits get the phone warning, and the button stays enabled, so no countdown
            // has started.
            type(screen, R.id.telephone_num, "1380000");
            StandIn.tap(code);
            assertEquals(app.getString(R.string.phone_warming), ShadowToast.getTextOfLatestToast());
            assertTrue(code.isEnabled());

            type(screen, R.id.telephone_num, mobiles[i]);
            StandIn.tap(code);
            // The toast only appears once the server's reply is handled on the main looper, so the
            // test waits instead of asserting at once.
            StandIn.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
            assertEquals(6, StandIn.smsCode(mobiles[i]).length());
            // After 30 s of looper time the countdown is midway: the label reads like "30s" and
            // the button is disabled. Another 31 s (61 in all) passes the minute, which restores
            // "获取验证码" and the enabled button.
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
        // Ten digits fail the phone check before the code is looked at.
        type(login, R.id.telephone_num, "1380000003");
        StandIn.tap(login.findViewById(R.id.login_subit));
        assertEquals(app.getString(R.string.phone_warming), ShadowToast.getTextOfLatestToast());
        type(login, R.id.telephone_num, "13800000033");
        // A five-digit code with a valid number gets the code warning, so the code length is
        // checked on the screen too.
        type(login, R.id.code_num_input, "12345");
        StandIn.tap(login.findViewById(R.id.login_subit));
        assertEquals(app.getString(R.string.phone_code_warming), ShadowToast.getTextOfLatestToast());

        StandIn.tap(login.findViewById(R.id.code));
        StandIn.until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        String sms = StandIn.smsCode("13800000033");
        // Picks a six-digit code that surely differs from the real one, so the server answers
        // "验证码错误", the screen stays open and no user is cached.
        type(login, R.id.code_num_input, sms.equals("000000") ? "111111" : "000000");
        StandIn.tap(login.findViewById(R.id.login_subit));
        StandIn.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertNull(UserBean.getUser((TokenApplication) app));

        type(login, R.id.code_num_input, sms);
        type(login, R.id.share_num_input, "000001");
        StandIn.tap(login.findViewById(R.id.login_subit));
        // Success finishes the screen; only then are the cached user's number and the token in
        // preferences checked.
        StandIn.until(login::isFinishing);
        UserBean user = UserBean.getUser((TokenApplication) app);
        assertEquals("13800000033", user.getMobile());
        assertEquals(user.getToken(), PreferencesTool.getString(app, "token"));
    }

    @Test
    public void theUserAgreementOpensAndClosesOnBothLoginScreens() {
        for (Activity screen : new Activity[]{openLogin(), openBindScreen()}) {
            // layout_xieyi opens the agreement dialog and close_img inside it dismisses it, on
            // both screens alike.
            StandIn.tap(screen.findViewById(R.id.layout_xieyi));
            android.app.Dialog agreement = ShadowDialog.getLatestDialog();
            assertTrue(agreement.isShowing());
            StandIn.tap(agreement.findViewById(R.id.close_img));
            assertFalse(agreement.isShowing());
        }
        // A DescriptionDialog built directly shows the title and message set before show.
        DescriptionDialog given = new DescriptionDialog(openLogin());
        given.setTitle("服务条款");
        given.setMessage("条款正文");
        given.show();
        assertEquals("服务条款", ((TextView) given.findViewById(R.id.title)).getText().toString());
        assertEquals("条款正文", ((TextView) given.findViewById(R.id.message)).getText().toString());
    }

    /** HttpUtil tells its listener once how a request ended; each form it posts carries the signature. */
    @Test
    public void aLoginAndTheShopTypesAnswerOnceAndEveryPostIsSigned() {
        // Each list gets one entry per callback, so a duplicate callback would show up as a second
        // element.
        List<Boolean> login = new ArrayList<>();
        List<Boolean> types = new ArrayList<>();
        HttpUtil.getCode(app, "13800000034", null);
        // Waits until the server's log names the number, so the SMS code exists before login reads
        // it.
        StandIn.until(() -> StandIn.log().contains("13800000034"));
        HttpUtil.login(openLogin(), (TokenApplication) app, "13800000034", StandIn.smsCode("13800000034"), "",
                (state, code, user, ok) -> login.add(ok));
        HttpUtil.getShoperType(app, (TokenApplication) app, (state, code, bean, ok) -> types.add(ok));
        StandIn.until(() -> !login.isEmpty() && !types.isEmpty());
        // One more second of looper time lets any duplicate callback arrive before the
        // single-element assertions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(Collections.singletonList(true), login);
        assertEquals(Collections.singletonList(true), types);

        List<Integer> liked = new ArrayList<>();
        // getDataPost to the praise path adds a third POST whose log line is checked below.
        OkHttpGetMethod.getInstance(app).getDataPost(app, "https://shop.example/api", "/article/praise",
                Collections.singletonMap("id", 1), (result, code) -> liked.add(code));
        StandIn.until(() -> !liked.isEmpty());
        // For each path the last POST line containing the path followed by a space is taken, so a
        // longer path with the same prefix does not match, and it must carry sign= and timestamp=.
        for (String path : new String[]{"/login/getMessage", "/login/login", "/article/praise"}) {
            String line = Arrays.stream(StandIn.log().split("\n")).filter(l -> l.startsWith("POST") && l.contains(path + " "))
                    .reduce((first, last) -> last).get();
            assertTrue(line, line.contains("sign=") && line.contains("timestamp="));
        }
    }

    /** A reply that is no JSON (here an image) still ends the request, as a failure. */
    @Test
    public void aReplyThatIsNoJsonStillEndsTheRequest() {
        List<Integer> codes = new ArrayList<>();
        // Both a GET and a POST of an image path must call back with code 0, the failure code,
        // rather than never calling back.
        OkHttpGetMethod.getInstance(app).getData(app, "https://shop.example", "/uploads/a.png", null, (result, code) -> codes.add(code));
        OkHttpPostMethod.getInstance(app).getData(app, "https://shop.example", "/uploads/b.png", null, (result, code) -> codes.add(code));
        // until gives up after 20 s, so a request that never ends fails the test here.
        StandIn.until(() -> codes.size() == 2);
        assertEquals(Arrays.asList(0, 0), codes);
    }
}
