// Stand-in for the ironSource SDK's listener relay: a show failure goes to the interstitial listener.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;

public class ListenersWrapper {

    public void b(IronSourceError error) {
        if (IronSource.interstitialListener != null) {
            IronSource.interstitialListener.onInterstitialAdShowFailed(error);
        }
    }

    /** Rewarded-video availability; the stand-in has no rewarded video. */
    public void y(boolean available, IronSourceError error) { }

    /** Offerwall availability; the stand-in has no offerwall. */
    public void u(boolean available, IronSourceError error) { }
}
