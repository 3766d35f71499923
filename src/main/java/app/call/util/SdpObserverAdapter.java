/*
 * Base WebRTC SDP observer whose four callbacks only write debug logs, so subclasses override just
 * the outcomes they act on.
 */
package app.call.util;

import android.util.Log;

import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;

/**
 * SDP observer that only logs under its tag; subclasses override what they need.
 */
public class SdpObserverAdapter implements SdpObserver {
    public final String tag;

    public SdpObserverAdapter(String tag) {
        this.tag = tag;
    }

    @Override
    public void onCreateSuccess(SessionDescription desc) {
        Log.d(tag, "onCreateSuccess");
    }

    @Override
    public void onSetSuccess() {
        Log.d(tag, "onSetSuccess");
    }

    /**
     * Failures, like successes, only reach the log here, together with the error text the library
     * passes; nothing is rethrown.
     */
    @Override
    public void onCreateFailure(String error) {
        Log.d(tag, "onCreateFailure " + error);
    }

    @Override
    public void onSetFailure(String error) {
        Log.d(tag, "onSetFailure " + error);
    }
}
