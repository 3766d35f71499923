// Stand-in for the ironSource SDK's logger: writes to the Android log.
package com.ironsource.mediationsdk.logger;

import android.util.Log;

public class IronSourceLoggerManager {
    public static final IronSourceLoggerManager INSTANCE = new IronSourceLoggerManager();

    public static IronSourceLoggerManager d() {
        return INSTANCE;
    }

    /**
     * Level 3 and above logs as ERROR and lower levels as INFO, so warnings show as info, unlike
     * the SDK.
     */
    public void b(IronSourceLogger.IronSourceTag tag, String message, int level) {
        Log.println(level >= 3 ? Log.ERROR : Log.INFO, "ironSource " + tag, message);
    }

    public void c(IronSourceLogger.IronSourceTag tag, String message, Throwable error) {
        Log.e("ironSource " + tag, message, error);
    }
}
