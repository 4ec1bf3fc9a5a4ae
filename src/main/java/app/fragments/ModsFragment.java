/*
 * Shows a list of mods loaded by ModsLoader and lets each item be unlocked by watching a rewarded
 * ad. onCreateView creates the AdPrefs and AdManager, starts loading ads, then calls
 * setupRecyclerView, which configures the list and registers a ModsLoadCallback. When results
 * arrive, that callback builds the ModsAdapter and attaches a click listener. Selecting an item
 * opens the reward dialog. Earning the reward stores it for that position and reloads the list,
 * while a detail request starts DetailActivity through AdManager. The nested classes share the
 * fragment's recyclerView, modsAdapter and adManager fields.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elrolio.minecraftdungeons.elrolio.Activities.DetailActivity;
import com.elrolio.minecraftdungeons.elrolio.R;

import app.core.AdPrefs;
import app.core.ModsLoader;
import listeners.ModItemListener;
import callbacks.ModsCallback;
import models.ModItem;
import ads.AdManager;
import adevents.AdListener;
import adapters.ModsAdapter;

import java.util.List;
import java.util.Objects;

public class ModsFragment extends Fragment {
    public RecyclerView recyclerView;
    public ModsAdapter modsAdapter;
    /**
     * Records which item positions have an earned reward; written in onRewardEarned.
     */
    public AdPrefs rewardManager;
    /**
     * Stays null if creating AdPrefs throws in onCreateView, because the catch there skips the
     * rest; the dialog code checks for that.
     */
    public AdManager adManager;
    /**
     * Static, so the last loaded image lists are shared by all instances and outlive this fragment.
     */
    public static List<String> modsImages;


    /**
     * Any exception from dismissing is printed and swallowed, so a close click never propagates an
     * error.
     */
    private void onCloseClicked(AlertDialog openDialog, View view) {
        try {
            if (!requireActivity().isFinishing()) {
                openDialog.dismiss();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    private void onWatchRewardClicked(LinearLayout lnrWatch, LinearLayout lnrLoading, AlertDialog openDialog, View view) {
        // The watch button is hidden and disabled so the ad is requested once, and loading shows.
        // Without an AdManager the dialog just closes.
        lnrWatch.setVisibility(View.GONE);
        lnrLoading.setVisibility(View.VISIBLE);
        lnrWatch.setClickable(false);
        if (adManager != null) {
            adManager.showRewardedAd();
        } else if (!requireActivity().isFinishing()) {
            openDialog.dismiss();
        }

    }

    @SuppressLint("SetTextI18n")
    public final void openRewardDialog(View view, int position) {
        // One-element arrays let the lambda and the anonymous listener below use views that are
        // assigned after those arrays are declared, since captured locals must be effectively
        // final.
        final LinearLayout[] lnrWatch = new LinearLayout[1];
        final LinearLayout[] lnrLoading = new LinearLayout[1];

        AlertDialog.Builder builder = new AlertDialog.Builder(requireActivity(), R.style.popAlert);
        View inflate = getLayoutInflater().inflate(R.layout.dialog_rewardvideo, null);
        // Not cancelable, so back presses and outside taps leave it open. Only the close button,
        // an earned reward or a missing AdManager dismiss it.
        final AlertDialog openDialog = builder.setView(inflate).setCancelable(false).create();
        // Shown only while the activity is alive. The window is made transparent, so only the
        // layout's own background shows.
        if (!requireActivity().isFinishing()) {
            openDialog.show();
            Objects.requireNonNull(openDialog.getWindow()).setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        final ImageView rotate = inflate.findViewById(R.id.rotate);
        lnrWatch[0] = inflate.findViewById(R.id.lnr_watch);
        lnrLoading[0] = inflate.findViewById(R.id.lnr_loading);

        // Each dialog opens in the watch state with the loading row hidden, and the rotate image
        // spins for as long as it is shown.
        lnrWatch[0].setVisibility(View.VISIBLE);
        lnrLoading[0].setVisibility(View.GONE);
        lnrWatch[0].setClickable(true);
        startRotation(rotate);
        lnrWatch[0].setOnClickListener(view1 -> onWatchRewardClicked(lnrWatch[0], lnrLoading[0], openDialog, view1));

        // The callbacks capture this dialog's position and views. Without an AdManager no listener
        // is set, and the watch button just closes the dialog.
        if (adManager != null) {
            adManager.setRewardListener(new AdListener() {
                @Override
                public void onRewardEarned() {
                    // Stores the reward for this position, then rebuilds the list from a fresh
                    // loader.
                    ModsFragment.this.rewardManager.setEarnedReward(position);
                    ModsFragment.this.setupRecyclerView(view);
                    if (!requireActivity().isFinishing()) {
                        openDialog.dismiss();
                    }
                }

                @Override
                public void onAdFailedToLoad(String error) {
                    // The watch button is restored so the user can retry.
                    Toast.makeText(requireContext(), "Failed to load reward video, try again !", Toast.LENGTH_SHORT).show();
                    lnrWatch[0].setVisibility(View.VISIBLE);
                    lnrLoading[0].setVisibility(View.GONE);
                    lnrWatch[0].setClickable(true);

                }

                @Override
                public void onAdClosed() {
                    // Asks the AdManager to reload the rewarded ad once the shown one is closed.
                    ModsFragment.this.adManager.reloadRewardedAd();
                }

                @Override
                public void onAdOpened() {
                }
            });
        }

        // The close button dismisses without granting anything for this position.
        inflate.findViewById(R.id.close).setOnClickListener(view1 -> onCloseClicked(openDialog, view1));
    }

    /**
     * Called from onCreateView and again after each earned reward. Each call creates a new
     * ModsLoader, and the adapter is replaced only when that loader's callback delivers both lists
     * non-null.
     */
    public final void setupRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recyclerview);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireActivity()));
        new ModsLoader(requireActivity()).setListener(new ModsLoadCallback(this, view));
    }

    /**
     * As an inner class it also writes the enclosing fragment's recyclerView, modsAdapter and
     * static modsImages fields, besides its explicit fragment reference.
     */
    public class ModsLoadCallback implements ModsCallback {

        public final ModsFragment fragment;
        public final View view;

        public ModsLoadCallback(ModsFragment modsFragment, View view) {
            this.fragment = modsFragment;
            this.view = view;
        }

        @Override
        public void onModsLoaded(List<ModItem> mods, List<String> images) {
            // If either list is null, the current adapter stays in place and no partial list is
            // shown.
            if (mods != null && images != null) {
                modsImages = images;
                modsAdapter = new ModsAdapter(fragment.getActivity(), mods, images);
                recyclerView.setAdapter(modsAdapter);
                modsAdapter.setItemListener(new ModItemClickListener(this));
            }
        }

        @Override
        public void onModsError(String error) {

        }

        /**
         * Routes adapter clicks back to the fragment. A selection opens the reward dialog for that
         * position, and a detail request starts DetailActivity.
         */
        public class ModItemClickListener implements ModItemListener {
            public final ModsLoadCallback loadCallback;

            public ModItemClickListener(ModsLoadCallback modsLoadCallback) {
                this.loadCallback = modsLoadCallback;
            }

            @Override // listeners.ModItemListener
            public void onItemSelected(int position) {
                // The dialog is opened only while the activity is not finishing, since showing it
                // on a closing activity would fail.
                if (!loadCallback.fragment.requireActivity().isFinishing()) {
                    loadCallback.fragment.openRewardDialog(loadCallback.view, position);
                }
            }

            @Override // listeners.ModItemListener
            public void openDetail(String title, String imageUrls, String fileUrl, int position) {
                // The extras carry the title, image URL string, file URL and position. CLEAR_TOP
                // reuses an existing DetailActivity in the task instead of stacking another one.
                Intent intent = new Intent(loadCallback.fragment.getActivity(), DetailActivity.class);
                intent.putExtra(DetailActivity.EXTRA_TITLE, title);
                intent.putExtra(DetailActivity.EXTRA_IMAGE_URL, imageUrls);
                intent.putExtra(DetailActivity.EXTRA_FILE_URL, fileUrl);
                intent.putExtra(DetailActivity.EXTRA_POSITION, position);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                adManager.openActivity(intent, false);
            }
        }
    }

    public final void startRotation(ImageView view) {
        // The view pivots on its center. It makes one full turn per 8000 ms at constant speed,
        // without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0.0f, 360.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(8000);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        view.startAnimation(rotateAnimation);
    }

    @Override
    @SuppressLint({"StaticFieldLeak", "InflateParams"})
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // Order matters: the ad prefs and manager are created and ads start loading before
        // setupRecyclerView, so the item listener and the dialog find them set. Any exception is
        // swallowed and the bare layout is returned.
        View inflate = layoutInflater.inflate(R.layout.fragment_mods, null);
        try {
            this.rewardManager = new AdPrefs(requireContext());
            this.adManager = new AdManager(requireActivity());
            adManager.loadAds();
            setupRecyclerView(inflate);
        } catch (Exception e) {
        }


        return inflate;
    }
}
