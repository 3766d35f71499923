// Stand-in for AdMob's MediationAdapter type, named by the search request's extras.
package com.google.android.gms.ads.mediation;

public interface MediationAdapter {
}
