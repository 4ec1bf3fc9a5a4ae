/*
 * Shows one mod from its launch intent extras and installs it on demand. A click on install starts
 * a chain of loading messages, posted one per MESSAGE_DELAY on the main thread. After the last
 * message, install copies the pack asset named by EXTRA_FILE_URL into external files. If the game
 * is installed, it starts an ACTION_VIEW intent on the copied pack; otherwise it shows a toast.
 */
package com.elrolio.minecraftdungeons.elrolio.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elrolio.minecraftdungeons.elrolio.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import app.core.StoreIntents;
import base.BaseActivity;

/**
 * One mod: its title and images, and an install button that writes the mod's pack out and hands
 * it to the game.
 */
public class DetailActivity extends BaseActivity {
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_IMAGE_URL = "image_url";
    public static final String EXTRA_FILE_URL = "file_url";
    public static final String EXTRA_POSITION = "position";
    /** Time each loading message stays on screen, in milliseconds. */
    public static final long MESSAGE_DELAY = 400;

    public String fileUrl;
    public TextView progressText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);

        Intent intent = getIntent();
        fileUrl = intent.getStringExtra(EXTRA_FILE_URL);
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra(EXTRA_TITLE));
        progressText = findViewById(R.id.progress);

        LinearLayout images = findViewById(R.id.images);
        String imageUrls = intent.getStringExtra(EXTRA_IMAGE_URL);
        // split drops trailing empty strings, and the null guard turns a missing extra into one
        // empty entry. So "a.png,b.png," gives two images, and a missing extra gives none.
        for (String url : (imageUrls == null ? "" : imageUrls).split(",")) {
            // Skips empty entries, such as the middle one in "a,,b".
            if (url.isEmpty()) continue;
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            images.addView(image);
            Picasso.get().load(url).into(image);
        }

        findViewById(R.id.install).setOnClickListener(v -> showLoadingMessage(0));
    }

    /**
     * Shows StoreIntents.loadingMessages one after another, then installs.
     */
    public final void showLoadingMessage(int index) {
        if (index < StoreIntents.loadingMessages.length) {
            progressText.setText(StoreIntents.loadingMessages[index]);
            // Each step posts the next rather than looping, so each message stays visible. Index 0
            // shows at the click, and with n messages install runs n × 400 ms later.
            new Handler().postDelayed(() -> showLoadingMessage(index + 1), MESSAGE_DELAY);
        } else {
            install();
        }
    }

    private void install() {
        File pack;
        try {
            pack = writePack();
        } catch (IOException e) {
            StoreIntents.showToast(this, "" + e.getMessage());
            // Nothing is started when the copy fails.
            return;
        }
        if (StoreIntents.isGameInstalled(this)) {
            // A file URI: ApplicationHelper's StrictMode rule lets it leave the app.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.fromFile(pack)));
        } else {
            StoreIntents.showToast(this, getString(R.string.game_missing));
        }
    }

    /**
     * Copies the pack asset into the app's external files, under the pack's own file name.
     */
    public final File writePack() throws IOException {
        // Only the last path segment names the output; for example, "mods/castle/castle.mcworld"
        // is written as castle.mcworld. An existing file of that name is overwritten.
        File pack = new File(getExternalFilesDir(null), new File(fileUrl).getName());
        // try-with-resources closes both streams, even when a read or write throws.
        try (InputStream in = getAssets().open(fileUrl); OutputStream out = new FileOutputStream(pack)) {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks. read returns -1 at the end of the asset, and only the bytes
            // actually read are written.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        return pack;
    }
}
