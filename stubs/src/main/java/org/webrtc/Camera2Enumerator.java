// Stand-in for WebRTC's Camera2Enumerator (org.webrtc): the same "front" and "back" cameras.
package org.webrtc;

import android.content.Context;

public class Camera2Enumerator extends Camera1Enumerator {
    public Camera2Enumerator(Context context) {
        super(true);
    }

    public static boolean isSupported(Context context) {
        // Always true here; WebRTC returns false on devices whose Camera2 support is only legacy.
        return true;
    }
}
