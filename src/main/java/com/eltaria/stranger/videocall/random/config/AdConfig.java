/*
 * Typed getters over the stored ad settings. Each call reads the preferences afresh, so new values
 * take effect on the next call without rebuilding the object.
 */
package com.eltaria.stranger.videocall.random.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;

import net.idik.lib.cipher.so.CipherClient;

/**
 * Reads the ad settings that the splash stores in the package-named preferences; the string
 * resources are the defaults until the settings arrive.
 */
public class AdConfig {

    /** Interstitial provider, by the stored "ad_type_full" value. */
    public enum AdType { ADMOB_PRIORITY, ADMOB, AUDIENCE_NETWORK, IRONSOURCE }

    /** Banner provider, by the stored "ad_type_banner" value; NONE shows no banner. */
    public enum BannerNetwork { PRIMARY, SECONDARY, TERTIARY, NONE }

    public final Context context;
    public final SharedPreferences prefs;

    public AdConfig(SGVCApplication application) {
        context = application;
        prefs = application.getSharedPreferences(application.getPackageName(), Context.MODE_PRIVATE);
    }

    public AdType getAdType() {
        // Stored ints map to constants by declaration order: 0, the default, is ADMOB_PRIORITY and
        // 3 is IRONSOURCE, so the int must lie between 0 and 3.
        return AdType.values()[prefs.getInt("ad_type_full", 0)];
    }

    /** Number of showInterstitialAd calls per shown ad. */
    public int getAdInterval() {
        // The key comes from CipherClient; with nothing stored the interval is 3.
        return prefs.getInt(CipherClient.counternumber(), 3);
    }

    public String getInterstitialId() {
        // Both interstitial getters fall back to the same resource id, so until the settings
        // arrive they return the same unit.
        return prefs.getString("ADX_FULL", context.getString(R.string.admob_intid));
    }

    public String getPriorityInterstitialId() {
        return prefs.getString("MED_FULL", context.getString(R.string.admob_intid));
    }

    public BannerNetwork getBannerNetwork() {
        // Same ordinal mapping as getAdType: 0 is PRIMARY and 3 is NONE.
        return BannerNetwork.values()[prefs.getInt("ad_type_banner", 0)];
    }

    public String getBannerId() {
        return prefs.getString("MED_BANNER", context.getString(R.string.admob_banid));
    }

    public String getAlternateBannerId() {
        return prefs.getString("ADX_BANNER", context.getString(R.string.admob_banid));
    }
}
