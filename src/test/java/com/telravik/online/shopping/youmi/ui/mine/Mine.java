package com.telravik.online.shopping.youmi.ui.mine;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper for the Mine tab's jobs: the tab, the screens its rows open, and what they show. */
final class Mine {
    private Mine() {
    }

    /** The Mine tab of the main screen, chosen as the user taps it. */
    static MineFragment tab() {
        TabFragmentActivity main = Robolectric.buildActivity(TabFragmentActivity.class).setup().get();
        main.findViewById(R.id.btn4).performClick();
        StandIn.until(() -> find(main.getSupportFragmentManager()) != null);
        return find(main.getSupportFragmentManager());
    }

    private static MineFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            MineFragment mine = fragment instanceof MineFragment ? (MineFragment) fragment : find(fragment.getChildFragmentManager());
            if (mine != null && mine.getView() != null) {
                return mine;
            }
        }
        return null;
    }

    /** Taps the Mine tab's row and opens the screen that the tap starts, which must be of that class. */
    static <T extends Activity> T open(MineFragment mine, int viewId, Class<T> type) {
        return started(mine, viewId, type).get();
    }

    /** As open, but hands back the controller of the screen the Mine tab's row starts. */
    static <T extends Activity> ActivityController<T> started(MineFragment mine, int viewId, Class<T> type) {
        mine.getView().findViewById(viewId).performClick();
        return started(mine.getActivity(), type);
    }

    /** Waits until the screen's field is set: the screen has its reply (its views may not show one). */
    static void until(Object screen, String field) {
        StandIn.until(() -> {
            try {
                java.lang.reflect.Field f = screen.getClass().getDeclaredField(field);
                f.setAccessible(true);
                return f.get(screen) != null;
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
        });
    }

    /** Taps the view in the screen and opens the screen that the tap starts, which must be of that class. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        tap(from, viewId);
        return next(from, type);
    }

    /** Taps the view, then lets the screen finish its work on the main thread (ButterKnife takes no second tap before). */
    static void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertNotNull("no view to tap", view);
        StandIn.tap(view);
    }

    /** Opens the screen that the given screen started last, which must be of that class. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        return started(from, type).get();
    }

    /** As next, but hands back the screen's controller, to take it through later steps of its life. */
    static <T extends Activity> ActivityController<T> started(Activity from, Class<T> type) {
        return StandIn.openNext(type);
    }

    static String text(MineFragment mine, int id) {
        return ((TextView) mine.getView().findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Waits until the list shows that many rows, then lays them out so they can be tapped. */
    static RecyclerView rows(Activity activity, int id, int count) {
        return rows((RecyclerView) activity.findViewById(id), count);
    }

    static RecyclerView rows(RecyclerView list, int count) {
        StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        StandIn.layout(list, 4000);
        return list;
    }

    /** The text of the view with that id in the row at that position. */
    static String rowText(RecyclerView list, int position, int id) {
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** The field of the server table's row with that id, as the server holds it. */
    static String field(String table, int id, String field) {
        for (JsonElement row : StandIn.rows(table)) {
            if (row.getAsJsonObject().get("id").getAsInt() == id) {
                return row.getAsJsonObject().get(field).getAsString();
            }
        }
        throw new AssertionError("no row " + id + " in " + table);
    }
}
