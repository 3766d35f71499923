// Stand-in for what AdMob's full-screen ads share: show reports shown, then dismissed, or a failure
// to show where a test asks for it.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class FullScreenAd {
    /** Set by a test: every show fails, as a show from a screen that has gone away does. */
    public static boolean failToShow;

    public FullScreenContentCallback fullScreenContentCallback;

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    /** Reports after show returns, to the callback set by then. */
    public void show(Activity activity) {
        // Shown and dismissed fire together with nothing on screen; AdMob reports dismissal only
        // when the user closes the ad.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                FullScreenContentCallback callback = fullScreenContentCallback;
                if (callback != null && failToShow) {
                    callback.onAdFailedToShowFullScreenContent(new AdError());
                } else if (callback != null) {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                }
            }
        });
    }
}
