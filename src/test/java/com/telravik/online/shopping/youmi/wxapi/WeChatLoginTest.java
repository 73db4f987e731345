/*
 * Robolectric tests of signing in with WeChat. askWeChat drives the login screen until it sends an
 * auth request to com.tencent.mm. weChatAnswers feeds a successful SendAuth.Resp back through
 * WeChatApp.answer into WXEntryActivity. If no stored user holds the openid behind the auth code,
 * the app goes to LoginByWxActivity to bind a phone number by SMS code; a user that already holds
 * it is signed in at once. setUp must install WeChatApp before askWeChat runs, so the request has
 * a WeChat package to go to.
 */
package com.telravik.online.shopping.youmi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.LoginByWxActivity;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.util.PreferencesTool;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Sign-in with WeChat; the test plays the WeChat app, which can't be had here. */
@RunWith(RobolectricTestRunner.class)
public class WeChatLoginTest {
    private Application app;

    @Before
    public void setUp() {
        StandIn.start();
        app = RuntimeEnvironment.getApplication();
        WeChatApp.install();
    }

    /** The user taps the WeChat button; the request goes out to the WeChat app. */
    private void askWeChat() {
        TabFragmentActivity main = Robolectric.buildActivity(TabFragmentActivity.class).setup().get();
        LoginActivity.startActivity(main);
        // The login screen is built from the very intent that startActivity recorded, so it gets
        // the extras the app passed.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, StandIn.nextStarted()).setup().get();
        login.findViewById(R.id.login_wx_img).performClick();
        Intent request = StandIn.nextStarted();
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", request.getStringExtra("_wxapi_sendauth_req_scope"));
        assertTrue(login.isFinishing());
    }

    /** What the WeChat app hands back once the user has agreed: the auth code of its account. */
    private WXEntryActivity weChatAnswers(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        // An errCode of 0 is the SDK's success code; any other value would stand for a refused or
        // failed login.
        resp.errCode = 0;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        return Robolectric.buildActivity(WXEntryActivity.class, WeChatApp.answer(resp, ".wxapi.WXEntryActivity")).setup().get();
    }

    @Test
    public void aNewWeChatUserBindsAPhoneNumber() {
        askWeChat();
        WXEntryActivity entry = weChatAnswers("wx-auth-code-1");
        Intent[] bind = new Intent[1];
        // A one-element array is used because the lambda can't assign a local variable. Each poll
        // both fetches and stores the next started intent, so the loop ends with it held in
        // bind[0].
        StandIn.until(() -> (bind[0] = StandIn.nextStarted()) != null);
        assertEquals(LoginByWxActivity.class.getName(), bind[0].getComponent().getClassName());
        assertTrue(entry.isFinishing());

        LoginByWxActivity screen = Robolectric.buildActivity(LoginByWxActivity.class, bind[0]).setup().get();
        assertEquals("微信用户", ((TextView) screen.findViewById(R.id.tv_nick)).getText().toString());
        ((EditText) screen.findViewById(R.id.telephone_num)).setText("13900000021");
        screen.findViewById(R.id.code).performClick();
        StandIn.until(() -> smsSent("13900000021"));
        ((EditText) screen.findViewById(R.id.code_num_input)).setText(StandIn.smsCode("13900000021"));
        screen.findViewById(R.id.login_subit).performClick();
        StandIn.until(() -> logged("13900000021") != null);

        // The raw table text is matched, so this depends on the JSON being written with no space
        // after the colon. The openid comes from the auth code given above.
        assertTrue(StandIn.table("users").contains("\"openid\":\"wx-openid-1\""));
        assertEquals(logged("13900000021").getToken(), PreferencesTool.getString(app, "token"));
    }

    @Test
    public void aBoundWeChatUserIsSignedIn() {
        // This user already holds wx-openid-1, the openid the first test binds for auth code
        // wx-auth-code-1, so no bind screen is expected.
        StandIn.table("users", "[{\"id\":7,\"mobile\":\"13900000022\",\"username\":\"13900000022\",\"nickname\":\"老用户\","
                + "\"avatar\":\"\",\"openid\":\"wx-openid-1\"}]");
        askWeChat();
        WXEntryActivity entry = weChatAnswers("wx-auth-code-1");
        StandIn.until(() -> logged("13900000022") != null);
        assertTrue(entry.isFinishing());
        assertEquals(logged("13900000022").getToken(), PreferencesTool.getString(app, "token"));
    }

    /**
     * Returns null while no user is stored or while the stored user has another mobile. Calling
     * equals on the argument avoids a NullPointerException when getMobile returns null.
     */
    private UserBean logged(String mobile) {
        UserBean user = UserBean.getUser((TokenApplication) app);
        return user != null && mobile.equals(user.getMobile()) ? user : null;
    }

    /**
     * This relies on smsCode throwing AssertionError while no code has been sent to the number.
     * Any other exception still propagates and fails the test.
     */
    private static boolean smsSent(String mobile) {
        try {
            StandIn.smsCode(mobile);
            return true;
        } catch (AssertionError e) {
            return false;
        }
    }
}
