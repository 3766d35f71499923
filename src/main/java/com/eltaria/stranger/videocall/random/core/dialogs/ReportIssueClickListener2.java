package com.eltaria.stranger.videocall.random.core.dialogs;

import android.view.View;

/** The "Sexual content" row: dismisses the dialog and reports type 5. */
public class ReportIssueClickListener2 implements View.OnClickListener {
    public final ReportDialogs.ReportDialog helper;

    public ReportIssueClickListener2(ReportDialogs.ReportDialog helper) {
        this.helper = helper;
    }

    @Override
    public void onClick(View v) {
        ReportDialogs.dialog.dismiss();
        helper.listener.onReport(5);
    }
}
