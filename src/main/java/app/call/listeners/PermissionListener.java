/*
 * Dexter callback for the call screen's permission request. A report in which every requested
 * permission is granted starts the call on the stored activity, and anything less does nothing.
 */
package app.call.listeners;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainCallScreenAct;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

public class PermissionListener implements MultiplePermissionsListener {
    public final SGVCMainCallScreenAct activity;

    public PermissionListener(SGVCMainCallScreenAct activity) {
        this.activity = activity;
    }

    /**
     * The call starts only when both camera and microphone are granted.
     */
    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            SGVCMainCallScreenAct.startCall(activity);
        }
    }

    /**
     * Continuing the token lets the system prompt appear again without showing an explanation
     * screen first.
     */
    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
