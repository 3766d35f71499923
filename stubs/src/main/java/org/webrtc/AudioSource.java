// Stand-in for WebRTC's AudioSource (org.webrtc): the microphone source of an audio track.
package org.webrtc;

public class AudioSource {
    AudioSource() {
    }
}
