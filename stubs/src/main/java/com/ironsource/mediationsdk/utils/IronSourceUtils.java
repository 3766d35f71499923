// Stand-in for the ironSource SDK's utilities: event data as JSON, the user agent, logging.
package com.ironsource.mediationsdk.utils;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class IronSourceUtils {
    public static final IronSourceUtils e = new IronSourceUtils();

    /** The user agent. */
    public String a;

    /** Event data for a metadata key: its values and the values applied. */
    public static JSONObject v(String key, List<String> values, List applied) {
        Map<String, Object> data = new HashMap<>();
        data.put("key", key);
        data.put("values", new JSONArray(values));
        data.put("applied", new JSONArray(applied));
        return new JSONObject(data);
    }

    /** Event data for init. */
    public static JSONObject y(boolean demandOnly) {
        Map<String, Object> data = new HashMap<>();
        data.put("demandOnly", demandOnly);
        return new JSONObject(data);
    }

    /** Event data for an interstitial readiness check. */
    public static JSONObject z(boolean demandOnly, boolean programmatic, int instanceType) {
        Map<String, Object> data = new HashMap<>();
        data.put("demandOnly", demandOnly);
        data.put("programmatic", programmatic);
        data.put("instanceType", instanceType);
        return new JSONObject(data);
    }

    /** Whether the app uses AndroidX. */
    public static boolean K() {
        return true;
    }

    public static void a0(String message) {
        Log.i("ironSource", message);
    }

    public void Q(Context context, String userAgent) {
        this.a = userAgent;
    }
}
