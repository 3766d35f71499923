/*
 * OK handler for the "User not Found" dialog shown by SearchResponseListener; it clears the search
 * activity's reloadPending flag and then finishes that activity.
 */
package app.call.listeners;

import android.content.DialogInterface;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

public class NoUserFoundDialogListener implements DialogInterface.OnClickListener {

    public final SGVCSearchAct activity;

    public NoUserFoundDialogListener(SGVCSearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        // Cleared first, so the flag is already false once finish() begins.
        activity.reloadPending = false;

        activity.finish();
    }
}
