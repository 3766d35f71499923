// Stand-in for AdMob's AdRequest: an empty request, since the stand-in ads fetch nothing.
package com.google.android.gms.ads;

/**
 * Carries no keywords or extras, unlike AdMob's AdRequest.
 */
public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
