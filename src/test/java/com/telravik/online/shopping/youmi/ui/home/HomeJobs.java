package com.telravik.online.shopping.youmi.ui.home;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.TokenApplication;
import com.telravik.online.shopping.youmi.ui.LauncherActivity;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Shared steps of the Home and flash-sale job tests. */
public final class HomeJobs {

    private HomeJobs() {
    }

    /** The device has allowed what the app asks for (phone, storage, camera, location). */
    public static void allowPermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA, Manifest.permission.CALL_PHONE,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    /** The Home tab as the app opens it: the launcher caches the type lists, then shows the tabs. */
    public static HomeFragment openHome() {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        TokenApplication app = (TokenApplication) launcher.getApplication();
        StandIn.until(() -> app.isReadDataCache("shoper_getTypeList") && app.isReadDataCache("product_getTypeList"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
        TabFragmentActivity main = Robolectric.buildActivity(TabFragmentActivity.class, StandIn.nextStarted()).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof HomeFragment) {
                settle();
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no Home tab");
    }

    /** Opens the screen the intent names, as the system does. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        if (intent == null || !screen.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + screen.getSimpleName() + ", started " + intent);
        }
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        OPENED.add(controller);
        settle();
        return controller.get();
    }

    private static final List<ActivityController<?>> OPENED = new ArrayList<>();

    /** Closes the screens open() opened (ending the work they still do, such as a coin countdown). */
    public static void closeAll() {
        List<ActivityController<?>> opened = new ArrayList<>(OPENED);
        OPENED.clear();
        for (ActivityController<?> controller : opened) {
            controller.pause().stop().destroy();
        }
    }

    /** Lets the frames due run, so lists lay out their rows. */
    public static void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** A frame drawn before any reply comes: the list lays out again, at its size, what its adapter holds. */
    public static void frame(View list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
    }

    /** Waits for the list to show n rows (and a little longer, for any reply still on its way). */
    public static void rows(RecyclerView list, int n) {
        StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= n);
        try {
            Thread.sleep(200);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        settle();
        org.junit.Assert.assertEquals("rows", n, list.getAdapter().getItemCount());
    }

    /** Taps the view with this id in row i of the list. */
    public static void tapRow(RecyclerView list, int i, int id) {
        View row = row(list, i);
        View target = id == 0 ? row : row.findViewById(id);
        target.performClick();
    }

    /** The text of the view with this id in row i of the list. */
    public static String text(RecyclerView list, int i, int id) {
        return ((TextView) row(list, i).findViewById(id)).getText().toString();
    }

    private static View row(RecyclerView list, int i) {
        settle();
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(i);
        if (row == null) {
            list.scrollToPosition(i);
            settle();
            row = list.findViewHolderForAdapterPosition(i);
        }
        return row.itemView;
    }

    /** A finger drags the list down from its top and lets go: pull-to-refresh. */
    public static void pullDown(View layout) {
        drag(layout, 10, 60, 500);
    }

    /** A finger drags the list up at its end: load more. */
    public static void pushUp(View layout) {
        drag(layout, 300, 250, 150);
    }

    private static void drag(View layout, float... ys) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(down, down + i * 10, action, 50, ys[i], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
        MotionEvent up = MotionEvent.obtain(down, down + ys.length * 10, MotionEvent.ACTION_UP, 50, ys[ys.length - 1], 0);
        layout.dispatchTouchEvent(up);
        up.recycle();
    }

    /** Whether the server has served this path since the test began (its log shows each request). */
    public static boolean served(String path) {
        boolean served = false;
        for (String line : StandIn.log().split("\n")) {
            if (line.contains("/__stub/reset ")) {
                served = false;
            } else if (line.startsWith("GET ") && line.contains(path + " ") && line.contains("-> 200")) {
                served = true;
            }
        }
        return served;
    }

    /** Sets one field of the row with this id in one of the server's tables. */
    public static void change(String table, int id, String field, int value) {
        JsonArray rows = StandIn.rows(table);
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i).getAsJsonObject().get("id").getAsInt() == id) {
                rows.get(i).getAsJsonObject().addProperty(field, value);
            }
        }
        StandIn.table(table, rows.toString());
    }

    /** Adds a row (JSON) to one of the server's tables. */
    public static void addRow(String table, String row) {
        JsonArray rows = StandIn.rows(table);
        rows.add(new JsonParser().parse(row));
        StandIn.table(table, rows.toString());
    }

    /** Adds n copies of row 1 of one of the server's tables, with new ids and " 1" to " n" after the named field. */
    public static void moreRows(String table, int n, String field) {
        JsonArray rows = StandIn.rows(table);
        JsonObject model = rows.get(0).getAsJsonObject();
        for (int i = 1; i <= n; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("id", 100 + i);
            copy.addProperty(field, model.get(field).getAsString() + " " + i);
            rows.add(copy);
        }
        StandIn.table(table, rows.toString());
    }

    /** Opens Home and taps the control with this id there; returns the intent it starts. */
    public static Intent fromHome(int id) {
        HomeFragment home = openHome();
        home.getView().findViewById(id).performClick();
        return StandIn.nextStarted();
    }

    /** Taps cell i of the grid. */
    public static void tapCell(GridView grid, int i, int id) {
        settle();
        View cell = grid.getChildAt(i - grid.getFirstVisiblePosition());
        if (cell == null) {
            cell = grid.getAdapter().getView(i, null, grid);
        }
        cell.findViewById(id).performClick();
    }

    /** Adds n copies of product "from" to the server's products, with new ids and these fields. */
    public static void moreProducts(int from, int n, String field, int value) {
        JsonArray products = StandIn.rows("products");
        JsonObject model = null;
        int max = 0;
        for (int i = 0; i < products.size(); i++) {
            JsonObject p = products.get(i).getAsJsonObject();
            max = Math.max(max, p.get("id").getAsInt());
            if (p.get("id").getAsInt() == from) {
                model = p;
            }
        }
        for (int i = 1; i <= n; i++) {
            JsonObject copy = model.deepCopy();
            copy.addProperty("id", max + i);
            copy.addProperty("goodsid", max + i);
            copy.addProperty("goodsname", model.get("goodsname").getAsString() + " " + i);
            copy.addProperty(field, value);
            products.add(copy);
        }
        StandIn.table("products", products.toString());
    }
}
