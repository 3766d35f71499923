/*
 * Shows an app-open ad when the app comes to the foreground, and on the splash screen waits up to
 * about four seconds for one before moving on. The constructor registers the instance for activity
 * callbacks and process lifecycle events, so currentActivity follows the latest started or resumed
 * activity and onStart runs each time the process enters the foreground. loadAd fetches an ad into
 * appOpenAd and stamps loadTime, and isAdAvailable treats that ad as usable for four hours. On the
 * splash screen a runnable posted on handler checks every 100 ms whether an ad can be shown, and
 * after 4000 ms opens SGVCTandCAct or SGVCStartAct depending on a boolean in shared preferences.
 * onActivityPaused cancels that polling and sets splashPaused, and onActivityResumed restarts it.
 */
package com.eltaria.stranger.videocall.random;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSplashAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCStartAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCTandCAct;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.Date;

import net.idik.lib.cipher.so.CipherClient;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
    /**
     * Static and shared with every manager instance; the inline splash callback sets it true once
     * the ad is displayed and false on dismissal or failure, and every show path checks it first
     * so a second ad is not shown over one already on screen.
     */
    public static boolean isShowingAd = false;

    public final SGVCApplication application;
    public AppOpenAd appOpenAd = null;
    public AppOpenAd.AppOpenAdLoadCallback loadCallback;
    public Activity currentActivity;

    /**
     * Wall-clock milliseconds of the last successful load. It stays 0 until then, which gives an
     * enormous age, but appOpenAd is still null in that case anyway.
     */
    public long loadTime = 0;

    // Splash screen display handling
    public Handler handler;
    public Runnable checkRunnable;
    public long splashStartTime;

    /**
     * Starts false, so the first resume of the splash does not post the poll (onStart covers that
     * case). Once the splash has been paused, each later resume restarts the poll.
     */
    public boolean splashPaused = false;

    public AppOpenManager(SGVCApplication application) {
        this.application = application;
        this.application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public void loadAd() {
        // A fresh ad is already held, so no second request is made; a stale ad (older than four
        // hours) falls through and gets replaced.
        if (isAdAvailable()) return;

        loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(AppOpenAd ad) {
                appOpenAd = ad;
                loadTime = new Date().getTime();
            }

            // A failure leaves appOpenAd as it was; nothing retries here, so the next attempt
            // comes from the next loadAd call.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) { }
        };

        AdRequest request = new AdRequest.Builder().build();
        // The ad unit id is read from the package-named preferences under ADX_APPOPEN, falling
        // back to the admob_appopenid string resource when no value is stored.
        String adUnitId = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE).getString("ADX_APPOPEN", application.getResources().getString(R.string.admob_appopenid));
        AppOpenAd.load(application, adUnitId, request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
    }

    public boolean isAdAvailable() {
        // 4 * 3600000 = 14,400,000 ms. An ad loaded at time t is available up to t + 3 h 59 m and
        // unavailable from t + 4 h, after which loadAd will fetch a new one.
        boolean wasLoadTimeLessThanNHoursAgo = (new Date().getTime() - loadTime) < (4 * 3600000); //4 hours
        return appOpenAd != null && wasLoadTimeLessThanNHoursAgo;
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }

    /**
     * Clears the reference whichever activity is destroyed, so a show attempt before the next
     * start or resume finds no current activity.
     */
    @Override public void onActivityDestroyed(Activity activity) { currentActivity = null; }

    @Override
    public void onActivityPaused(Activity activity) {
        if (activity instanceof SGVCSplashAct) {
            splashPaused = true;
            // Stops the pending 100 ms poll so it never launches the next screen from a splash
            // that is in the background.
            if (handler != null && checkRunnable != null) { handler.removeCallbacks(checkRunnable); }
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;

        if (activity instanceof SGVCSplashAct && splashPaused) {
            // Restarts the 4-second window from the moment of resume instead of from the first
            // showing.
            splashStartTime = new Date().getTime();

            // The handler and runnable are built once and reused by later resumes and by onStart,
            // which only creates them if they are still missing.
            if (handler==null || checkRunnable == null) {
                handler = new Handler();
                checkRunnable = new Runnable() {
                    @Override public void run() {
                        long currentTime = new Date().getTime();

                        // After 4 seconds on the splash screen, move on without the ad
                        if (currentTime - splashStartTime > 4000) {
                            handler.removeCallbacks(this);
                            // The stored flag picks the next screen: false opens SGVCTandCAct,
                            // true opens SGVCStartAct; finishing the splash keeps it off the back
                            // stack.
                            if (!SGVCSplashAct.splashActivity.getSharedPreferences(SGVCSplashAct.splashActivity.getPackageName(),
                                    Activity.MODE_PRIVATE).getBoolean(CipherClient.tcondpar(), false)) {
                                SGVCSplashAct.splashActivity.startActivity(new Intent(SGVCSplashAct.splashActivity, SGVCTandCAct.class));
                                SGVCSplashAct.splashActivity.finish();
                            } else {
                                SGVCSplashAct.splashActivity.startActivity(new Intent(SGVCSplashAct.splashActivity, SGVCStartAct.class));
                                SGVCSplashAct.splashActivity.finish();
                            }
                        } else {
                            // If an ad is already showing or none is fresh, the check repeats in
                            // 100 ms, giving about 40 checks inside the 4000 ms window before the
                            // timeout branch wins.
                            if (!isShowingAd && isAdAvailable()) {
                                handler.removeCallbacks(this);

                                FullScreenContentCallback fullScreenContentCallback =
                                        new FullScreenContentCallback() {
                                            @Override
                                            public void onAdDismissedFullScreenContent() {
                                                // The shown ad is dropped so it cannot be shown
                                                // again, and loadAd at the end of this method
                                                // fetches the next one.
                                                appOpenAd = null;
                                                isShowingAd = false;
                                                if (!SGVCSplashAct.splashActivity.getSharedPreferences(SGVCSplashAct.splashActivity.getPackageName(),
                                                        Activity.MODE_PRIVATE).getBoolean(CipherClient.tcondpar(), false)) {
                                                    SGVCSplashAct.splashActivity.startActivity(new Intent(SGVCSplashAct.splashActivity, SGVCTandCAct.class));
                                                    SGVCSplashAct.splashActivity.finish();
                                                } else {
                                                    SGVCSplashAct.splashActivity.startActivity(new Intent(SGVCSplashAct.splashActivity, SGVCStartAct.class));
                                                    SGVCSplashAct.splashActivity.finish();
                                                }
                                                loadAd();
                                            }

                                            // A failed show is handled like a dismissal, so the
                                            // splash still moves on to the next screen.
                                            @Override public void onAdFailedToShowFullScreenContent(AdError adError) { onAdDismissedFullScreenContent(); }

                                            @Override public void onAdShowedFullScreenContent() { isShowingAd = true; }
                                        };

                                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                                // currentActivity was set to the splash by onActivityResumed just
                                // before this poll was posted.
                                appOpenAd.show(currentActivity);
                            } else { handler.postDelayed(this, 100); }
                        }
                    }
                };
            }
            // post runs the first check at once rather than after the first 100 ms delay.
            handler.post(checkRunnable);
        }
    }

    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }

    @Override public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override public void onActivityStopped(Activity activity) { }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // Runs on each process foreground event; the branch depends only on which activity was
        // last started or resumed.
        if (currentActivity instanceof SGVCSplashAct) {
            if (!isShowingAd && isAdAvailable()) {
                SplashAdCallback splashAdCallback = new SplashAdCallback(AppOpenManager.this);
                appOpenAd.setFullScreenContentCallback(splashAdCallback);
                appOpenAd.show(currentActivity);
            } else {
                loadAd();
                // With no ad ready, a load is requested and the splash clock starts, so the poll
                // below can still show the ad if it arrives within the window.
                splashStartTime = (new Date()).getTime();

                if (handler==null || checkRunnable == null) {
                    handler = new Handler();
                    checkRunnable = new SplashCheckRunnable(AppOpenManager.this);
                }
                handler.post(checkRunnable);
            }
        } else {
            // Outside the splash, a fresh ad is shown straight away; otherwise a load is started
            // so an ad is ready for the next foreground event.
            if (!isShowingAd && isAdAvailable()) {
                AppOpenAdCallback fullScreenContentCallback = new AppOpenAdCallback(AppOpenManager.this);
                appOpenAd.setFullScreenContentCallback(fullScreenContentCallback);
                appOpenAd.show(currentActivity);
            } else { loadAd(); }
        }
    }
}
