/*
 * Callback contract through which an incoming offer's JSON payload reaches whatever opens the call
 * screen.
 */
package com.videochat.app.core.common.signaling;

import org.json.JSONObject;

/**
 * Receives an incoming call (an offer from another user) from CallSignaler.
 */
public interface SignalListener {
    void startCallScreen(JSONObject info, boolean incoming);
}
