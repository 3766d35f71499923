/*
 * Base for the core tests: before each test it resets every static ad field that the tests read,
 * so no result depends on the test run before it; it also gives the tests the app's preferences
 * and launch intent.
 */
package com.eltaria.stranger.videocall.random;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.eltaria.stranger.videocall.random.testsupport.AppHarness;
import com.google.android.gms.ads.FullScreenAd;

import org.junit.Before;

/** The core tests' start: the ad statics that outlive an app are cleared. */
public abstract class CoreBase extends AppHarness {

    @Before
    public void clearAdState() {
        // The step counter back at 0, so each test's interval counting starts fresh.
        SGVCApplication.adShowCounter = 0;
        SGVCApplication.preloadedInterstitial = null;
        SGVCApplication.fallbackInterstitial = null;
        SGVCApplication.facebookInterstitial = null;
        SGVCApplication.loadingDialog = null;
        AppOpenManager.isShowingAd = false;
        // Shows succeed by default; tests that need a failed show set these flags themselves.
        FullScreenAd.failToShow = false;
        com.facebook.ads.InterstitialAd.failToShow = false;
    }

    /** The package-named preferences the app keeps its settings in. */
    protected static SharedPreferences prefs() {
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * The launcher intent, which opens the splash the way a cold start does.
     */
    protected static Intent launcher() {
        return app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
    }
}
