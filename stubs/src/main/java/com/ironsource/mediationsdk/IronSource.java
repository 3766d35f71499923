// Stand-in for the ironSource SDK's IronSource entry: never initialised, so an interstitial load fails.
package com.ironsource.mediationsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.InterstitialListener;

public class IronSource {
    public static InterstitialListener interstitialListener;

    public enum AD_UNIT {
        REWARDED_VIDEO("rewardedVideo"), INTERSTITIAL("interstitial"), OFFERWALL("offerwall"), BANNER("banner");

        /** The unit's name in event data. */
        public final String c;

        AD_UNIT(String name) {
            this.c = name;
        }
    }

    /** Loads an interstitial: reports the failure to the listener set by the time the main looper runs. */
    public static void loadInterstitial() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (interstitialListener != null) {
                    // Every load fails here; the ironSource SDK fetches an interstitial once
                    // initialised.
                    interstitialListener.onInterstitialAdLoadFailed(new IronSourceError(510, "ironSource is not initialised"));
                }
            }
        });
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    /**
     * Does nothing; the SDK passes lifecycle calls on to its ad networks.
     */
    public static void onPause(Activity activity) { }

    public static void onResume(Activity activity) { }
}
