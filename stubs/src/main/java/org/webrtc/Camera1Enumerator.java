// Stand-in for WebRTC's Camera1Enumerator (org.webrtc): a device with the cameras "front" and "back".
package org.webrtc;

public class Camera1Enumerator implements CameraEnumerator {
    static final String FRONT = "front";
    static final String BACK = "back";

    public Camera1Enumerator(boolean captureToTexture) {
    }

    @Override
    public String[] getDeviceNames() {
        // Always the same two names, whatever cameras the device has; WebRTC lists the device's
        // actual cameras.
        return new String[]{FRONT, BACK};
    }

    @Override
    public boolean isFrontFacing(String deviceName) {
        return FRONT.equals(deviceName);
    }

    @Override
    public CameraVideoCapturer createCapturer(String deviceName, CameraVideoCapturer.CameraEventsHandler eventsHandler) {
        return new StandInCameraCapturer(deviceName);
    }
}
