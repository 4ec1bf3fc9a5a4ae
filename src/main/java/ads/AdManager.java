/*
 * Wraps one rewarded video ad object for an activity. The SDK listener set in the constructor
 * forwards opened, closed, rewarded and failed-to-load events to rewardListener, and drops them
 * while no listener is set. Loaded, started, completed and left-application events are ignored.
 * loadAds requests an ad with the reward unit id from AdPrefs, and showRewardedAd shows it once it
 * has loaded.
 */
package ads;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import adevents.AdListener;
import app.core.AdPrefs;

/**
 * Loads and shows the rewarded ad with the AdMob reward id from AdPrefs, and passes what the ad
 * SDK reports on to the listener set by the screen.
 */
public class AdManager {
    public final Activity activity;
    public final AdPrefs adPrefs;
    public final RewardedVideoAd rewardedAd;
    public AdListener rewardListener;

    public AdManager(Activity activity) {
        this.activity = activity;
        // Preferences are opened with the application context rather than the activity.
        this.adPrefs = new AdPrefs(activity.getApplicationContext());
        this.rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
        rewardedAd.setRewardedVideoAdListener(new RewardedVideoAdListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
            }

            @Override
            public void onRewardedVideoAdOpened() {
                if (rewardListener != null) rewardListener.onAdOpened();
            }

            @Override
            public void onRewardedVideoStarted() {
            }

            @Override
            public void onRewardedVideoAdClosed() {
                if (rewardListener != null) rewardListener.onAdClosed();
            }

            @Override
            public void onRewarded(RewardItem rewardItem) {
                if (rewardListener != null) rewardListener.onRewardEarned();
            }

            @Override
            public void onRewardedVideoAdLeftApplication() {
            }

            @Override
            public void onRewardedVideoAdFailedToLoad(int errorCode) {
                // The numeric SDK code is passed on as text; for example, code 3 becomes "error
                // 3".
                if (rewardListener != null) rewardListener.onAdFailedToLoad("error " + errorCode);
            }

            @Override
            public void onRewardedVideoCompleted() {
            }
        });
    }

    public void setRewardListener(AdListener listener) {
        this.rewardListener = listener;
    }

    public void loadAds() {
        // Loading is asynchronous, so isLoaded stays false until the SDK finishes, and a
        // showRewardedAd called earlier reports a failure instead.
        rewardedAd.loadAd(adPrefs.getAdMobReward(), new AdRequest.Builder().build());
    }

    public void reloadRewardedAd() {
        loadAds();
    }

    /**
     * Shows the loaded ad; with none loaded the listener hears of the failure at once.
     */
    public void showRewardedAd() {
        if (rewardedAd.isLoaded()) {
            rewardedAd.show();
        } else if (rewardListener != null) {
            rewardListener.onAdFailedToLoad("no ad loaded");
        }
    }

    public void openActivity(Intent intent, boolean finishAfter) {
        activity.startActivity(intent);
        // finish is called after startActivity, so the next screen is already requested when this
        // one closes.
        if (finishAfter) activity.finish();
    }

    public void resume() {
        // Forwards the activity's resume to the ad SDK; destroy does the same for teardown.
        rewardedAd.resume(activity);
    }

    public void destroy() {
        rewardedAd.destroy(activity);
    }
}
