/*
 * Helpers the Robolectric tests call to reach states a device would reach by itself. loadConfig
 * chains them: it starts a server with serve and starts the splash offline so its own fetch fails.
 * It then turns the network back on, points the splash at the server and waits through waitUntil
 * until the parse or a dialog lands. server is the one static slot that stopServer clears.
 * savedNetwork keeps the network that setNetwork(false) removed until setNetwork(true) restores
 * it, so the off call must come first.
 */
package com.elrolio.minecraftdungeons.elrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.elrolio.minecraftdungeons.elrolio.Activities.SplashActivity;
import com.squareup.picasso.PicassoProvider;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.core.ConfigFetcher;

/**
 * What the tests and the start share: the stub config server on 127.0.0.1, the network switch,
 * the manifest's Picasso provider, and waiting for worker threads that post to the main looper.
 */
public final class TestSupport {
    /**
     * Stays null until the first setNetwork(false) while a network is present. Calling
     * setNetwork(true) before that sets a null active network, which reads as offline.
     */
    private static NetworkInfo savedNetwork;
    /**
     * Holds only the server started by loadConfig; servers made through serve alone are not
     * stopped by stopServer.
     */
    private static HttpServer server;

    public static String stubConfig() throws IOException {
        // The path is relative to the working directory, so the tests must run from the folder
        // that holds stubs.
        return Files.readString(Path.of("stubs", "config.json"));
    }

    /** Serves the body on 127.0.0.1 at any path. */
    public static HttpServer serve(String body) throws IOException {
        // Port 0 lets the system pick a free port, which url reads back. A backlog of 0 takes the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Every request gets status 200 with a length equal to the UTF-8 byte count, not the
            // character count, so non-ASCII bodies are not cut short.
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        return server;
    }

    public static String url(HttpServer server, String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** Robolectric reports a cellular network by default; the splash must not reach out with it. */
    public static void setNetwork(boolean on) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the current network only when one is active, so a second off call keeps the first
        // saved value instead of overwriting it with null.
        if (!on && cm.getActiveNetworkInfo() != null) savedNetwork = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(on ? savedNetwork : null);
    }

    /** A device creates the manifest's providers at process start; Robolectric leaves it to us. */
    public static void startProviders() {
        Robolectric.setupContentProvider(PicassoProvider.class);
    }

    /** Starts the splash offline: its own fetch fails and shows the no-network dialog. */
    public static SplashActivity startOffline() throws Exception {
        setNetwork(false);
        Dialog before = ShadowDialog.getLatestDialog();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The fetcher must see no network; otherwise the splash would try a real fetch.
        assertFalse(splash.configFetcher.isNetworkAvailable());
        // The dialog appears from a worker callback, so the wait compares against whatever dialog
        // existed before the build.
        waitUntil(() -> ShadowDialog.getLatestDialog() != before);
        return splash;
    }

    /** Serves the body on 127.0.0.1, points the splash at it and waits for the parse. */
    public static SplashActivity loadConfig(String body) throws Exception {
        server = serve(body);
        SplashActivity splash = startOffline();
        // Remembered so the wait can tell a new failure dialog from the offline one.
        Dialog offlineDialog = ShadowDialog.getLatestDialog();
        setNetwork(true);
        splash.loadConfig(url(server, "/config.json"));
        ConfigFetcher fetcher = splash.configFetcher;
        // Ends on success, when the static cachedItems is the fetcher's own list, or on failure,
        // when a newer dialog appears. Callers tell the two outcomes apart afterwards.
        waitUntil(() -> SplashActivity.cachedItems == fetcher.promotedApps
                || ShadowDialog.getLatestDialog() != offlineDialog);
        return splash;
    }

    public static void stopServer() {
        if (server != null) server.stop(0);
        // Cleared so that a later test which never called loadConfig does not stop the same server
        // again.
        server = null;
    }

    /** The main screen's page of that tab, as its FragmentPagerAdapter tags it. */
    public static Fragment page(FragmentActivity main, int tab) {
        // The tag is android:switcher:, then the pager's view id, a colon and the tab index; index
        // 0 is the page ModsFragmentTest reads.
        return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + tab);
    }

    /** Runs the main looper until the condition holds, for up to ten seconds. */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // A zero step runs only the tasks already due on the main looper, without moving its
        // clock.
        waitUntil(Duration.ZERO, condition);
    }

    /** The same, moving the main looper's clock on by the step each time (Picasso batches). */
    public static void waitUntil(Duration step, BooleanSupplier condition) throws InterruptedException {
        // 500 tries with a 20 ms sleep give about ten seconds of wall time plus the idles. Worker
        // threads make progress during the sleeps.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        // Fails the test rather than returning, so callers need no check of their own.
        fail("condition not reached");
    }
}
