/*
 * One deferred step, handed in and run by the ad code.
 */
package com.eltaria.stranger.videocall.random;

/**
 * The step that SGVCApplication.showInterstitialAd runs before or after its ad.
 */
public interface BackPressCallback {
    void proceed();
}
