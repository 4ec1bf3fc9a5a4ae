/*
 * Hosts a tabbed ViewPager with three icon buttons (privacy policy, rate, share) and turns the
 * back key into a rating prompt. The pager and tab strip are linked both ways: swipes update the
 * selected tab through the page-change listener, and selecting a tab moves the pager.
 * showRateDialog builds the rating dialog, and its flag decides whether leaving the dialog also
 * closes the activity, which happens only when the back key opened it. The AdManager created in
 * onCreate follows the activity's resume and destroy events.
 */
package com.elrolio.minecraftdungeons.elrolio.Activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import adapter.TabsAdapter;
import ads.AdManager;
import base.BaseActivity;
import app.core.StoreIntents;

import com.google.android.material.tabs.TabLayout;
import com.elrolio.minecraftdungeons.elrolio.R;

import java.util.Objects;

public class MainActivity extends BaseActivity {
    /**
     * Public so the static getPager can reach it; it is null until onCreate assigns it.
     */
    public ViewPager pager;
    public AdManager adManager;

    @SuppressLint("StaticFieldLeak")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        adManager = new AdManager(this);
        pager = findViewById(R.id.viewPager);
        TabLayout tabLayout = findViewById(R.id.tabLayout);

        ImageView policyBtn = findViewById(R.id.policy);
        ImageView rateBtn   = findViewById(R.id.rate);
        ImageView shareBtn  = findViewById(R.id.share);

        TabsAdapter adapter = new TabsAdapter(getSupportFragmentManager());
        pager.setAdapter(adapter);
        // Swipes update the selected tab; the tab listener below covers the other direction, from
        // tab to page.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only onTabSelected reacts. It moves the pager to the position from
                // tab.getPosition(); the other two are left empty.
                getPager(MainActivity.this).setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        policyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openPrivacyPolicy(v);
            }
        });

        rateBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRateClicked(v);
            }
        });

        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onShareClicked(v);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks keep these lifecycle hooks from failing if onCreate stopped before the
        // manager was assigned.
        if (adManager != null) adManager.destroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adManager != null) adManager.resume();
    }

    /**
     * Used by the tab listener; returns the field as it stands, so null if onCreate has not yet
     * run.
     */
    public static ViewPager getPager(MainActivity activity) {
        return activity.pager;
    }

    private void openPrivacyPolicy(View v) {
        startActivity(new Intent(getApplicationContext(), ActivityPrivacyWeb.class));
    }

    private void onRateClicked(View v) {
        showRateDialog(false);
    }

    private void onShareClicked(View v) {
        StoreIntents.shareApp(getApplicationContext());
    }

    /**
     * With finishAfter true (back key), the dialog can be cancelled, the cancel text reads
     * rate_exit_2, and tapping it closes the activity. With false (rate icon), the dialog is not
     * cancelable, the text reads rate_exit, and tapping it only dismisses.
     */
    public final void showRateDialog(final boolean finishAfter) {
        final AlertDialog.Builder builder =
                new AlertDialog.Builder(this, R.style.popAlert);

        final View customView = getLayoutInflater().inflate(R.layout.dialog_rate, null);
        builder.setView(customView).setCancelable(finishAfter);

        final AlertDialog dialog = builder.create();
        // The dialog is shown only while the activity is not finishing, but the listeners below
        // are attached in either case.
        if (!isFinishing()) {
            dialog.show();
            Objects.requireNonNull(dialog.getWindow())
                    .setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        customView.findViewById(R.id.rate_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFinishing()) dialog.cancel();
                // The store is opened even when the dialog was not cancelled because the activity
                // is finishing.
                StoreIntents.rateApp(getApplicationContext());
            }
        });

        TextView cancelText = customView.findViewById(R.id.rate_cancel);
        if (finishAfter) {
            cancelText.setText(getResources().getString(R.string.rate_exit_2));
        } else {
            cancelText.setText(getResources().getString(R.string.rate_exit));
        }

        cancelText.setOnClickListener(
                v -> closeRateDialog(dialog, finishAfter, v)
        );

        ((RatingBar) customView.findViewById(R.id.ratingBar))
                .setOnRatingBarChangeListener(
                        (ratingBar, rating, fromUser) -> onRatingChanged(dialog, ratingBar, rating, fromUser)
                );
    }

    private void closeRateDialog(AlertDialog dialog, boolean finishAfter, View v) {
        // finish() runs whenever finishAfter is set, whether or not the dialog was cancelled
        // first.
        if (!isFinishing()) dialog.cancel();
        if (finishAfter) {
            finish();
        }
    }

    private void onRatingChanged(AlertDialog dialog, RatingBar ratingBar, float rating, boolean fromUser) {
        // Only ratings made by the user count, and only at 4 stars or more. For example, 3.5 does
        // nothing and leaves the dialog open, while 4.0 opens the store and closes the dialog.
        if (fromUser && rating >= 4) {
            StoreIntents.rateApp(getApplicationContext());
            if (!isFinishing()) dialog.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // super is never called, so the back key alone does not close the activity; leaving goes
        // through the dialog's cancel text.
        showRateDialog(true);
    }
}
