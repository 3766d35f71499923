// Stand-in for WebRTC's MediaStreamTrack (org.webrtc): a track known by its id.
package org.webrtc;

public abstract class MediaStreamTrack {
    final String id;

    MediaStreamTrack(String id) {
        this.id = id;
    }
}
