/*
 * Checks process start and TermsActivity. The test application is ApplicationHelper, after which
 * the ad SDK reports an initialization status and the VM policy is no longer LAX. Accepting stores
 * the policy flag in AdPrefs and PERSONALIZED consent before opening MainActivity. The privacy
 * text opens the policy page, or toasts noAppMessage when nothing can open it, and only the exit
 * button closes the screen.
 */
package com.elrolio.minecraftdungeons.elrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.StrictMode;

import com.elrolio.minecraftdungeons.elrolio.Activities.MainActivity;
import com.elrolio.minecraftdungeons.elrolio.Activities.TermsActivity;
import com.elrolio.minecraftdungeons.elrolio.MyApplication.ApplicationHelper;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.MobileAds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.AdPrefs;
import app.core.StoreIntents;

@RunWith(RobolectricTestRunner.class)
public class TermsActivityTest {

    @Test
    public void processStartRanThroughApplicationHelper() {
        // Robolectric builds the application class the manifest names, so this also shows that the
        // manifest points at ApplicationHelper.
        assertTrue(RuntimeEnvironment.getApplication() instanceof ApplicationHelper);
        assertTrue(MobileAds.getInitializationStatus() != null);
        // The active VM policy, compared through toString, differs from LAX, so something set a
        // policy at start.
        assertFalse(StrictMode.VmPolicy.LAX.toString().equals(StrictMode.getVmPolicy().toString()));
    }

    @Test
    public void acceptStoresPolicyAndConsentThenOpensMain() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        terms.findViewById(R.id.accept).performClick();

        assertTrue(new AdPrefs(terms).getAcceptPolicy());
        // The consent is read back through a fresh ConsentInformation, so it must have been kept
        // in preferences and not only in memory.
        assertEquals(ConsentStatus.PERSONALIZED, ConsentInformation.getInstance(terms).getConsentStatus());
        assertEquals(MainActivity.class.getName(),
                shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertTrue(terms.isFinishing());
    }

    @Test
    public void privacyTextOpensThePageOrSaysNoAppCan() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        terms.findViewById(R.id.privacy).performClick();
        // With no handler for the view intent, the click starts nothing and shows the toast. After
        // a handler is registered below, the same click starts the page.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(StoreIntents.noAppMessage, ShadowToast.getTextOfLatestToast());

        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreIntents.privacyPolicyUrl));
        shadowOf(terms.getPackageManager()).addResolveInfoForIntent(view, new ResolveInfo());
        terms.findViewById(R.id.privacy).performClick();
        assertEquals(StoreIntents.privacyPolicyUrl,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
    }

    @Test
    public void exitClosesAndBackStays() {
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class).setup().get();
        // Back is swallowed here: the activity stays open until exit is clicked.
        terms.onBackPressed();
        assertFalse(terms.isFinishing());
        terms.findViewById(R.id.exit).performClick();
        assertTrue(terms.isFinishing());
    }
}
