/*
 * Stand-in for the ad consent library, which no registry here serves: the answer to a consent
 * information request.
 */
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String errorDescription);
}
