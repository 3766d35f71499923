// Stand-in for AdMob's LoadAdError: passed to load callbacks; the stand-in loads never fail.
package com.google.android.gms.ads;

/**
 * Carries no response info, unlike AdMob's LoadAdError.
 */
public class LoadAdError extends AdError {
}
