// Stand-in for WebRTC's camera capturer (org.webrtc): tracks the open camera and capture state; no frames.
package org.webrtc;

import android.content.Context;

class StandInCameraCapturer implements CameraVideoCapturer {
    private String deviceName;
    private boolean capturing;

    StandInCameraCapturer(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        // Only sets a flag; width, height and framerate are ignored and no frames reach any
        // observer.
        capturing = true;
    }

    @Override
    public void stopCapture() {
        capturing = false;
    }

    @Override
    public void dispose() {
        capturing = false;
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    @Override
    public void switchCamera(CameraSwitchHandler switchEventsHandler) {
        if (!capturing) {
            switchEventsHandler.onCameraSwitchError("Camera is not capturing");
            return;
        }
        deviceName = Camera1Enumerator.FRONT.equals(deviceName) ? Camera1Enumerator.BACK : Camera1Enumerator.FRONT;
        switchEventsHandler.onCameraSwitchDone(Camera1Enumerator.FRONT.equals(deviceName));
    }
}
