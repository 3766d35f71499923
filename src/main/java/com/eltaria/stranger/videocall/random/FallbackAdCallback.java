/*
 * Show callback for the fallback interstitial: both dismissal and a failed show drop the static ad
 * and start loading another through the same load callback.
 */
package com.eltaria.stranger.videocall.random;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

/**
 * Fallback interstitial's show callback: after dismissal or a failed show the used ad is cleared
 * and the next fallback ad loads.
 */
public class FallbackAdCallback extends FullScreenContentCallback {

    public final InterstitialLoadCallback loadCallback;

    public FallbackAdCallback(InterstitialLoadCallback loadCallback) { this.loadCallback = loadCallback; }

    /**
     * Clearing the static first keeps the used ad from being shown twice. The load uses the
     * callback's activity as its context and hands the result to that same callback.
     */
    public void loadNext() {
        SGVCApplication.fallbackInterstitial = null;
        InterstitialAd.load(loadCallback.activity, SGVCApplication.adConfig.getInterstitialId(),
                new AdRequest.Builder().build(), loadCallback);
    }

    @Override public void onAdDismissedFullScreenContent() { loadNext(); }

    @Override public void onAdFailedToShowFullScreenContent(AdError adError) { loadNext(); }
}
