// Stand-in for AdMob's CustomEvent type, named by the search request's extras.
package com.google.android.gms.ads.mediation.customevent;

public interface CustomEvent {
}
