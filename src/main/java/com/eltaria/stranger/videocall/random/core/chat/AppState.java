/*
 * Static holders filled by ChatService_End.onCreate; connection is null until the service starts
 * and again after it is destroyed.
 */
package com.eltaria.stranger.videocall.random.core.chat;

import com.eltaria.stranger.videocall.random.sgvcchatsclass.ChatService_End;

/**
 * The text chat's shared state: this user's chat id and the running chat service.
 */
public class AppState {
    /** The chat id, the same as DeviceInfo.uuid; set when ChatService_End is created. */
    public static String uuid;
    public static ChatService_End connection;
}
