/*
 * Follows a cold start from the launcher activity to the main screen. The test waits until the
 * application has cached both type lists, then advances the looper past the launcher's delay. It
 * then builds the main activity from the intent the launcher started and waits for the home banner
 * to appear with the first tab selected.
 */
package com.telravik.online.shopping.youmi.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.TokenApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    public void setUp() {
        StandIn.start();
    }

    @Test
    public void launcherFetchesTheTypeListsThenOpensTheHomeTab() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TokenApplication app = (TokenApplication) launcher.getApplication();
        // Both cache keys must be filled before the hand-off is checked, so the main screen starts
        // with the type lists already read.
        StandIn.until(() -> app.isReadDataCache("shoper_getTypeList") && app.isReadDataCache("product_getTypeList"));

        // 1600 ms of looper time lets the launcher's delayed start of the next screen run before
        // the started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        assertEquals(TabFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(launcher.isFinishing());

        // Building the main screen from the launcher's own intent means any extras it carries take
        // effect.
        TabFragmentActivity main = Robolectric.buildActivity(TabFragmentActivity.class, next).setup().get();
        View banner = main.findViewById(R.id.pager);
        // The banner becomes visible only after its data arrives, so the test polls instead of
        // asserting right after setup.
        StandIn.until(() -> banner.getVisibility() == View.VISIBLE);
        assertTrue(main.findViewById(R.id.btn1).isSelected());
        assertTrue(banner.isShown());
    }
}
