// Stand-in for the ironSource SDK's rewarded-video manager.
package com.ironsource.mediationsdk;

import android.app.Activity;

public class RewardedVideoManager {
    public void P(Activity activity, boolean shouldTrackNetworkState) { }
}
