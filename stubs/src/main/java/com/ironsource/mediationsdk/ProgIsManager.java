// Stand-in for the ironSource SDK's programmatic interstitial manager: never ready.
package com.ironsource.mediationsdk;

public class ProgIsManager {
    public void d0(boolean shouldTrackNetworkState) { }

    public boolean Q() {
        return false;
    }
}
