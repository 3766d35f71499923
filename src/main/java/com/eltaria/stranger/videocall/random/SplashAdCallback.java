/*
 * Show callback for the app-open ad on the splash screen. Whether the ad is dismissed or fails to
 * show, the splash hands over to the next screen and a fresh ad starts loading. The static showing
 * flag is set on show and cleared on exit, and the splash poller checks it.
 */
package com.eltaria.stranger.videocall.random;

import android.app.Activity;
import android.content.Intent;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSplashAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCStartAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCTandCAct;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import net.idik.lib.cipher.so.CipherClient;

/**
 * App-open ad shown on the splash: once it is dismissed or fails to show, the splash moves on and
 * the next ad loads.
 */
public class SplashAdCallback extends FullScreenContentCallback {

    public final AppOpenManager manager;

    public SplashAdCallback(AppOpenManager manager) { this.manager = manager; }

    /**
     * Opens the terms screen until its flag is stored, the start screen after that, and closes the
     * splash.
     */
    public static void openNextScreen() {
        // The splash activity must be set before this runs; the flag defaults to false, so a first
        // run goes to the terms screen.
        Activity splash = SGVCSplashAct.splashActivity;
        boolean accepted = splash.getSharedPreferences(splash.getPackageName(), Activity.MODE_PRIVATE)
                .getBoolean(CipherClient.tcondpar(), false);
        splash.startActivity(new Intent(splash, accepted ? SGVCStartAct.class : SGVCTandCAct.class));
        splash.finish();
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        openNextScreen();
        manager.loadAd();
    }

    /**
     * Routing a failure through the dismissal path means the splash moves on even when the ad
     * cannot show.
     */
    @Override public void onAdFailedToShowFullScreenContent(AdError adError) { onAdDismissedFullScreenContent(); }

    @Override public void onAdShowedFullScreenContent() { AppOpenManager.isShowingAd = true; }
}
