// Stand-in for WebRTC's AudioTrack (org.webrtc): the microphone's track, carries no samples here.
package org.webrtc;

public class AudioTrack extends MediaStreamTrack {
    AudioTrack(String id) {
        super(id);
    }
}
