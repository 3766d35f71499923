/*
 * Application start-up that makes sure DeviceInfo.uuid holds this install's id before any activity
 * or service runs.
 */
package com.eltaria.stranger.videocall.random.base;

import android.app.Application;
import android.content.SharedPreferences;

import com.eltaria.stranger.videocall.random.device.DeviceInfo;

import java.util.UUID;

/**
 * Gives the install a random device id, kept in the package-named preferences so it stays the
 * same on every start.
 */
public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        SharedPreferences prefs = getSharedPreferences(getPackageName(), MODE_PRIVATE);
        String uuid = prefs.getString("device_uuid", null);
        if (uuid == null) {
            // A random UUID without its four dashes, so 36 characters become 32 hex digits;
            // clearing the app data gives a new id.
            uuid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_uuid", uuid).apply();
        }
        DeviceInfo.uuid = uuid;
    }
}
