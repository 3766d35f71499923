// Stand-in for AdMob's NetworkExtras type, named by the search request's extras.
package com.google.android.gms.ads.mediation;

public interface NetworkExtras {
}
