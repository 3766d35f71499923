/*
 * Dialog button handler on the start screen. It closes the dialog, opens the system details page
 * for this app so permissions can be granted there, and then shows a short toast with that
 * instruction.
 */
package app.call.listeners;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.widget.Toast;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCStartAct;

public class PermissionSettingsDialogListener implements DialogInterface.OnClickListener {

    public final SGVCStartAct activity;

    public PermissionSettingsDialogListener(SGVCStartAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // A package-scheme URI holding getPackageName() tells Settings which app's details page to
        // open.
        Uri uri = Uri.fromParts("package", this.activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
        Toast.makeText(this.activity, "Go to Permissions & Grant All " +
                "Permissions", Toast.LENGTH_SHORT).show();
    }
}
