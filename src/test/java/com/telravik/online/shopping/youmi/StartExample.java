package com.telravik.online.shopping.youmi;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.telravik.online.shopping.youmi.ui.LauncherActivity;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/**
 * The start, as the launcher and the user would do it, against the stand-in server: LauncherActivity,
 * its 1.5 s animation, then TabFragmentActivity and its four tabs, each saved as a PNG in
 * target/screens. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartExample {

    @Test
    public void start() {
        StandIn.start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
        StandIn.screenshot(launcher, "1-launcher");

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        Intent next = shadowOf(launcher).getNextStartedActivity();
        TabFragmentActivity main = Robolectric.buildActivity(TabFragmentActivity.class, next).setup().get();
        String[] names = {"2-home", "3-discover", "4-shop", "5-mine"};
        int[] tabs = {R.id.btn1, R.id.btn2, R.id.btn3, R.id.btn4};
        for (int i = 0; i < tabs.length; i++) {
            main.findViewById(tabs[i]).performClick();
            settle();
            StandIn.screenshot(main, names[i]);
        }
    }

    /** Lets the replies of the stand-in server arrive and the screen draw them. */
    private static void settle() {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
