/*
 * Shows a splash screen while a ConfigFetcher loads a list of PromoApp items, then sends the user
 * on to MainActivity or TermsActivity. The source handed to the fetcher comes from decrypting a
 * fixed hex string in onCreate, and an exception there is swallowed, so no fetch starts. On
 * success the items go into the static cachedItems and navigation is scheduled; on error a
 * no-network dialog offers a retry with the same source or an exit. Whether the policy was already
 * accepted, as stored in AdPrefs, decides which screen comes next.
 */
package com.elrolio.minecraftdungeons.elrolio.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import base.BaseActivity;
import app.core.AdPrefs;
import app.core.AesDecrypter;
import app.core.ConfigFetcher;
import callbacks.ConfigCallback;
import models.PromoApp;

import com.elrolio.minecraftdungeons.elrolio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    public AdPrefs preferences;
    public ConfigFetcher configFetcher;
    /**
     * Static, so the list outlives this activity. It starts empty and is replaced only by a
     * non-null result, so a null result keeps whatever list was there before.
     */
    public static List<PromoApp> cachedItems = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        preferences = new AdPrefs(getApplicationContext());

        try {
            loadConfig(
                    AesDecrypter.decryptHex(
                            "829E2887DB32A5D7177BB3DDB441B8B946846910D968094B6D6E9EC40CB8CB1BD" +
                                    "605E6CB8A071B0A2B0047C03FFDAFB2BFDD28AD3C5ADB0249951F21EBCD5725C" +
                                    "6F1E5CDDE55B1AAE9B29903A12F8584"
                    )
            );
        } catch (Exception ignored) { }
    }

    /**
     * Static bridges that the fetcher callback uses to reach this instance: one for success and
     * one for failure.
     */
    public static void onConfigLoaded(SplashActivity activity) {
        activity.scheduleNavigation();
    }

    public static void onConfigError(SplashActivity activity, String source) {
        activity.showNoNetworkDialog(source);
    }

    public final void scheduleNavigation() {
        // The no-argument Handler binds to the current thread's looper. Navigation happens 2000 ms
        // after loading finishes, unless the splash was closed meanwhile.
        new Handler().postDelayed(() -> { if (!isFinishing()) navigateNext(); }, 2000);
    }

    /**
     * Both branches call finish(), so the splash does not stay on the back stack.
     */
    private void navigateNext() {
        if (preferences.getAcceptPolicy()) {
            startActivity(new Intent(getApplicationContext(), MainActivity.class));
            finish();
        } else {
            startActivity(new Intent(getApplicationContext(), TermsActivity.class));
            finish();
        }
    }

    public final void loadConfig(String source) {

        // Each call makes a new fetcher and replaces the field; a retry calls this method again.
        configFetcher = new ConfigFetcher(SplashActivity.this, source);

        configFetcher.setListener(new ConfigCallback() {
            @Override
            public void onConfigLoaded(List<PromoApp> items) {
                if (items != null) {
                    cachedItems = items;
                }

                SplashActivity.onConfigLoaded(SplashActivity.this);
            }

            @Override
            public void onConfigError(String msg) {
                // The error message is ignored; the original source is passed on so that a retry
                // fetches the same thing.
                SplashActivity.onConfigError(SplashActivity.this, source);
            }
        });
    }

    public final void showNoNetworkDialog(String source) {

        AlertDialog.Builder builder =
                new AlertDialog.Builder(SplashActivity.this, R.style.popAlert);

        View view = getLayoutInflater().inflate(R.layout.dialog_no_network, null);
        builder.setView(view).setCancelable(false);

        AlertDialog dialog = builder.create();

        if (!isFinishing()) {
            dialog.show();
            Objects.requireNonNull(dialog.getWindow())
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // These listeners are attached even when the dialog was not shown because the activity is
        // finishing.
        view.findViewById(R.id.btn_yes).setOnClickListener(v -> onRetryClicked(source, dialog, v));
        view.findViewById(R.id.exit).setOnClickListener(v -> onExitClicked(dialog, v));
    }

    private void onRetryClicked(String source, AlertDialog dialog, View v) {
        loadConfig(source);

        // The new fetch starts before the dialog is dismissed.
        if (!isFinishing()) dialog.cancel();
    }

    private void onExitClicked(AlertDialog dialog, View v) {
        // While the activity is finishing, the exit button does nothing at all.
        if (!isFinishing()) {
            dialog.cancel();
            finish();
        }
    }
}
