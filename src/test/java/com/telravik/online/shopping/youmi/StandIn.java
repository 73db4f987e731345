package com.telravik.online.shopping.youmi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.FileProvider;

import butterknife.internal.DebouncingOnClickListener;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.squareup.picasso.PicassoProvider;
import com.telravik.online.shopping.youmi.model.UserBean;
import com.telravik.online.shopping.youmi.response.ModelResponse;
import com.telravik.online.shopping.youmi.util.PreferencesTool;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Test helper: the stand-in server (stubs/server) that the build starts, as the tests see it, and
 * waiting on the main looper for the app's replies, which arrive from OkHttp's threads.
 */
public final class StandIn {
    private static final String SERVER = "http://shop.example/";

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
        request("api/login/getMessage?mobile=" + mobile, "");
        String reply = request("api/login/login?mobile=" + mobile + "&verifyCode=" + smsCode(mobile), "");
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
                call("__stub/reset", "");
                return;
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("the stand-in server did not start", e);
                }
                sleep(250);
            }
        }
    }

    /** The rows of one of the server's tables, as JSON. */
    public static String table(String name) {
        return request("__stub/table?name=" + name, null);
    }

    /** Replaces the rows of one of the server's tables. */
    public static void table(String name, String rowsJson) {
        request("__stub/table?name=" + name, rowsJson);
    }

    /** The last SMS code the server's log shows for this number. */
    public static String smsCode(String mobile) {
        try {
            List<String> lines = Files.readAllLines(Paths.get(System.getProperty("stub.log")), StandardCharsets.UTF_8);
            Pattern sms = Pattern.compile("SMS to " + mobile + ": (\\d{6})");
            for (int i = lines.size() - 1; i >= 0; i--) {
                Matcher m = sms.matcher(lines.get(i));
                if (m.find()) {
                    return m.group(1);
                }
            }
            throw new AssertionError("no SMS sent to " + mobile);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** The next screen the app started (from any of its screens); see {@link #nextStarted()}. */
    public static Intent nextStarted(Activity activity) {
        return nextStarted();
    }

    /** The next screen the app started, past the system's permission requests; null if none. */
    public static Intent nextStarted() {
        Intent intent;
        do {
            intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
        return intent;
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
        try {
            return call(path, body);
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    private static String call(String path, String body) throws IOException {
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
            return bytes.toString("UTF-8");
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
