/*
 * Checks the apps and guide tabs of MainActivity. Providers are started before each test and the
 * test server is stopped after it. page selects a tab, idles the main looper so the pager builds
 * that page, and returns the page's view.
 */
package com.elrolio.minecraftdungeons.elrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elrolio.minecraftdungeons.elrolio.Activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.core.StoreIntents;

@RunWith(RobolectricTestRunner.class)
public class AppsAndGuideTest {

    @Before
    public void startProviders() {
        TestSupport.startProviders();
    }

    @After
    public void stopServer() {
        TestSupport.stopServer();
    }

    private static View page(MainActivity main, int tab) {
        ((TabLayout) main.findViewById(R.id.tabLayout)).getTabAt(tab).select();
        shadowOf(Looper.getMainLooper()).idle();
        return TestSupport.page(main, tab).getView();
    }

    @Test
    public void appsTabListsThePromotedAppsOfTheLoadedConfig() throws Exception {
        // The stub config is loaded before MainActivity is built, and the test expects its two
        // promoted apps in the list.
        TestSupport.loadConfig(TestSupport.stubConfig());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView list = page(main, 1).findViewById(R.id.recyclerview);
        assertEquals(2, list.getAdapter().getItemCount());
        // Position 1 is the second app of the stub config.
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("Sky Racer", ((TextView) row.findViewById(R.id.name)).getText());
        assertEquals("500K+", ((TextView) row.findViewById(R.id.downloads)).getText());

        row.performClick();
        Intent store = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The store link is the market prefix plus the app's package, and the intent is aimed at
        // the store package.
        assertEquals(StoreIntents.marketUrl + "com.example.skyracer", store.getDataString());
        assertEquals(StoreIntents.playStorePackage, store.getPackage());
    }

    @Test
    public void guideTabShowsTheGuideText() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The guide page's first child is the text view that holds the numbered steps.
        TextView guide = (TextView) ((ViewGroup) page(main, 2)).getChildAt(0);
        assertTrue(guide.getText().toString().startsWith("1. Open the Mods tab"));
    }
}
