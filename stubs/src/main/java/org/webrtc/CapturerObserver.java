// Stand-in for WebRTC's CapturerObserver (org.webrtc): where a capturer hands its frames; none here.
package org.webrtc;

public interface CapturerObserver {
}
