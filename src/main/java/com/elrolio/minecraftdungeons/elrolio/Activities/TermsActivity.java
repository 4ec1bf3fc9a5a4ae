/*
 * Terms screen shown until the policy is accepted. Accepting stores the flag in AdPrefs, sets the
 * ad consent status to personalized, and opens MainActivity. On creation it asks
 * ConsentInformation for an update for the publisher id held in AdPrefs, and both result callbacks
 * are empty. The back key is overridden with an empty body, so the screen is left only through
 * accept or exit.
 */
package com.elrolio.minecraftdungeons.elrolio.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import base.BaseActivity;
import app.core.AdPrefs;
import app.core.StoreIntents;

import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.elrolio.minecraftdungeons.elrolio.R;

@SuppressLint("CustomSplashScreen")
public class TermsActivity extends BaseActivity {

    public AdPrefs preferences;
    /**
     * Stays null if reading the id throws; the update request below is still made with that value.
     */
    public String[] consentPublisherIds;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_privacy);

        preferences = new AdPrefs(getApplicationContext());

        // Runs before the buttons are wired, and needs preferences, which is assigned just above.
        requestConsentInfo();

        CardView acceptBtn = findViewById(R.id.accept);
        TextView privacyBtn = findViewById(R.id.privacy);
        View exitBtn = findViewById(R.id.exit);

        acceptBtn.setOnClickListener(v -> onAcceptClicked(v));

        privacyBtn.setOnClickListener(v -> onPrivacyClicked(v));

        exitBtn.setOnClickListener(v -> onExitClicked(v));
    }

    public final void requestConsentInfo() {
        ConsentInformation consentInfo = ConsentInformation.getInstance(this);
        try {
            String publisherId = preferences.getAdMobId();
            consentPublisherIds = new String[]{ publisherId };
        } catch (Exception e) {
            e.printStackTrace();
        }

        consentInfo.requestConsentInfoUpdate(consentPublisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) { }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription) { }
        });
    }

    private void onAcceptClicked(View v) {
        preferences.setAcceptPolicy(true);

        try {
            // Failures here are swallowed, so the accept flag is kept and navigation goes ahead
            // even if the consent status cannot be set.
            ConsentInformation
                    .getInstance(getApplicationContext())
                    .setConsentStatus(ConsentStatus.PERSONALIZED);
        } catch (Exception ignored) { }

        startActivity(new Intent(getApplicationContext(), MainActivity.class));
        // finish() keeps the terms screen out of the back stack under MainActivity.
        finish();
    }

    private void onPrivacyClicked(View v) {
        StoreIntents.openPrivacyPolicy(getApplicationContext());
    }

    private void onExitClicked(View v) {
        finish();
    }

    @Override
    public void onBackPressed() { }
}
