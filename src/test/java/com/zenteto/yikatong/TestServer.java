package com.zenteto.yikatong;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.google.gson.JsonParser;
import com.zenteto.yikatong.httpconfig.ApiManager;
import com.zenteto.yikatong.httpconfig.Constants;
import com.zenteto.yikatong.utils.SPUtils;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * The backend stand-in for the tests, started once, and the app pointed at it through the
 * backend.url property; plus waiting on the main looper and a signed-in user.
 */
public final class TestServer {

    private static BackendServer server;
    private static final AtomicInteger MOBILES = new AtomicInteger();

    public static BackendServer get() {
        if (server == null) {
            server = new BackendServer();
            try {
                System.setProperty("backend.url", "http://127.0.0.1:" + server.start(0) + "/");
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        if (!System.getProperty("backend.url").equals(Constants.IP)) {
            Constants.IP = System.getProperty("backend.url");
            Constants.IP1 = Constants.IP + "uploads/";
            // Retrofit answers on the main thread only where the VM is Android's.
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            ApiManager.getInstence().getDailyService();
            System.setProperty("java.vm.name", vm);
        }
        return server;
    }

    /**
     * Runs the main looper until the condition holds (10 s at most); a condition that throws (a
     * list being reloaded) is not reached yet.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                if (condition.getAsBoolean()) {
                    return;
                }
            } catch (RuntimeException e) {
                if (System.currentTimeMillis() > end) {
                    throw e;
                }
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached");
            }
            sleep();
        }
    }

    /**
     * Taps a view as a user does and lets the main looper run (ButterKnife ignores a second tap
     * until the looper has run).
     */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the action with the stand-in stopped, so the app's requests fail as on a lost network,
     * then starts it again on its port with what it holds.
     */
    public static void offline(Runnable action) {
        get().stop();
        try {
            action.run();
        } finally {
            try {
                server.start(Integer.parseInt(Constants.IP.replaceAll(".*:(\\d+)/$", "$1")));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A pull down (or up) of a list while the stand-in is stopped, and its failure handled. */
    public static void pullOffline(PullToRefreshBase<?> view, boolean up) {
        offline(() -> {
            view.simulatePull(up);
            settle();
        });
    }

    /** A pull-down that fails on a lost network, then a tap where the list's first row was. */
    public static void pullDownOfflineThenTap(PullToRefreshListView list) {
        ListView rows = (ListView) list.getChildAt(0);
        View row = rows.getChildAt(1);
        pullOffline(list, false);
        tap(rows, row);
    }

    /**
     * Runs the action while the stand-in answers a path by another route (null: HTTP 404 with no
     * body for the app), then gives the path back its own route.
     */
    public static void answering(String path, BackendServer.Route route, Runnable action) {
        BackendServer.Route own = get().route(path);
        server.route(path, route);
        try {
            action.run();
        } finally {
            server.route(path, own);
        }
    }

    /** A finger put down and lifted on a list where one of its rows is (or was) shown. */
    public static void tap(ViewGroup list, View row) {
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Runs the main looper until the stand-in has been quiet for a while. */
    public static void settle() {
        long start = System.currentTimeMillis();
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep();
        } while (System.currentTimeMillis() - start < 400 || !server.quietFor(300)
                && System.currentTimeMillis() - start < 10000);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A fresh mobile number. */
    public static String newMobile() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000 + MOBILES.incrementAndGet()) % 100000000);
    }

    /** Registers a new account through the stand-in's API, as the app does. */
    public static String register(String mobile, String password) {
        return register(mobile, password, "Tester", "");
    }

    /** Registers a new account with a name and a referrer's mobile (pcode). */
    public static String register(String mobile, String password, String name, String pcode) {
        post("api/sms", "phone=" + mobile);
        post("api/register", "name=" + name + "&mobile=" + mobile + "&password=" + password + "&pcode=" + pcode
                + "&code=" + get().accounts.smsCode(mobile));
        return mobile;
    }

    /** Registers and signs in a new user (pay password 654321). */
    public static String signIn() {
        String mobile = login(register(newMobile(), "123456"), "123456");
        get().accounts.byMobile(mobile).payPassword = "654321";
        return mobile;
    }

    /** Signs in an account; its token is stored where the app reads it. */
    public static String login(String mobile, String password) {
        JsonObject data = post("api/login", "mobile=" + mobile + "&password=" + password).getAsJsonObject("data");
        Context context = RuntimeEnvironment.getApplication();
        SPUtils.setString(context, "token", data.get("token").getAsString());
        SPUtils.setString(context, "user_id", data.getAsJsonObject("user").get("id").getAsString());
        return mobile;
    }

    public static JsonObject post(String path, String form) {
        try {
            get();
            HttpURLConnection connection = (HttpURLConnection) new URL(Constants.IP + path).openConnection();
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8")) {
                return new JsonParser().parse(s.useDelimiter("\\A").next()).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
