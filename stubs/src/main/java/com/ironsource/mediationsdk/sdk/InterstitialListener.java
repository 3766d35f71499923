// Stand-in for the ironSource SDK's InterstitialListener.
package com.ironsource.mediationsdk.sdk;

import com.ironsource.mediationsdk.logger.IronSourceError;

public interface InterstitialListener {
    void onInterstitialAdLoadFailed(IronSourceError ironSourceError);

    void onInterstitialAdShowFailed(IronSourceError ironSourceError);

    void onInterstitialAdClosed();

    void e();

    void h();

    void i();

    void m();
}
