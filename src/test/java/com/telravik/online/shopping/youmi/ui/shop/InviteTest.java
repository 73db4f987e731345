/*
 * Robolectric tests for the invite screen reached from the Mine tab. A signed-in user sees their
 * invite code and a 250-pixel QR image, shares the invite through a chooser whose text ends with
 * the share link for that code, and closes the screen. A user who is not signed in is sent to the
 * login screen instead. Every test starts with StandIn.start and ends with ShopSteps.closeScreens,
 * which destroys the screens the test opened.
 */
package com.telravik.online.shopping.youmi.ui.shop;

import static com.telravik.online.shopping.youmi.StandIn.nextStarted;
import static com.telravik.online.shopping.youmi.StandIn.tap;
import static com.telravik.online.shopping.youmi.StandIn.text;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.mainScreen;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.next;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.started;
import static com.telravik.online.shopping.youmi.ui.shop.ShopSteps.tab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.LoginActivity;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.ui.mine.MineFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InviteTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @After
    public void tearDown() {
        ShopSteps.closeScreens();
    }

    /** The invite button of the Mine tab. */
    private static View inviteButton() {
        TabFragmentActivity main = mainScreen();
        // btn4 switches the main screen to the Mine tab, so MineFragment's view is looked up only
        // after this tap.
        tap(main.findViewById(R.id.btn4));
        return tab(main, MineFragment.class).getView().findViewById(R.id.action_favs);
    }

    @Test
    public void myInviteCodeItsQrCodeAndSharingTheInvite() {
        StandIn.signIn("13800000001");
        View invite = inviteButton();
        tap(invite);
        InviteActivity screen = next(InviteActivity.class);
        // The code arrives asynchronously, so the test polls until the field shows 000001 before
        // it checks the QR image.
        StandIn.until(() -> "000001".equals(text(screen, R.id.invite_num)));
        ImageView qr = screen.findViewById(R.id.QRcode_img);
        assertEquals(250, ((BitmapDrawable) qr.getDrawable()).getBitmap().getWidth());

        tap(screen.findViewById(R.id.invite_bt));
        Dialog share = ShadowDialog.getLatestDialog();
        tap(share.findViewById(R.id.share_wx));
        // The share text is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT
        // and not from the chooser itself.
        Intent chooser = nextStarted();
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.endsWith("https://shop.example/share/index.html?code=000001"));
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());

        // Closing the QR view finishes the whole invite screen.
        tap(screen.findViewById(R.id.close_qr));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void withoutSigningInTheInviteAsksToSignIn() {
        tap(inviteButton());
        assertTrue(started(LoginActivity.class));
    }
}
