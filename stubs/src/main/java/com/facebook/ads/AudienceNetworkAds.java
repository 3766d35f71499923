// Stand-in for Audience Network's AudienceNetworkAds: nothing to start.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing; Audience Network starts its SDK here.
     */
    public static void initialize(Context context) { }
}
