// Stand-in for AdMob's banner AdView: a blank view of the banner's height that layouts can hold.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public String adUnitId;
    public AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        setMinimumHeight(adSize.getHeightInPixels(getContext()));
    }

    /** The blank ad is there at once. */
    public void loadAd(AdRequest request) {
        // Requests nothing and calls no listener; AdMob fetches a banner here.
        setVisibility(VISIBLE);
    }

    public void pause() { }

    public void resume() { }

    public void destroy() { }
}
