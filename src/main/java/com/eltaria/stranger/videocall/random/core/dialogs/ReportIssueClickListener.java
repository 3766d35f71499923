package com.eltaria.stranger.videocall.random.core.dialogs;

import android.view.View;

/** The "Inappropriate" row: dismisses the dialog and reports type 4. */
public class ReportIssueClickListener implements View.OnClickListener {
    public final ReportDialogs.ReportDialog helper;

    public ReportIssueClickListener(ReportDialogs.ReportDialog helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        ReportDialogs.dialog.dismiss();
        helper.listener.onReport(4);
    }
}
