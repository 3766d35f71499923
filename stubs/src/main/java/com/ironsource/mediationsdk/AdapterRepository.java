// Stand-in for the ironSource SDK's adapter registry: no adapters are loaded; metadata is kept.
package com.ironsource.mediationsdk;

import android.util.Log;

import com.ironsource.mediationsdk.adunit.adapter.internal.AdapterBaseWrapper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AdapterRepository {
    public static final AdapterRepository g = new AdapterRepository();
    /** Guards the maps. */
    public static final Object h = new Object();

    /** Loaded adapters and wrapped adapters, by provider. */
    public final Map<String, AbstractAdapter> a = new HashMap<>();
    public final Map<String, AdapterBaseWrapper> b = new HashMap<>();
    /** Metadata values by key. */
    public final Map<String, List> e = new HashMap<>();

    public void h(String message) {
        Log.e("ironSource", message);
    }

    /** Reports an error event. */
    public void i(int code, String message) {
        Log.e("ironSource", "error " + code + ": " + message);
    }
}
