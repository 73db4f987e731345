/*
 * Checks the Mine tab's summary and entries. It covers a signed-in user's profile labels and
 * logout through the confirm dialog, a user with level 0, a signed-out user sent to login from an
 * entry, and the message list, which opens whether or not the user is signed in.
 */
package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.ui.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void signedInUserSeesTheProfileSummaryThenLogsOut() {
        StandIn.signIn("13800000001"); // the first user: the seed data makes them a verified member
        MineFragment main = Mine.tab();
        // The exit button switching to the logout text marks the profile reply as shown, so the
        // labels below are read only after it.
        StandIn.until(() -> Mine.text(main, R.id.exit).equals(Mine.string(R.string.zhuxiao)));
        assertEquals("欢迎您，用户0001", Mine.text(main, R.id.name));
        assertEquals("会员", Mine.text(main, R.id.number));
        assertEquals("实名认证", Mine.text(main, R.id.author));
        assertEquals("未激活", Mine.text(main, R.id.is_activity));

        main.getView().findViewById(R.id.exit).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the confirm queued before the login state and labels
        // are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(UserBean.isLogin((TokenApplication) main.getActivity().getApplication()));
        assertEquals(Mine.string(R.string.customer), Mine.text(main, R.id.name));
        assertEquals(Mine.string(R.string.login), Mine.text(main, R.id.exit));
    }

    /** A new account has no level yet (0): no level label, and the rest of the summary shows. */
    @Test
    public void aUserWithNoLevelYetSeesTheSummary() {
        StandIn.signIn("13800000001");
        // Replaces the seeded profile so user 1 has level 0 but is still verified; the author
        // label is the sign that this profile arrived.
        StandIn.table("profiles", "[{\"uid\":1,\"level\":0,\"is_realname\":1}]");
        MineFragment main = Mine.tab();
        StandIn.until(() -> Mine.text(main, R.id.author).equals("实名认证"));
        assertEquals("", Mine.text(main, R.id.number));
    }

    @Test
    public void anEntryAsksASignedOutUserToLogIn() {
        // Signed out, the collection entry starts the login screen; open fails unless the started
        // screen is of that class.
        Mine.open(Mine.tab(), R.id.collect, LoginActivity.class);
    }

    /** The title bar's message button opens the message list, signed in or not. */
    @Test
    public void seeMessages() {
        MessageListActivity messages = Mine.open(Mine.tab(), R.id.action_fav, MessageListActivity.class);
        assertEquals(Mine.string(R.string.msg_list), StandIn.text(messages, R.id.action_title));
        // Waits for twenty messages, without signing in.
        Mine.rows(messages, R.id.recyclerview, 20);
    }
}
