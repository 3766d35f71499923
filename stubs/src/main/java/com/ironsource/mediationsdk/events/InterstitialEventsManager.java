// Stand-in for the ironSource SDK's interstitial event reporter: logs each event, sends nothing.
package com.ironsource.mediationsdk.events;

import android.util.Log;

import com.ironsource.eventsmodule.EventData;

public class InterstitialEventsManager {
    public static final InterstitialEventsManager INSTANCE = new InterstitialEventsManager();

    public static InterstitialEventsManager D() {
        return INSTANCE;
    }

    public void k(EventData event) {
        Log.d("ironSource", "event " + event.id + " " + event.data);
    }
}
