package com.telravik.online.shopping.youmi.ui.mine.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telravik.online.shopping.youmi.StandIn;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.util.PreferencesTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** Steps the wallet tests share: the signed-in user with a wallet, opening screens, reading lists. */
final class WalletSteps {
    static final String MOBILE = "13800138000";

    private WalletSteps() {
    }

    /** A fresh server, a signed-in user, and that user's wallet row set to these values. */
    static UserBean userWithWallet(String money, String freezemoney, int ticket, int uminum, int ttcnum) {
        StandIn.start();
        UserBean user = StandIn.signIn(MOBILE);
        StandIn.table("wallets", "[{\"id\":1,\"uid\":" + user.getId() + ",\"money\":\"" + money + "\",\"freezemoney\":\""
                + freezemoney + "\",\"ticket\":" + ticket + ",\"uminum\":" + uminum + ",\"ttcnum\":" + ttcnum + "}]");
        return user;
    }

    /** The wallet hub, opened as the Mine tab's 我的钱包 row opens it. */
    static WalletActivity hub() {
        return Robolectric.buildActivity(WalletActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), WalletActivity.class)).setup().get();
    }

    /** Clicks the view and opens the screen the click started, which must be of that class. */
    static <T extends Activity> T open(Activity from, int viewId, Class<T> screen) {
        tap(from, viewId);
        return next(screen);
    }

    /** A tap, as a user makes it: after what came before has run (ButterKnife drops quick repeats). */
    static void tap(Activity screen, int viewId) {
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(viewId).performClick();
    }

    /** Opens the screen the app started last, which must be of that class. */
    static <T extends Activity> T next(Class<T> screen) {
        Intent started = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("no screen started", started);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    static String text(Activity screen, int viewId) {
        return ((TextView) screen.findViewById(viewId)).getText().toString();
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Waits for the list to show rows, then gives each row's texts joined by " | ". */
    static String[] rows(Activity screen, int listId, int count) {
        RecyclerView list = screen.findViewById(listId);
        StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        String[] rows = new String[list.getAdapter().getItemCount()];
        for (int i = 0; i < rows.length; i++) {
            StringBuilder texts = new StringBuilder();
            collect(list.findViewHolderForAdapterPosition(i).itemView, texts);
            rows[i] = texts.toString();
        }
        return rows;
    }

    /** A row of a list that rows() has laid out. */
    static View row(Activity screen, int listId, int position) {
        return ((RecyclerView) screen.findViewById(listId)).findViewHolderForAdapterPosition(position).itemView;
    }

    private static void collect(View view, StringBuilder texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append(texts.length() > 0 ? " | " : "").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Clicks the view under root that shows this text. */
    static void clickText(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            fail("nothing shows " + text);
        }
        view.performClick();
    }

    static View find(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * What the Mine tab leaves when it shows: the user's information from the server
     * (/Person/getInformation), cached under "userInfoResult".
     */
    static void mineTabSeen() {
        Application app = RuntimeEnvironment.getApplication();
        String reply = post("http://shop-api.example/api/Person/getInformation", "token=" + PreferencesTool.getString(app, "token"));
        PreferencesTool.putString(app, "userInfoResult", reply);
    }

    private static String post(String url, String form) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    bytes.write(buf, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
