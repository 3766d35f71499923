// Stand-in for the ironSource SDK's app-language check: the app is Java.
package com.ironsource.mediationsdk.utils;

public class IronSourceTempUtils {
    public static boolean a() {
        return false;
    }

    public static String b() {
        return "";
    }
}
