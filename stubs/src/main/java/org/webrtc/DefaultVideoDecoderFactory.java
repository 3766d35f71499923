// Stand-in for WebRTC's DefaultVideoDecoderFactory (org.webrtc): the video decoders; none here.
package org.webrtc;

public class DefaultVideoDecoderFactory {
    public DefaultVideoDecoderFactory(EglBase.Context eglContext) {
    }
}
