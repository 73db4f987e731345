package com.telravik.online.shopping.youmi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.util.PreferencesTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the stand-in server (stubs/server) that the build starts, as the tests see it, and
 * waiting on the main looper for the app's replies, which arrive from OkHttp's threads.
 */
public final class StandIn {
    private static final String SERVER = "http://shop.example";

    private StandIn() {
    }

    /**
     * What comes before each job: the server gets a fresh state, and the content providers that the
     * manifest declares are created, as the device does when the app starts (Robolectric makes them
     * only when first asked for, and Picasso needs its provider to have run).
     */
    public static void start() {
        // a new process: no screen of an earlier test is left, ButterKnife takes clicks again, and
        // FileProvider forgets the folders of an earlier test
        AppManager.getAppManager().gotoHome(null);
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        ReflectionHelpers.<java.util.Map<?, ?>>getStaticField(FileProvider.class, "sCache").clear();
        reset();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.telravik.online.shopping.youmi.com.squareup.picasso");
    }

    /**
     * A signed-in user, as LoginActivity leaves one: the server sends an SMS code to the number, the
     * code logs the user in, and the app caches the user and the token.
     */
    public static UserBean signIn(String mobile) {
        Context app = RuntimeEnvironment.getApplication();
        request("/api/login/getMessage?mobile=" + mobile, "");
        String reply = request("/api/login/login?mobile=" + mobile + "&verifyCode=" + smsCode(mobile), "");
        ModelResponse<UserBean> login = new Gson().fromJson(reply, new TypeToken<ModelResponse<UserBean>>() {
        }.getType());
        ((TokenApplication) app).saveObject(login.getData(), "user_cache");
        PreferencesTool.putString(app, "token", login.getData().getToken());
        return login.getData();
    }

    /** Waits for the server to be up, then gives it a fresh state from its data files. */
    public static void reset() {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            try {
                call("/__stub/reset", "");
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the stand-in server did not start", e);
                }
                sleep(250);
            }
        }
    }

    /** The device loses its network: the app's requests answer at once with an empty failure. */
    public static void offline() {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The rows of one of the server's tables, as JSON. */
    public static String table(String name) {
        return request("/__stub/table?name=" + name, null);
    }

    /** The rows of one of the server's tables. */
    public static JsonArray rows(String table) {
        return new JsonParser().parse(table(table)).getAsJsonArray();
    }

    /** Replaces the rows of one of the server's tables. */
    public static void table(String name, String rowsJson) {
        request("/__stub/table?name=" + name, rowsJson);
    }

    /** The last SMS code the server's log shows for this number. */
    public static String smsCode(String mobile) {
        String[] lines = log().split("\n");
        Pattern sms = Pattern.compile("SMS to " + mobile + ": (\\d{6})");
        for (int i = lines.length - 1; i >= 0; i--) {
            Matcher m = sms.matcher(lines[i]);
            if (m.find()) {
                return m.group(1);
            }
        }
        throw new AssertionError("no SMS sent to " + mobile);
    }

    /** The server's log so far: a line for each request it answered and each SMS it sent. */
    public static String log() {
        try {
            return new String(Files.readAllBytes(Paths.get(System.getProperty("stub.log"))), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** Posts the form to the server's path (e.g. "/api/Person/getInformation") and hands back the reply. */
    public static String post(String path, String form) {
        return request(path, form);
    }

    /** The bytes the server serves at the path (e.g. an uploaded photo's). */
    public static byte[] bytes(String path) {
        return bytes(path, null);
    }

    /** The next screen the app started, past the system's permission requests; null if none. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
    }

    /** Opens the next screen the app started, which must be of that class, as the system would. */
    public static <T extends Activity> ActivityController<T> openNext(Class<T> screen) {
        Intent intent = nextStarted();
        assertNotNull("no screen started", intent);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    /** A tap on the view, then the main looper runs what it posted (ButterKnife takes the next tap only after that). */
    public static void tap(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The first TextView under root (root included) that shows this text, or null. */
    public static View find(View root, String text) {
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

    /** Lays the view out 1080 px wide and that tall, so that its lists make their rows. */
    public static void layout(View view, int height) {
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 1080, height);
    }

    /** The text of a TextView of the screen. */
    public static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /**
     * Saves what the screen shows as screens.dir/name.png (target/screens). The test needs
     * {@code @GraphicsMode(NATIVE)} for the screen to be drawn.
     */
    public static void screenshot(Activity screen, String name) {
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File(System.getProperty("screens.dir"));
        dir.mkdirs();
        try (OutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Asserts that the text can be read: a contrast of at least 3 to 1 against what is drawn behind
     * it. Needs {@code @GraphicsMode(NATIVE)}.
     */
    public static void readable(TextView text) {
        assertTrue(text.getText() + " is hidden", contrast(text) >= 3);
    }

    /**
     * The contrast ratio (1 to 21, as WCAG counts it) of the text against the middle of the nearest
     * background behind it, over a white page where that background lets the page show through.
     */
    private static double contrast(TextView text) {
        View behind = text;
        while (behind.getBackground() == null) {
            behind = (View) behind.getParent();
        }
        Bitmap bitmap = Bitmap.createBitmap(behind.getWidth(), behind.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        behind.getBackground().setBounds(0, 0, behind.getWidth(), behind.getHeight());
        behind.getBackground().draw(canvas);
        double a = luminance(text.getCurrentTextColor());
        double b = luminance(bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2));
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    private static double luminance(int color) {
        double[] rgb = {Color.red(color), Color.green(color), Color.blue(color)};
        for (int i = 0; i < 3; i++) {
            double c = rgb[i] / 255;
            rgb[i] = c <= 0.03928 ? c / 12.92 : Math.pow((c + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * rgb[0] + 0.7152 * rgb[1] + 0.0722 * rgb[2];
    }

    /** The text of the latest toast. */
    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (at most 20 s). */
    public static void until(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String request(String path, String body) {
        return new String(bytes(path, body), StandardCharsets.UTF_8);
    }

    private static byte[] bytes(String path, String body) {
        try {
            return call(path, body);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static byte[] call(String path, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER + path).openConnection();
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
