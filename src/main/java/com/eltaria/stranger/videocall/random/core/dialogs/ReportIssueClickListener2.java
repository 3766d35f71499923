/*
 * Report row listener that passes type 5 through the shared click handling.
 */
package com.eltaria.stranger.videocall.random.core.dialogs;

/** The "Sexual content" row: type 5. */
public class ReportIssueClickListener2 extends ReportIssueClickListener {
    public ReportIssueClickListener2(ReportDialogs.ReportDialog helper) {
        super(helper, 5);
    }
}
