// Stand-in for the ironSource SDK's ad unit manager: never ready.
package com.ironsource.mediationsdk.adunit.manager;

public class BaseAdUnitManager {
    public void t(boolean shouldTrackNetworkState) { }

    public boolean l() {
        return false;
    }
}
