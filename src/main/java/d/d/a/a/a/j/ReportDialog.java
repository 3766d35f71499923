/*
 * Keeps the report dialog's settings in a Builder and the dialog itself in one static field that
 * every report option reads.
 */
package d.d.a.a.a.j;

import android.app.Dialog;
import android.content.Context;

import app.call.callbacks.ReportListener;

/**
 * The call screen's report dialog: the screen builds the dialog into the static field from the
 * Builder's settings; each option's listener reports and dismisses it.
 */
public class ReportDialog {
    /**
     * Shared by every ReportIssueListener0 instance, which dismisses it on click, so it must be
     * assigned before any option can be tapped.
     */
    public static Dialog dialog;

    public ReportDialog(Builder builder) {
    }

    public static class Builder {
        private final Context context;
        private boolean cancelable;
        /**
         * Receives the chosen option's type number once the dialog has been dismissed.
         */
        private ReportListener reportListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public boolean isCancelable() {
            return cancelable;
        }

        public void setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
        }

        public ReportListener getReportListener() {
            return reportListener;
        }

        public void setReportListener(ReportListener reportListener) {
            this.reportListener = reportListener;
        }
    }
}
