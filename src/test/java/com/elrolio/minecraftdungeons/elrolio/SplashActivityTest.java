/*
 * Runs SplashActivity against a local HTTP server and a switched-off network to check its config
 * flow. Offline, it shows a retry dialog, and a malformed URL also ends in a dialog. A served
 * config is stored in AdPrefs, cached to a file and parsed into the static promoted-app list. Two
 * seconds later TermsActivity opens, or MainActivity once the policy is accepted. Each test starts
 * through TestSupport, and stopServer shuts down any server it began after every test.
 */
package com.elrolio.minecraftdungeons.elrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.elrolio.minecraftdungeons.elrolio.Activities.MainActivity;
import com.elrolio.minecraftdungeons.elrolio.Activities.SplashActivity;
import com.elrolio.minecraftdungeons.elrolio.Activities.TermsActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.core.AdPrefs;
import app.core.ConfigFetcher;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    @After
    public void stopServer() {
        TestSupport.stopServer();
    }

    @Test
    public void offlineShowsDialogWhoseRetryFetchesTheSameSourceAndExitCloses() throws Exception {
        SplashActivity splash = TestSupport.startOffline();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Keeps the first fetcher so the retry can be shown to build a new one.
        ConfigFetcher first = splash.configFetcher;

        dialog.findViewById(R.id.btn_yes).performClick();
        // Retry replaces the fetcher but keeps its config URL, so the same source is asked again.
        assertNotSame(first, splash.configFetcher);
        assertEquals(first.configUrl, splash.configFetcher.configUrl);
        assertFalse(dialog.isShowing());
        // Still offline, the retried fetch fails again and a new dialog replaces the old one; that
        // dialog's exit button finishes the splash.
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != dialog);

        ShadowDialog.getLatestDialog().findViewById(R.id.exit).performClick();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void malformedSourceShowsTheDialog() throws Exception {
        SplashActivity splash = TestSupport.startOffline();
        Dialog offline = ShadowDialog.getLatestDialog();
        // The network is switched on so that the failure comes from the bad URL rather than from
        // the offline check.
        TestSupport.setNetwork(true);
        splash.loadConfig("not a url");
        TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != offline);
    }

    @Test
    public void stubConfigIsStoredCachedAndTermsOpenTwoSecondsLater() throws Exception {
        SplashActivity splash = TestSupport.loadConfig(TestSupport.stubConfig());

        AdPrefs prefs = new AdPrefs(splash);
        assertEquals("admob", prefs.getAdNetwork());
        assertEquals("pub-0000000000000000", prefs.getAdMobId());
        assertEquals("reward-stub", prefs.getAdMobReward());
        assertEquals("ironsource-stub", prefs.getIronSourceKey());
        File cache = new File(splash.getFilesDir(), splash.configFetcher.cacheFileName);
        // The cache file holds the body with its line breaks removed, so the expected text drops
        // them too.
        assertEquals(TestSupport.stubConfig().replace("\n", ""), new String(Files.readAllBytes(cache.toPath())));
        // The static cachedItems list holds the parsed promoted apps; the second entry is checked
        // by name and package.
        assertEquals(2, SplashActivity.cachedItems.size());
        assertEquals("Sky Racer", SplashActivity.cachedItems.get(1).getName());
        assertEquals("com.example.skyracer", SplashActivity.cachedItems.get(1).getPackageName());

        // Idling 1900 ms and then 100 ms brackets the two-second delay. Nothing has started at 1.9
        // s. At 2 s, with the policy not yet accepted, TermsActivity starts and the splash
        // finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(TermsActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void acceptedPolicyLeadsToMain() throws Exception {
        // Accepting the policy before the splash is built sends it to MainActivity instead of
        // TermsActivity.
        new AdPrefs(org.robolectric.RuntimeEnvironment.getApplication()).setAcceptPolicy(true);
        SplashActivity splash = TestSupport.loadConfig(TestSupport.stubConfig());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(MainActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configWithoutPromotedAppsKeepsAdSettingsAndShowsTheDialog() throws Exception {
        // Renaming the AppsPromote key leaves the ad fields in place but yields no promoted list.
        String body = TestSupport.stubConfig().replace("\"AppsPromote\"", "\"Other\"");
        SplashActivity splash = TestSupport.loadConfig(body);

        assertEquals("reward-stub", new AdPrefs(splash).getAdMobReward());
        // cachedItems was not set to this fetcher's list, so the wait in loadConfig ended on the
        // dialog instead.
        assertNotSame(splash.configFetcher.promotedApps, SplashActivity.cachedItems);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Even three seconds later no activity has started: the dialog halts the flow.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
