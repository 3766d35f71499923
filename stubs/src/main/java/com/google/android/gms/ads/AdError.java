// Stand-in for AdMob's AdError: passed to callbacks when a stand-in ad fails to show.
package com.google.android.gms.ads;

/**
 * Carries no code, message or domain, unlike AdMob's AdError.
 */
public class AdError {
}
