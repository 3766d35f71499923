// Stand-in for WebRTC's VideoSource (org.webrtc): the source a camera capturer feeds.
package org.webrtc;

public class VideoSource implements CapturerObserver {
    VideoSource() {
    }

    public CapturerObserver getCapturerObserver() {
        return this;
    }
}
