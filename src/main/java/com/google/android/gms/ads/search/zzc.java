/*
 * Chainable helper whose methods each record one input and return this, so calls can be strung
 * together. Network extras and custom-event bundles are passed to methods of the held cu object,
 * adapter bundles are put into its b field, and zzd stores a string in this object's own b.
 */
package com.google.android.gms.ads.search;

import android.os.Bundle;

import com.google.android.gms.ads.mediation.MediationAdapter;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.customevent.CustomEvent;

import d.f.b.b.f.a.cu;

public final class zzc
{
  public final cu a = new cu();
  public String b;
  
  public final zzc zza(NetworkExtras paramNetworkExtras)
  {
    this.a.a(paramNetworkExtras);
    return this;
  }
  
  public final zzc zzb(Class<? extends MediationAdapter> paramClass, Bundle paramBundle)
  {
    // Keyed by the adapter's fully qualified class name, so a second bundle for the same class
    // replaces the first.
    this.a.b.putBundle(paramClass.getName(), paramBundle);
    return this;
  }
  
  public final zzc zzc(Class<? extends CustomEvent> paramClass, Bundle paramBundle)
  {
    this.a.b(paramClass, paramBundle);
    return this;
  }
  
  public final zzc zzd(String paramString)
  {
    this.b = paramString;
    return this;
  }
}
