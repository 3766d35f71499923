/*
 * Click handler for one report row, carrying a fixed type that subclasses choose through the
 * package-private constructor.
 */
package com.eltaria.stranger.videocall.random.core.dialogs;

import android.view.View;

/** A report row: dismisses the dialog and reports its type; this one is "Inappropriate", type 4. */
public class ReportIssueClickListener implements View.OnClickListener {
    public final ReportDialogs.ReportDialog helper;
    private final int type;

    public ReportIssueClickListener(ReportDialogs.ReportDialog helper) {
        this(helper, 4);
    }

    ReportIssueClickListener(ReportDialogs.ReportDialog helper, int type) {
        this.helper = helper;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Dismissing first closes the dialog before the listener acts; both the static dialog and
        // helper.listener must be set.
        ReportDialogs.dialog.dismiss();
        helper.listener.onReport(type);
    }
}
