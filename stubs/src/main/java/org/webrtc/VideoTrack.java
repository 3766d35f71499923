// Stand-in for WebRTC's VideoTrack (org.webrtc): a video track with its sinks; carries no frames here.
package org.webrtc;

import java.util.ArrayList;
import java.util.List;

public class VideoTrack extends MediaStreamTrack {
    private final List<VideoSink> sinks = new ArrayList<>();

    VideoTrack(String id) {
        super(id);
    }

    public void addSink(VideoSink sink) {
        // Sinks are kept but never receive frames.
        sinks.add(sink);
    }
}
