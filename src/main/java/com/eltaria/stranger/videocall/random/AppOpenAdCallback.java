/*
 * Show callback for the app-open ad shown on return to the foreground. It keeps the static showing
 * flag current, and after dismissal it drops the used ad and loads the next one.
 */
package com.eltaria.stranger.videocall.random;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * App-open ad shown when the app returns to the foreground: once dismissed, the next one loads.
 */
public class AppOpenAdCallback extends FullScreenContentCallback {

    public final AppOpenManager manager;

    public AppOpenAdCallback(AppOpenManager manager) { this.manager = manager; }

    @Override
    public void onAdDismissedFullScreenContent() {
        // Cleared before loadAd so the spent ad is not offered again while the new one loads.
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        manager.loadAd();
    }

    @Override public void onAdFailedToShowFullScreenContent(AdError adError) { }

    @Override public void onAdShowedFullScreenContent() { AppOpenManager.isShowingAd = true; }
}
