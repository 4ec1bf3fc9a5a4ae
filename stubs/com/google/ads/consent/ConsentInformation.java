/*
 * Stand-in for the ad consent library, which no registry here serves. It keeps the consent status
 * in the app's default preferences and, with no consent server here, answers each request with
 * the kept status.
 */
package com.google.ads.consent;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConsentInformation {
    private static final String STATUS_KEY = "consent_status";
    private final SharedPreferences prefs;

    private ConsentInformation(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static ConsentInformation getInstance(Context context) {
        return new ConsentInformation(context);
    }

    /**
     * The publisher ids are ignored and the listener is called before this method returns, whereas
     * the library asks its server and answers later.
     */
    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        listener.onConsentInfoUpdated(getConsentStatus());
    }

    public void setConsentStatus(ConsentStatus status) {
        prefs.edit().putString(STATUS_KEY, status.name()).apply();
    }

    public ConsentStatus getConsentStatus() {
        return ConsentStatus.valueOf(prefs.getString(STATUS_KEY, ConsentStatus.UNKNOWN.name()));
    }
}
