// Stand-in for the ironSource SDK's InterstitialPlacement: a placement name.
package com.ironsource.mediationsdk.model;

public class InterstitialPlacement {
    public String b;
}
