// Stand-in for the ironSource SDK's ContextProvider: the current activity, else the application context.
package com.ironsource.mediationsdk.utils;

import android.app.Activity;
import android.content.Context;

public class ContextProvider {
    public static final ContextProvider INSTANCE = new ContextProvider();

    public Activity a;
    public Context b;

    public static ContextProvider b() {
        return INSTANCE;
    }

    public Context a() {
        return a != null ? a : b;
    }
}
