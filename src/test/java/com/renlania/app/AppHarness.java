/*
 * Base class for Robolectric tests that drive the app against a local BackendServer started fresh
 * before each test and stopped after it. startBackend points the app at the server through the
 * renlania.api system property, and stopBackend clears that and the other properties tests may
 * set. Tests prepare server state with login and post as a plain HTTP client, then drive screens
 * and call waitUntil, waitForCall or settle so answers to the app's background requests reach the
 * main looper before assertions run. Prefs carries the token both ways: login stores it under
 * "token", and post and the app both send it.
 */
package com.renlania.app;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renlania.app.entity.EntityUtils;
import com.renlania.app.util.PermissionHelper;
import com.renlania.app.util.Prefs;
import com.renlania.server.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Runs each test against a fresh backend stand-in, with the app's permissions granted as a person would. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppHarness {
    /**
     * Replaced in every startBackend call, so no test sees another test's requests through
     * server.last.
     */
    protected BackendServer server;

    @Before
    public void startBackend() {
        server = BackendServer.start();
        System.setProperty("renlania.api", server.base());
        EntityUtils.setMyInfo(null); // a new process: the profile is read again from the prefs
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.REQUIRED_PERMISSIONS);
    }

    @After
    public void stopBackend() {
        server.stop();
        // System properties live for the whole JVM, so clearing them here keeps one test's API
        // address and sns overrides out of the next test.
        System.clearProperty("renlania.api");
        System.clearProperty("renlania.sns.id");
        System.clearProperty("renlania.sns.nick");
    }

    /** Logs in a seed account the way the app's login ends: the server's token stored under "token". */
    protected String login(String snsId) {
        // The regex keeps only the quoted value of the "token" field in the JSON answer; if the
        // answer has no such field, replaceAll matches nothing and the whole body is returned and
        // stored as the token.
        String token = post("/pubapi1/sns_new_user", "other_web", "Wechat", "other_id", snsId, "nick", snsId)
                .replaceAll("(?s).*\"token\"\\s*:\\s*\"([^\"]+)\".*", "$1");
        Prefs.getInstance().putString("token", token);
        return token;
    }

    /** A request to the backend as a plain HTTP client, for setting up what a test needs. */
    protected String post(String path, String... params) {
        try {
            StringBuilder body = new StringBuilder();
            // params alternate name and value, so ("a", "1", "b", "x y") gives a=1&b=x+y; only
            // values are URL-encoded, and an odd count throws ArrayIndexOutOfBoundsException,
            // which the catch turns into an AssertionError.
            for (int i = 0; i < params.length; i += 2) {
                body.append(i == 0 ? "" : "&").append(params[i]).append('=')
                        .append(URLEncoder.encode(params[i + 1], "UTF-8"));
            }
            HttpURLConnection c = (HttpURLConnection) new URL(server.base() + path).openConnection();
            c.setDoOutput(true);
            // The token is read on every call, so requests made after login act as the logged-in
            // account and requests before it go without the header.
            String token = Prefs.getInstance().getString("token", null);
            if (token != null) c.setRequestProperty("token", token);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = c.getInputStream()) {
                // getInputStream throws on an HTTP error status, so a 4xx or 5xx answer fails the
                // test through the catch rather than returning a body.
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds: the app's requests answer on other threads. */
    protected static void waitUntil(BooleanSupplier condition) {
        // The deadline is ten seconds; each round idles the main looper so callbacks posted by
        // background threads run, then sleeps 10 ms to give those threads time.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One last idle so work posted at the moment the condition became true also runs before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until the server has seen a request to the path, then lets its answer arrive. */
    protected void waitForCall(String path) {
        waitUntil(() -> server.last(path) != null);
        // A recorded request does not mean its answer has been delivered, so settle gives the
        // answer time to arrive and its callback time to run.
        settle();
    }

    /** Lets requests in flight answer and the main looper run what they posted. */
    protected static void settle() {
        // A one-element array because a lambda can only capture effectively final locals; the
        // condition turns true on the 31st check, so this is about 30 rounds of idle plus a 10 ms
        // sleep, roughly 300 ms.
        int[] rounds = {0};
        waitUntil(() -> ++rounds[0] > 30);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        // The resource entry name makes the failure message readable instead of showing a raw id.
        if (view == null) throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        view.performClick();
        // Idling runs whatever the click handler posted to the main looper before the caller
        // continues.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Every shown text of a view tree, in drawing order. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collectTexts(view, out);
        return out;
    }

    private static void collectTexts(View view, List<String> out) {
        // A view that is invisible or gone is skipped together with its whole subtree, and a
        // TextView with empty text adds nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
