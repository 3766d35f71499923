// Stand-in for WebRTC's VideoSink (org.webrtc): what a video track renders into; no frames here.
package org.webrtc;

public interface VideoSink {
}
