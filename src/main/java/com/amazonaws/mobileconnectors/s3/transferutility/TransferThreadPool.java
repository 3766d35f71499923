/*
 * Static helpers shared across the app: a lazily created Volley queue, query strings for GET
 * requests, a connectivity check, a 12-hour time formatter, and string preferences kept in the
 * file named after the package, the same file other classes read.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * The app's shared static helpers: one Volley queue, the network check, message times and the
 * package-named preferences.
 */
public class TransferThreadPool {

    public static RequestQueue queue;

    /**
     * Synchronized so two first callers cannot each build a queue; the application context keeps
     * the queue from holding on to an activity.
     */
    public static synchronized RequestQueue getRequestQueue(Context context) {
        if (queue == null) {
            queue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return queue;
    }

    /** A GET request's URL with its getParams() as the query: Volley itself sends them nowhere. */
    public static String withParams(String url, Callable<Map<String, String>> params) {
        Uri.Builder builder = Uri.parse(url).buildUpon();
        // Any exception from the params callable is rethrown as IllegalStateException. Each pair
        // is appended, encoded, after any query the URL already has, so path?a=1 with {b=2}
        // becomes path?a=1&b=2.
        try {
            for (Map.Entry<String, String> param : params.call().entrySet()) {
                builder.appendQueryParameter(param.getKey(), param.getValue());
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        return builder.build().toString();
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which counts as offline.
        return info != null && info.isConnected();
    }

    /** A message time, given in epoch milliseconds, as shown beside the message. */
    public static String formatMessageTime(String millis) {
        // The input must be a decimal millisecond string, or Long.parseLong throws
        // NumberFormatException; 13:05 local time shows as 01:05 followed by the locale's PM
        // marker.
        return new SimpleDateFormat("hh:mm a", Locale.getDefault()).format(new Date(Long.parseLong(millis)));
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void putPreference(Context context, String key, String value) {
        // apply writes in the background, so the value is readable at once through these
        // preferences but may reach disk later.
        context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
