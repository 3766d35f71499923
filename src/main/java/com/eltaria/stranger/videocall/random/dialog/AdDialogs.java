/*
 * Holder for a minimal modal spinner: LoadingDialog builds a new titleless dialog around a
 * ProgressBar on each show and dismisses it later.
 */
package com.eltaria.stranger.videocall.random.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;
import android.widget.ProgressBar;

public class AdDialogs {

    /**
     * A plain spinner dialog shown while an ad is being prepared.
     */
    public static class LoadingDialog {
        public final Activity activity;
        /**
         * Read at show time, so it must be set before show to take effect.
         */
        public boolean cancelable = true;
        public Dialog dialog;

        public LoadingDialog(Activity activity) { this.activity = activity; }

        public void show() {
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(activity));
            dialog.setCancelable(cancelable);
            dialog.show();
        }

        public void dismiss() {
            // Does nothing if show was never called; otherwise it closes the latest dialog.
            if (dialog != null) dialog.dismiss();
        }
    }
}
