// Stand-in for WebRTC's RendererCommon (org.webrtc): the renderer's event callbacks type.
package org.webrtc;

public class RendererCommon {
    public interface RendererEvents {
    }
}
