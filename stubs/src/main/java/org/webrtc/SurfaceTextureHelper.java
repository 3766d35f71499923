// Stand-in for WebRTC's SurfaceTextureHelper (org.webrtc): the texture a camera draws into; none here.
package org.webrtc;

public class SurfaceTextureHelper {
    private SurfaceTextureHelper() {
    }

    /**
     * Creates no thread or texture, and ignores both arguments.
     */
    public static SurfaceTextureHelper create(String threadName, EglBase.Context sharedContext) {
        return new SurfaceTextureHelper();
    }
}
