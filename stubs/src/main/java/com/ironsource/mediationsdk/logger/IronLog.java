// Stand-in for the ironSource SDK's IronLog channels: writes to the Android log.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public enum IronLog {
    API, INTERNAL;

    public void e(String message) {
        Log.i("ironSource " + name(), message);
    }
}
