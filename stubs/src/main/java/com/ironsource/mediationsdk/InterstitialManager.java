// Stand-in for the ironSource SDK's interstitial manager: never ready.
package com.ironsource.mediationsdk;

public class InterstitialManager {
    public void J(boolean shouldTrackNetworkState) { }

    public boolean C() {
        return false;
    }
}
