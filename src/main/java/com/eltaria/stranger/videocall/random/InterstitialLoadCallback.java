/*
 * Receives the result of loading the fallback AdMob interstitial. On success it stores the ad in
 * SGVCApplication.fallbackInterstitial and attaches a FallbackAdCallback; on failure it clears
 * that field so the show paths skip it.
 */
package com.eltaria.stranger.videocall.random;

import android.app.Activity;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class InterstitialLoadCallback extends InterstitialAdLoadCallback {

    public final Activity activity;

    public InterstitialLoadCallback(Activity activity) { this.activity = activity; }

    @Override
    public void onAdLoaded(InterstitialAd ad) {
        SGVCApplication.fallbackInterstitial = ad;
        SGVCApplication.fallbackInterstitial.setFullScreenContentCallback(new FallbackAdCallback(this));
    }

    @Override
    public void onAdFailedToLoad(LoadAdError loadAdError) { SGVCApplication.fallbackInterstitial = null; }
}
