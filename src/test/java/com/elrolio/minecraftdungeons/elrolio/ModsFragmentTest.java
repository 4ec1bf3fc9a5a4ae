/*
 * Checks the first page of MainActivity, a ModsFragment listing three mods whose files and images
 * come from the app's assets. Unlocked rows open DetailActivity with the mod's extras, and a
 * locked row shows a watch-ad dialog instead. A reward stored in AdPrefs unlocks the row once the
 * list reloads, and ModsLoader reports malformed JSON to its callback. The list fills off the main
 * thread, so start waits through TestSupport.waitUntil until row 1 has a bound holder, and row
 * gives null until then.
 */
package com.elrolio.minecraftdungeons.elrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elrolio.minecraftdungeons.elrolio.Activities.DetailActivity;
import com.elrolio.minecraftdungeons.elrolio.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import adapters.ModsAdapter;
import app.core.AdPrefs;
import app.core.ModsLoader;
import app.fragments.ModsFragment;
import callbacks.ModsCallback;
import models.ModItem;

@RunWith(RobolectricTestRunner.class)
public class ModsFragmentTest {
    private MainActivity main;
    private ModsFragment mods;

    @Before
    public void start() throws Exception {
        TestSupport.startProviders();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tab 0's fragment is looked up by the tag FragmentPagerAdapter gives it, so it is the
        // instance the pager actually shows.
        mods = (ModsFragment) TestSupport.page(main, 0);
        TestSupport.waitUntil(() -> row(1) != null);
    }

    private View row(int position) {
        // Before loading or layout, either the RecyclerView or the holder may be missing. Both
        // cases give null, so waitUntil can poll this without throwing.
        ModsAdapter.ModHolder holder = mods.recyclerView == null ? null
                : (ModsAdapter.ModHolder) mods.recyclerView.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listShowsTheModsFromTheAssetsWithTheirImages() throws Exception {
        // Robolectric starts each test with empty preferences, so no reward is stored yet: row 0
        // is open and row 1 is locked.
        assertEquals(3, mods.modsAdapter.getItemCount());
        assertEquals("Castle Keep", text(row(0), R.id.title));
        assertEquals(main.getString(R.string.mod_open), text(row(0), R.id.status));
        assertEquals("Sky Islands", text(row(1), R.id.title));
        assertEquals(main.getString(R.string.mod_locked), text(row(1), R.id.status));
        // Picasso batches its image deliveries on the main looper, so this wait moves the looper
        // clock on by 100 ms per try until row 0's image is set.
        TestSupport.waitUntil(Duration.ofMillis(100), () -> ((ImageView) row(0).findViewById(R.id.image)).getDrawable() != null);
    }

    @Test
    public void unlockedRowOpensDetailWithItsExtras() {
        row(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Castle Keep", intent.getStringExtra(DetailActivity.EXTRA_TITLE));
        // The image extra is each image's asset URL followed by a comma, including a trailing
        // comma after the last one.
        assertEquals("file:///android_asset/mods/castle/1.png,file:///android_asset/mods/castle/2.png,",
                intent.getStringExtra(DetailActivity.EXTRA_IMAGE_URL));
        assertEquals("mods/castle/castle.mcworld", intent.getStringExtra(DetailActivity.EXTRA_FILE_URL));
        // The position is the row's adapter index; the default of -1 makes a missing extra fail
        // the check.
        assertEquals(0, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1));
    }

    @Test
    public void watchWithoutALoadedAdSaysSoAndOffersWatchAgainAndCloseDismisses() {
        row(1).performClick();
        // A locked row starts nothing and opens the dialog instead.
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.lnr_watch).performClick();
        // No rewarded ad has loaded in the test, so watch shows this toast and the dialog switches
        // from its loading view back to the watch button.
        assertEquals("Failed to load reward video, try again !", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.lnr_watch).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.lnr_loading).getVisibility());
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void rewardUnlocksTheModInTheReloadedList() throws Exception {
        row(1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Keeps the current adapter so the wait below can tell when the list has been rebuilt with
        // a new one.
        ModsAdapter before = mods.modsAdapter;
        // The ad network reports the reward to the listener that AdManager gave the SDK.
        mods.adManager.rewardedAd.getRewardedVideoAdListener().onRewarded(null);

        // The reward for mod position 1 is stored as 1 in AdPrefs, and the dialog closes.
        assertEquals(1, new AdPrefs(main).getEarnedReward(1));
        assertFalse(dialog.isShowing());
        // Waits for a new adapter as well as a bound row 1, because a bound row 1 alone could
        // still belong to the old list.
        TestSupport.waitUntil(() -> mods.modsAdapter != before && row(1) != null);
        assertEquals(main.getString(R.string.mod_open), text(row(1), R.id.status));
        row(1).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("Sky Islands", intent.getStringExtra(DetailActivity.EXTRA_TITLE));
        assertEquals(1, intent.getIntExtra(DetailActivity.EXTRA_POSITION, -1));
    }

    @Test
    public void malformedModListIsReportedAsAnError() {
        // A one-slot array lets the anonymous callback hand the message back out of the listener.
        String[] error = new String[1];
        ModsLoader loader = new ModsLoader(main);
        loader.setListener(new ModsCallback() {
            @Override
            public void onModsLoaded(List<ModItem> list, List<String> images) {
            }

            @Override
            public void onModsError(String message) {
                error[0] = message;
            }
        });
        // The JSON is cut off before its closing brackets, so parsing fails. Java evaluates the
        // arguments left to right, so parseMods runs and calls onModsError before error[0] is
        // read. The check proves that the returned message equals the one passed to the listener.
        assertEquals(loader.parseMods("{\"Maps\": [{\"title\": 1}"), error[0]);
        // Rules out the two sides matching only because both are empty; a null message would throw
        // here instead.
        assertTrue(error[0].length() > 0);
    }
}
