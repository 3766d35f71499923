/*
 * Each WebRTC callback writes the event name and the received object's string form at debug level;
 * nothing is stored or passed on, so a subclass must override any callback whose data it needs.
 */
package d.d.a.a.a.k;

import android.util.Log;

import org.webrtc.IceCandidate;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;

/**
 * Peer connection observer that only logs under its tag; the call screen overrides what it uses.
 */
public class PeerConnectionObserverAdapter implements PeerConnection.Observer {
    /**
     * Fixed at construction, so every line logged by one observer carries the same tag.
     */
    public final String tag;

    public PeerConnectionObserverAdapter(String tag) {
        this.tag = tag;
    }

    @Override
    public void onIceCandidate(IceCandidate iceCandidate) {
        Log.d(tag, "onIceCandidate " + iceCandidate);
    }

    @Override
    public void onIceConnectionChange(PeerConnection.IceConnectionState state) {
        Log.d(tag, "onIceConnectionChange " + state);
    }

    @Override
    public void onAddStream(MediaStream mediaStream) {
        Log.d(tag, "onAddStream " + mediaStream);
    }
}
