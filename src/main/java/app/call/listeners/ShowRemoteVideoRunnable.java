/*
 * Attaches a remote WebRTC video track to the call screen, first making remoteVideoView visible
 * and then adding it as the track's sink so frames render there. It changes view visibility, so it
 * has to run on the main thread. Exceptions are printed only.
 */
package app.call.listeners;

import android.view.View;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainCallScreenAct;

import org.webrtc.VideoTrack;

public class ShowRemoteVideoRunnable implements Runnable {
    public final SGVCMainCallScreenAct activity;
    public final VideoTrack remoteTrack;

    public ShowRemoteVideoRunnable(SGVCMainCallScreenAct activity,
                                   VideoTrack videoTrack) {
        this.activity = activity;
        this.remoteTrack = videoTrack;
    }

    @Override
    public void run() {
        try {
            this.activity.remoteVideoView.setVisibility(View.VISIBLE);
            this.remoteTrack.addSink(this.activity.remoteVideoView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
