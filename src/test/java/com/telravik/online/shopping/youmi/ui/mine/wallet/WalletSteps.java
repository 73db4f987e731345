package com.telravik.online.shopping.youmi.ui.mine.wallet;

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
        return StandIn.openNext(screen).get();
    }

    /** Waits for the list to show rows, then gives each row's texts joined by " | ". */
    static String[] rows(Activity screen, int listId, int count) {
        RecyclerView list = screen.findViewById(listId);
        StandIn.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        StandIn.layout(list, 4000);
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
        View view = StandIn.find(root, text);
        if (view == null) {
            fail("nothing shows " + text);
        }
        view.performClick();
    }

    /**
     * What the Mine tab leaves when it shows: the user's information from the server
     * (/Person/getInformation), cached under "userInfoResult".
     */
    static void mineTabSeen() {
        Application app = RuntimeEnvironment.getApplication();
        String reply = StandIn.post("/api/Person/getInformation", "token=" + PreferencesTool.getString(app, "token"));
        PreferencesTool.putString(app, "userInfoResult", reply);
    }
}
