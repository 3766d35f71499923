/*
 * Mirrors the local camera preview after a WebRTC camera switch. The capturer calls
 * onCameraSwitchDone with whether the front camera is now active, and that flag drives the
 * mirroring of the activity's localVideoView.
 */
package app.call.listeners;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainCallScreenAct;

import org.webrtc.CameraVideoCapturer;

public class CameraSwitchListener implements CameraVideoCapturer.CameraSwitchHandler {
    public final SGVCMainCallScreenAct activity;

    public CameraSwitchListener(SGVCMainCallScreenAct activity) {
        this.activity = activity;
    }

    @Override
    public void onCameraSwitchDone(boolean isFrontCamera) {
        // Both branches amount to setMirror(isFrontCamera): the front camera is mirrored and the
        // back camera is not.
        if (isFrontCamera) {
            this.activity.localVideoView.setMirror(true);
        } else {
            this.activity.localVideoView.setMirror(false);
        }

    }

    /**
     * Switch errors are ignored, so the mirror setting stays as it was.
     */
    @Override
    public void onCameraSwitchError(String errorDescription) {
    }

}
