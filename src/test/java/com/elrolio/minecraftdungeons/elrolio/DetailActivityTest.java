/*
 * Drives DetailActivity with a fixed intent for a mod whose pack is an asset. start builds a fresh
 * activity for each test, and install clicks the button and advances the main looper's clock
 * through the message chain. The tests check the title and image views, the copied pack handed
 * over when the game's package is installed, and the toast with nothing started when it is not.
 */
package com.elrolio.minecraftdungeons.elrolio;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolio.minecraftdungeons.elrolio.Activities.DetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.time.Duration;

import app.core.StoreIntents;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {
    private static final String PACK = "mods/castle/castle.mcworld";
    private DetailActivity detail;

    @Before
    public void start() {
        TestSupport.startProviders();
        // The image list ends with a comma, which split drops, so two images are expected.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DetailActivity.class)
                .putExtra(DetailActivity.EXTRA_TITLE, "Castle Keep")
                .putExtra(DetailActivity.EXTRA_IMAGE_URL,
                        "file:///android_asset/mods/castle/1.png,file:///android_asset/mods/castle/2.png,")
                .putExtra(DetailActivity.EXTRA_FILE_URL, PACK)
                .putExtra(DetailActivity.EXTRA_POSITION, 0);
        detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
    }

    /** Clicks install and runs the loading messages through, checking the second one shows. */
    private void install() {
        detail.findViewById(R.id.install).performClick();
        // One MESSAGE_DELAY moves the chain from the first message to the second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(DetailActivity.MESSAGE_DELAY));
        assertEquals(StoreIntents.loadingMessages[1], ((TextView) detail.findViewById(R.id.progress)).getText());
        // Nothing may start before the chain ends.
        assertNull(shadowOf(detail).getNextStartedActivity());
        // Ten seconds covers every remaining message and the install step.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void showsTitleAndImages() throws Exception {
        assertEquals("Castle Keep", ((TextView) detail.findViewById(R.id.title)).getText());
        LinearLayout images = detail.findViewById(R.id.images);
        assertEquals(2, images.getChildCount());
        // Picasso loads off the main thread, so the test polls for the second image's drawable.
        TestSupport.waitUntil(Duration.ofMillis(100), () -> ((ImageView) images.getChildAt(1)).getDrawable() != null);
    }

    @Test
    public void installWritesThePackAndHandsItToTheGame() throws Exception {
        PackageInfo game = new PackageInfo();
        game.packageName = "com.mojang.minecraftpe";
        // Registers the game's package with the shadow package manager, so the install step sees
        // the game as installed.
        shadowOf(detail.getPackageManager()).installPackage(game);
        install();

        Intent view = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The data is a file URI, so its path leads to the written pack.
        File pack = new File(Uri.parse(view.getDataString()).getPath());
        try (InputStream asset = detail.getAssets().open(PACK)) {
            // The written file must match the asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(pack.toPath()));
        }
    }

    @Test
    public void installWithoutTheGameSaysSoAndStartsNothing() {
        install();
        // With no package registered, install shows the game_missing toast.
        assertEquals(detail.getString(R.string.game_missing), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }
}
