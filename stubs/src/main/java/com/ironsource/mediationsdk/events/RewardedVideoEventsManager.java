// Stand-in for the ironSource SDK's rewarded-video event reporter: logs each event, sends nothing.
package com.ironsource.mediationsdk.events;

import android.util.Log;

import com.ironsource.eventsmodule.EventData;

public class RewardedVideoEventsManager {
    public static final RewardedVideoEventsManager INSTANCE = new RewardedVideoEventsManager();

    public static RewardedVideoEventsManager D() {
        return INSTANCE;
    }

    public void k(EventData event) {
        Log.d("ironSource", "event " + event.id + " " + event.data);
    }
}
