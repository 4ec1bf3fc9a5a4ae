/*
 * Checks StoreIntents.openInStore with Robolectric's activity checking switched on. With nothing
 * able to handle the store link, it shows noAppMessage as a toast. Once a handler is registered
 * for the store web page in the store package, that page is started.
 */
package com.elrolio.minecraftdungeons.elrolio;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import app.core.StoreIntents;

@RunWith(RobolectricTestRunner.class)
public class StoreIntentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void storeLinkFallsBackToTheWebPageThenToTheMessage() {
        // Makes starting an intent that has no registered handler fail as it would on a device, so
        // the fallback to the message is reached.
        shadowOf(app).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(StoreIntents.playStoreUrl + "x.y"))
                .setPackage(StoreIntents.playStorePackage);
        StoreIntents.openInStore(app, "x.y");
        assertEquals(StoreIntents.noAppMessage, ShadowToast.getTextOfLatestToast());

        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        StoreIntents.openInStore(app, "x.y");
        assertEquals(web.getDataString(), shadowOf(app).getNextStartedActivity().getDataString());
    }
}
