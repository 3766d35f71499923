/*
 * Dialog button handler for the start screen; any button id simply cancels the dialog that was
 * clicked.
 */
package app.call.listeners;

import android.content.DialogInterface;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCStartAct;

public class CancelDialogListener implements DialogInterface.OnClickListener {

    public final SGVCStartAct activity;

    public CancelDialogListener(SGVCStartAct activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int id) {
        dialog.cancel();
    }
}
