// Stand-in for AdMob's AdError: passed to callbacks; the stand-in ads never fail.
package com.google.android.gms.ads;

public class AdError {
}
