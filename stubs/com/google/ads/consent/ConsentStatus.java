/*
 * Stand-in for the ad consent library, which no registry here serves: the consent states that
 * TermsActivity stores.
 */
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN,
    NON_PERSONALIZED,
    PERSONALIZED
}
