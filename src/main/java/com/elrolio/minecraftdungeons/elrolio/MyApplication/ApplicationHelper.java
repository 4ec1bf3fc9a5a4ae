/*
 * Application subclass run once at process start. It sets up OneSignal push, then initializes the
 * MobileAds and AudienceNetworkAds SDKs, and on API 26 or later installs a StrictMode VM policy.
 */
package com.elrolio.minecraftdungeons.elrolio.MyApplication;

import android.app.Application;
import android.os.Build;
import android.os.StrictMode;

import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.MobileAds;
import com.onesignal.OneSignal;

public class ApplicationHelper extends Application {

    @Override
    public void onCreate()
    {
        super.onCreate();

        initOneSignal();
        initAds();
        // Replaces the VM policy: file URI exposure is only detected, not penalized
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
            builder.detectFileUriExposure();
            StrictMode.setVmPolicy(builder.build());
        }
    }

    public final void initOneSignal()
    {
        try
        {
            // Verbose logging goes to logcat, and the second level turns off on-screen log alerts.
            OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE);

            OneSignal.initWithContext(this);

            OneSignal.setAppId("");

            // Unsubscribes from push when notifications are disabled, pauses in-app messages and
            // keeps location unshared.
            OneSignal.unsubscribeWhenNotificationsAreDisabled(true);

            OneSignal.pauseInAppMessages(true);

            OneSignal.setLocationShared(false);
        }
        catch (Exception e)
        {
            // Any failure skips the remaining OneSignal calls, but app startup goes on to the ad
            // setup.
            e.printStackTrace();
        }
    }

    public final void initAds() {
        MobileAds.initialize(getApplicationContext());
        AudienceNetworkAds.initialize(getApplicationContext());
    }
}
