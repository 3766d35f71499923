// Stand-in for WebRTC's SdpObserver (org.webrtc): results of creating and applying descriptions.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription desc);

    void onSetSuccess();

    void onCreateFailure(String error);

    void onSetFailure(String error);
}
