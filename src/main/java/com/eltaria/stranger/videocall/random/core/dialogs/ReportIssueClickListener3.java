package com.eltaria.stranger.videocall.random.core.dialogs;

import android.view.View;

/** The "Harassment" row: dismisses the dialog and reports type 6. */
public class ReportIssueClickListener3 implements View.OnClickListener {
    public final ReportDialogs.ReportDialog helper;

    public ReportIssueClickListener3(ReportDialogs.ReportDialog helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        ReportDialogs.dialog.dismiss();
        helper.listener.onReport(6);
    }
}
