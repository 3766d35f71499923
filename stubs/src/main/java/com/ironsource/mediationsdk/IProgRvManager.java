// Stand-in for the ironSource SDK's programmatic rewarded-video manager type.
package com.ironsource.mediationsdk;

import android.app.Activity;

public interface IProgRvManager {
    void C(Activity activity, boolean shouldTrackNetworkState);
}
