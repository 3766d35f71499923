/*
 * Report row listener that passes type 6 through the shared click handling.
 */
package com.eltaria.stranger.videocall.random.core.dialogs;

/** The "Harassment" row: type 6. */
public class ReportIssueClickListener3 extends ReportIssueClickListener {
    public ReportIssueClickListener3(ReportDialogs.ReportDialog helper) {
        super(helper, 6);
    }
}
