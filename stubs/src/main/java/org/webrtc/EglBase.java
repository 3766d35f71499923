// Stand-in for WebRTC's EglBase (org.webrtc): the GL context that renderers and codecs share; no GL here.
package org.webrtc;

public class EglBase {
    public static class Context {
    }

    private final Context context = new Context();

    /**
     * Makes no EGL context, unlike WebRTC, which creates a real one.
     */
    public static EglBase create() {
        return new EglBase();
    }

    public Context getEglBaseContext() {
        return context;
    }
}
