/*
 * Static holder for the install id, which the chat service reads.
 */
package com.eltaria.stranger.videocall.random.device;

/**
 * This install's device id, set by BaseApplication.
 */
public class DeviceInfo {
    public static String uuid;
}
