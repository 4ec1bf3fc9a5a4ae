/*
 * Drives MainActivity under Robolectric and checks its visible wiring. The tab strip and the pager
 * stay in step, and the policy button opens ActivityPrivacyWeb on the privacy URL. Share sends a
 * text intent ending in the store link, and the rate dialog opens the market page on OK or on a
 * user rating of four or more. Each test builds a fresh activity in start, after the Picasso
 * provider is registered. Started intents are read from the application's queue through
 * nextStarted, so each start can be taken only once.
 */
package com.elrolio.minecraftdungeons.elrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.widget.RatingBar;
import android.widget.TextView;

import com.elrolio.minecraftdungeons.elrolio.Activities.ActivityPrivacyWeb;
import com.elrolio.minecraftdungeons.elrolio.Activities.MainActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.core.StoreIntents;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity main;

    @Before
    public void start() {
        TestSupport.startProviders();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Takes the oldest intent queued through the application shadow, removing it. When nothing is
     * queued it gives null, which is what the rating test relies on to prove that nothing started.
     */
    private Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void tabClickMovesPagerAndSwipeMovesTab() {
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The adapter holds three pages, so tab 2 is the last one and selecting it exercises the
        // far end of the range.
        assertEquals(3, main.pager.getAdapter().getCount());
        tabs.getTabAt(2).select();
        assertEquals(2, main.pager.getCurrentItem());
        main.pager.setCurrentItem(1);
        // The main looper is idled before the tab is read, so a change the pager posts rather than
        // applies at once is still seen. The tab-to-pager direction above is asserted without
        // idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, tabs.getSelectedTabPosition());
    }

    @Test
    public void policyOpensThePrivacyPageInAWebView() {
        main.findViewById(R.id.policy).performClick();
        Intent intent = nextStarted();
        assertEquals(ActivityPrivacyWeb.class.getName(), intent.getComponent().getClassName());
        ActivityPrivacyWeb web = Robolectric.buildActivity(ActivityPrivacyWeb.class, intent).setup().get();
        assertEquals(StoreIntents.privacyPolicyUrl, shadowOf(web.webView).getLastLoadedUrl());
    }

    @Test
    public void shareSendsTheStoreLink() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Gives the package manager a handler for a text/plain send, so a share that first checks
        // for a handler goes ahead and its intent is recorded.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(send, new ResolveInfo());
        main.findViewById(R.id.share).performClick();
        Intent shared = nextStarted();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // Only the end of the text is fixed: it may begin with other words but must close with the
        // store URL followed by this package's name.
        assertTrue(shared.getStringExtra(Intent.EXTRA_TEXT)
                .endsWith(StoreIntents.playStoreUrl + main.getPackageName()));
    }

    @Test
    public void rateDialogOkOpensTheStorePage() {
        main.findViewById(R.id.rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opened from the rate button, the cancel label reads rate_exit. The back path in the last
        // test uses the same layout ids but shows rate_exit_2.
        assertEquals(main.getString(R.string.rate_exit),
                ((TextView) dialog.findViewById(R.id.rate_cancel)).getText().toString());
        dialog.findViewById(R.id.rate_ok).performClick();
        assertEquals(StoreIntents.marketUrl + main.getPackageName(), nextStarted().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void onlyAUserRatingOfFourOrMoreOpensTheStore() {
        main.findViewById(R.id.rate).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        RatingBar bar = dialog.findViewById(R.id.ratingBar);
        // The listener is called directly. A rating of 3 from the user is too low, and 5 with
        // fromUser false is ignored, so neither starts the store nor closes the dialog. A rating
        // of 4 from the user does both.
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 3f, true);
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 5f, false);
        assertNull(nextStarted());
        assertTrue(dialog.isShowing());
        bar.getOnRatingBarChangeListener().onRatingChanged(bar, 4f, true);
        assertEquals(StoreIntents.marketUrl + main.getPackageName(), nextStarted().getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backShowsTheExitLabelWhoseClickFinishesMain() {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView cancel = dialog.findViewById(R.id.rate_cancel);
        assertEquals(main.getString(R.string.rate_exit_2), cancel.getText().toString());
        // Showing the dialog alone does not finish the activity; only the click on the cancel
        // label does.
        assertFalse(main.isFinishing());
        cancel.performClick();
        assertTrue(main.isFinishing());
        assertFalse(dialog.isShowing());
    }
}
