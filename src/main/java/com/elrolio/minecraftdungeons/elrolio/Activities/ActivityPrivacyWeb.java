/*
 * Builds a WebView in code as the whole screen and loads the privacy policy address held in
 * StoreIntents.
 */
package com.elrolio.minecraftdungeons.elrolio.Activities;

import android.os.Bundle;
import android.webkit.WebView;

import app.core.StoreIntents;
import base.BaseActivity;

/**
 * Shows the privacy page inside the app.
 */
public class ActivityPrivacyWeb extends BaseActivity {
    public WebView webView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(StoreIntents.privacyPolicyUrl);
    }
}
