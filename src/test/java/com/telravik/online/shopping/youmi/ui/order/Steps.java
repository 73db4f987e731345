package com.telravik.online.shopping.youmi.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.telravik.online.shopping.youmi.R;
import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.http.okhttp.OkHttpGetMethod;
import com.telravik.online.shopping.youmi.ui.TabFragmentActivity;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.Duration;

/** Steps the order, poverty-relief and personal-center tests share. */
public final class Steps {
    /** The user the seed orders, wallet, address and profile belong to (the first to sign in gets id 1). */
    public static final String MOBILE = "13800000001";

    private Steps() {
    }

    /** A tap, after what came before has run. */
    public static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the view can't be tapped now", view.isEnabled());
        view.performClick();
    }

    public static void tap(Activity screen, int viewId) {
        tap(screen.findViewById(viewId));
    }

    /** Taps the view and opens the screen the tap started, which must be of that class. */
    public static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        tap(from, viewId);
        return next(from, screen);
    }

    /** Taps the row of the Mine tab (of a fresh main screen) and opens the screen it starts. */
    public static <T extends Activity> T fromMine(int rowId, Class<T> screen) {
        TabFragmentActivity main = Robolectric.buildActivity(TabFragmentActivity.class).setup().get();
        tap(main, R.id.btn4);
        StandIn.until(() -> main.findViewById(rowId) != null && main.findViewById(rowId).isShown());
        return open(main, rowId, screen);
    }

    /** Lets the screen's timers run (lists load half a second after they show). */
    public static void later() {
        later(600);
    }

    public static void later(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The fragment the screen shows in its container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T shown(FragmentActivity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        return (T) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /** The order list of the tab (0 待付款 … 3 已完成), chosen in my orders and loaded with that many orders. */
    public static RecyclerView orders(MyOrderActivity screen, int tab, int count) {
        if (tab > 0) {
            tap(item(screen.findViewById(R.id.recyclerview), tab));
        }
        later();
        OrderListFragment shown = shown(screen);
        RecyclerView list = shown.getView().findViewById(R.id.recyclerview);
        View empty = shown.getView().findViewById(R.id.iv_no_data);
        // both page-1 loads (on resume and the refresh half a second later) have answered: the later one clears a choice
        Dispatcher requests = ReflectionHelpers.<OkHttpClient>getField(OkHttpGetMethod.getInstance(screen), "okHttpClient").dispatcher();
        StandIn.until(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0
                && list.getAdapter().getItemCount() == count && (count > 0 || empty.isShown()));
        return list;
    }

    /** Taps the view of the list's row. */
    public static void tapRow(RecyclerView list, int position, int viewId) {
        tap(item(list, position).findViewById(viewId));
    }

    /** The user pulls the list down from its top and lets go. */
    public static void pull(View layout) {
        long t = SystemClock.uptimeMillis();
        float[] ys = {10, 40, 200, 600};
        for (int i = 0; i <= ys.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, action, 100, ys[Math.min(i, ys.length - 1)], 0);
            layout.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** The user scrolls the list to its end. */
    public static void scrollToEnd(RecyclerView list) {
        StandIn.layout(list, 800);
        list.scrollBy(0, 100000);
    }

    /** Opens the screen the given one started last, which must be of that class. */
    public static <T extends Activity> T next(Activity from, Class<T> screen) {
        return StandIn.openNext(screen).get();
    }

    public static void waitToast(String text) {
        StandIn.until(() -> text.equals(StandIn.toast()));
    }

    /** Waits until the server has answered a request for the path since the log was as given. */
    public static void served(String path, String before) {
        StandIn.until(() -> StandIn.log().substring(before.length()).contains(path + " "));
    }

    /** Waits until the uploads since the log was as given are answered and their answers handed to the app. */
    public static void uploaded(int uploads, String before) {
        StandIn.until(() -> StandIn.log().substring(before.length()).split("/api/common/upload ").length > uploads);
        long answered = System.currentTimeMillis();
        StandIn.until(() -> System.currentTimeMillis() > answered + 300);
    }

    /** The row of the table with that id, or null. */
    public static JsonObject row(String table, int id) {
        for (int i = 0; i < StandIn.rows(table).size(); i++) {
            JsonObject row = StandIn.rows(table).get(i).getAsJsonObject();
            if (row.get("id").getAsInt() == id) {
                return row;
            }
        }
        return null;
    }

    /** Lays the list out on a tall screen and hands back the row at that position. */
    public static View item(RecyclerView list, int position) {
        StandIn.layout(list, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Lays the screen out on a tall phone, so that its lists make their rows. */
    public static void layout(Activity screen) {
        shadowOf(Looper.getMainLooper()).idle();
        StandIn.layout(screen.getWindow().getDecorView(), 6000);
    }

    /** Taps what shows this text on the screen (the text, or the row around it that takes the tap). */
    public static void tapText(Activity screen, String text) {
        layout(screen);
        View view = StandIn.find(screen.getWindow().getDecorView(), text);
        assertNotNull("nothing shows " + text, view);
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        tap(view);
    }

    /** The texts of a view and its children, joined by " | ". */
    public static String texts(View view) {
        StringBuilder all = new StringBuilder();
        collect(view, all);
        return all.toString();
    }

    private static void collect(View view, StringBuilder all) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            all.append(all.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), all);
            }
        }
    }

    /**
     * The user picks a photo in the system picker the screen opened (the Matisse stand-in hands the
     * choice to it): the gallery app answers the content uri of a small PNG of that colour, whose
     * bytes this returns.
     */
    public static byte[] pickPhoto(Activity screen, int color) {
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://gallery.example/photos/" + Integer.toHexString(color));
        shadowOf(screen.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
        return png.toByteArray();
    }
}
