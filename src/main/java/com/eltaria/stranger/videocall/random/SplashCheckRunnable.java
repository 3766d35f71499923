/*
 * Splash poller that checks the elapsed time first and the ad second, reposting itself until one
 * of them settles the splash.
 */
package com.eltaria.stranger.videocall.random;

import java.util.Date;

/**
 * Polls every 100 ms on the splash: shows the app-open ad once it is loaded, or moves on after 4
 * seconds without it.
 */
public class SplashCheckRunnable implements Runnable {

    public final AppOpenManager manager;

    public SplashCheckRunnable(AppOpenManager manager) { this.manager = manager; }

    @Override
    public void run() {
        // The timeout wins even when an ad is ready: with a start at 0 ms, a run at 4001 ms opens
        // the next screen.
        if (new Date().getTime() - manager.splashStartTime > 4000) {
            manager.handler.removeCallbacks(this);
            SplashAdCallback.openNextScreen();
        } else if (!AppOpenManager.isShowingAd && manager.isAdAvailable()) {
            manager.handler.removeCallbacks(this);
            manager.appOpenAd.setFullScreenContentCallback(new SplashAdCallback(manager));
            manager.appOpenAd.show(manager.currentActivity);
        } else {
            manager.handler.postDelayed(this, 100);
        }
    }
}
