/*
 * Walks the real start-up path screen by screen. open builds each activity from an intent's
 * component with Robolectric, lets the main looper run, and prints every visible text in its
 * window. start opens the launcher without network so the splash shows its dialog, then dismisses
 * it and restores the network. It then points the splash at the local stub and waits for its
 * cached items. Finally it follows the started activities through the accept button to the tabbed
 * screen and prints each tab's page. The server stops in finally, so a failure still frees it.
 */
package com.elrolio.minecraftdungeons.elrolio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.elrolio.minecraftdungeons.elrolio.Activities.SplashActivity;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start: the app as a device starts it, under Robolectric. The Application from the
 * manifest is already created; this starts the launcher activity, serves stubs/config.json on
 * 127.0.0.1 for the splash, follows each screen the app opens and prints what it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Shows which Application class the manifest produced.
        System.out.println("Application: " + RuntimeEnvironment.getApplication().getClass().getName());
        TestSupport.startProviders();
        HttpServer server = TestSupport.serve(TestSupport.stubConfig());
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // The launcher is resolved from the manifest through PackageManager rather than named
            // directly, so the test follows whichever activity the manifest marks as launcher.
            String launcher = RuntimeEnvironment.getApplication().getPackageManager()
                    .resolveActivity(launch, 0).activityInfo.name;

            // No network for the splash's own address; the stub is given to it afterwards.
            TestSupport.setNetwork(false);
            Activity activity = open(launch.setClassName(RuntimeEnvironment.getApplication(), launcher));
            // Blocks until the splash has shown a dialog while the network is off.
            TestSupport.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            print("Dialog", ShadowDialog.getLatestDialog().getWindow().getDecorView());
            ShadowDialog.getLatestDialog().dismiss();
            TestSupport.setNetwork(true);
            String url = TestSupport.url(server, "/config.json");
            System.out.println("Splash: loading the stub config from " + url);
            ((SplashActivity) activity).loadConfig(url);
            // Waits until the splash has cached the stub config's items.
            TestSupport.waitUntil(() -> !SplashActivity.cachedItems.isEmpty());

            // Advances the main looper's clock by two seconds, so posts delayed up to then run
            // before the next started activity is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            activity = open(shadowOf(activity).getNextStartedActivity());
            // The accept button on this screen leads on to the tabbed screen.
            activity.findViewById(R.id.accept).performClick();
            activity = open(shadowOf(activity).getNextStartedActivity());
            TabLayout tabs = activity.findViewById(R.id.tabLayout);
            for (int tab = 0; tab < tabs.getTabCount(); tab++) {
                tabs.getTabAt(tab).select();
                // Idling lets the pager create and attach the selected page before its view is
                // read.
                shadowOf(Looper.getMainLooper()).idle();
                print("  tab " + tabs.getTabAt(tab).getText(),
                        TestSupport.page((FragmentActivity) activity, tab).getView());
            }
        } finally {
            server.stop(0);
        }
    }

    private static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type =
                Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Lets worker threads (the mod list) post back and the screen lay out.
        for (int i = 0; i < 10; i++) {
            // Ten rounds of 50 ms real sleep, about half a second in all, give background threads
            // time before each idle.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        print(type.getSimpleName(), activity.getWindow().getDecorView());
        return activity;
    }

    static void print(String screen, View root) {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println(screen + ": " + String.join(" | ", texts));
    }

    private static void collect(View view, List<String> texts) {
        // A hidden view ends the walk for its whole subtree, so INVISIBLE and GONE content is
        // never printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            // Newlines are flattened so that each screen prints on one line, joined by " | ".
            texts.add(((TextView) view).getText().toString().replace('\n', ' '));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
