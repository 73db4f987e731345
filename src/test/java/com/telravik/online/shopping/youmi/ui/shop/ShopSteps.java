package com.telravik.online.shopping.youmi.ui.shop;

import static com.telravik.online.shopping.youmi.StandIn.nextStarted;
import static com.telravik.online.shopping.youmi.StandIn.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;
import com.telravik.online.shopping.youmi.ui.discover.DiscoverFragment;
import com.telravik.online.shopping.youmi.ui.discover.ProductDetailActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

/** Test helper for the Discover, Shop and search jobs: the main screen, next screens, state. */
public final class ShopSteps {

    private ShopSteps() {
    }

    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    /** The main screen (the four tabs) as the splash screen leaves it. */
    public static TabFragmentActivity mainScreen() {
        return open(TabFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), TabFragmentActivity.class));
    }

    /** A screen opened with this intent, as the system would. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        OPEN.add(controller);
        return controller.setup().get();
    }

    /**
     * Closes the screens a test opened, as leaving the app does: the Discover tab is hidden and every
     * screen destroyed, which stops their 30-second coin timers before the next test.
     */
    public static void closeScreens() {
        for (int i = OPEN.size() - 1; i >= 0; i--) {
            Activity screen = OPEN.get(i).get();
            if (screen instanceof TabFragmentActivity) {
                for (Fragment fragment : ((TabFragmentActivity) screen).getSupportFragmentManager().getFragments()) {
                    if (fragment instanceof DiscoverFragment) {
                        fragment.setUserVisibleHint(false);
                    }
                }
            }
            try {
                OPEN.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already closed by the app itself
            }
        }
        OPEN.clear();
    }

    /** The product page of the Discover tab's first video (云南普洱茶), opened with its 查看详情. */
    public static ProductDetailActivity productFromFeed() {
        TabFragmentActivity main = mainScreen();
        tap(main.findViewById(R.id.btn2));
        RecyclerView feed = main.findViewById(R.id.rv_page2);
        StandIn.until(() -> feed.getChildCount() > 0);
        tap(feed.getChildAt(0).findViewById(R.id.chakanxiangqing_rl));
        return next(ProductDetailActivity.class);
    }

    /** The tab page of that class on the main screen. */
    public static <T extends Fragment> T tab(TabFragmentActivity main, Class<T> page) {
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (page.isInstance(fragment)) {
                return page.cast(fragment);
            }
        }
        throw new AssertionError("no tab " + page.getSimpleName());
    }

    /** The next screen the app started, opened as the system would. */
    public static <T extends Activity> T next(Class<T> screen) {
        Intent intent = nextStarted();
        assertEquals(screen.getName(), intent == null ? null : intent.getComponent().getClassName());
        return open(screen, intent);
    }

    /** Whether the next screen the app started is that one. */
    public static boolean started(Class<?> screen) {
        Intent intent = nextStarted();
        return intent != null && intent.getComponent() != null && screen.getName().equals(intent.getComponent().getClassName());
    }

    /** Lets a screen's 30-second coin timer count each of its hundred steps in 1 ms. */
    public static void quickCoins(Object screen) {
        try {
            Field step = screen.getClass().getDeclaredField("percenttime");
            step.setAccessible(true);
            step.setInt(screen, 1);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Changes the server's product rows. */
    public static void products(Consumer<JsonObject> change) {
        JsonArray rows = StandIn.rows("products");
        for (int i = 0; i < rows.size(); i++) {
            change.accept(rows.get(i).getAsJsonObject());
        }
        StandIn.table("products", rows.toString());
    }

    /** Glide as a new process has it, with nothing in its caches (it outlives a test's application). */
    public static void freshImages() {
        Glide.tearDown();
    }

    /** How many times the server has served this path so far (images the app fetched to show). */
    public static long served(String path) {
        return Arrays.stream(StandIn.log().split("\n"))
                .filter(line -> line.startsWith("GET ") && line.contains(".example" + path + " ")).count();
    }
}
