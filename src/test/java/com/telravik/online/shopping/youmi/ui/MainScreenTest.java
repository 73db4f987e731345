/*
 * Drives the main tabbed activity under Robolectric to check several behaviours: switching tabs,
 * jumping to a tab from the launch intent, the update prompts, deep links and the double-back
 * exit. Each test first calls StandIn.start in setUp, then builds the activity through open,
 * usually with the intent from main, which asks for page 0. Background work is awaited by idling
 * the main looper or by polling with StandIn.until. Activities the screen launches are read back
 * in order through StandIn.nextStarted.
 */
package com.telravik.online.shopping.youmi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.mine.updater.AppCheckDialog;
import com.telravik.online.shopping.youmi.ui.order.MyOrderActivity;
import com.telravik.online.shopping.youmi.widget.CustomDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist before a
     * test touches them.
     */
    private static TabFragmentActivity open(Intent intent) {
        return Robolectric.buildActivity(TabFragmentActivity.class, intent).setup().get();
    }

    private static Intent main() {
        // The "index" extra picks the starting page; a test can put the key again to replace this
        // value.
        return new Intent(RuntimeEnvironment.getApplication(), TabFragmentActivity.class).putExtra("index", 0);
    }

    @Test
    public void theFourTabsSwitch() {
        TabFragmentActivity activity = open(main());
        ViewPager pager = activity.findViewById(R.id.tab_pager);
        // Tabs are clicked in the order 2, 3, 4, 1 against pages 1, 2, 3, 0, so the last step
        // checks a return to the first page rather than just starting there.
        int[] tabs = {R.id.btn2, R.id.btn3, R.id.btn4, R.id.btn1};
        int[] pages = {1, 2, 3, 0};
        for (int i = 0; i < tabs.length; i++) {
            activity.findViewById(tabs[i]).performClick();
            // Idling runs the pager's posted page change before the current item is read.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(pages[i], pager.getCurrentItem());
            for (int tab : tabs) {
                // Only the clicked button may report selected and every other one false, so a
                // selection left over from the previous step fails here.
                assertEquals(tab == tabs[i], activity.findViewById(tab).isSelected());
            }
        }
    }

    @Test
    public void aJumpToATabHoldsOnlyUntilTheUserPicksAnother() {
        // The intent asks for page 2. After btn4 moves the pager to 3, a full
        // pause-stop-restart-start-resume cycle must not bring it back to 2.
        ActivityController<TabFragmentActivity> main = Robolectric.buildActivity(TabFragmentActivity.class, main().putExtra("index", 2)).setup();
        ViewPager pager = main.get().findViewById(R.id.tab_pager);
        assertEquals(2, pager.getCurrentItem());
        main.get().findViewById(R.id.btn4).performClick();
        main.pause().stop().restart().start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, pager.getCurrentItem());
    }

    @Test
    public void aForcedUpdateDownloadsTheReleaseAndHandsItToTheInstaller() {
        // This version row has enforce set to 1 and a download URL, and must lead to an
        // AppCheckDialog rather than the optional dialog.
        StandIn.table("app_versions", "[{\"id\":1,\"versioncode\":3,\"newversion\":\"2.0\",\"enforce\":1,"
                + "\"content\":\"必须更新\",\"downloadurl\":\"http://download.example/app.apk\"}]");
        // Storage write permission is granted first, so the download can save its file without a
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        TabFragmentActivity activity = open(main());
        // 600 ms of looper time lets the delayed update check run before the test polls for the
        // dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof AppCheckDialog);

        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_ok).performClick();
        // The dialog closing is what the test waits on before it reads the installer intent.
        StandIn.until(() -> !dialog.isShowing());

        Intent install = StandIn.nextStarted();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The file name is built from the package name and the row's newversion, as
        // "<package>_2.0.apk" under download. Its length must be 256 * 1024 = 262144 bytes.
        File apk = new File(Environment.getExternalStorageDirectory(), "download/" + activity.getPackageName() + "_2.0.apk");
        assertEquals(256 * 1024, apk.length());
    }

    @Test
    public void anOptionalUpdateShowsWhatIsNew() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // No version row is set up here, and the dialog shown must be a CustomDialog carrying the
        // default release notes.
        open(main());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        StandIn.until(() -> ShadowDialog.getLatestDialog() instanceof CustomDialog);
        TextView content = ShadowDialog.getLatestDialog().findViewById(R.id.content);
        assertEquals("修复了一些问题，优化了购物体验。", content.getText().toString());
    }

    @Test
    public void aLinkWithPid1OpensMyOrders() {
        // A view intent with pid=1 in its query, used in place of main, must start MyOrderActivity
        // as soon as setup ends.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("youmi://app/open?pid=1"));
        TabFragmentActivity activity = open(link);
        assertEquals(MyOrderActivity.class.getName(), StandIn.nextStarted().getComponent().getClassName());
    }

    @Test
    public void backOnceWarnsAndTwiceWithinTwoSecondsLeaves() {
        TabFragmentActivity activity = open(main());
        // The first back press returns false, shows the exit toast, leaves the activity running
        // and starts nothing.
        assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(activity.getString(R.string.exit), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertNull(StandIn.nextStarted());

        // A second press straight after returns true, finishes the activity and starts an intent
        // in the home category.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertTrue(activity.isFinishing());
        assertTrue(StandIn.nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }
}
