/*
 * Shared holder for the report dialog. The static dialog is the one every row listener dismisses,
 * and ReportDialog carries the context, cancel setting and listener that the screen configures.
 */
package com.eltaria.stranger.videocall.random.core.dialogs;

import android.app.Dialog;
import android.content.Context;

/**
 * The message screen's report dialog: the screen builds {@link #dialog} from a {@link ReportDialog}
 * and each issue row reports its type through the helper's listener.
 */
public class ReportDialogs {
    public static Dialog dialog;

    /** Made after the dialog is shown; holds nothing more than the dialog already does. */
    public ReportDialogs(ReportDialog helper, Object unused) {
    }

    public static class ReportDialog {
        public Context context;
        public boolean cancelable;
        /**
         * Must be set before a row is clicked, because the row listeners call it directly.
         */
        public ReportListener listener;

        public ReportDialog(Context context) {
            this.context = context;
        }
    }
}
