/*
 * Click handler for one report option: it closes the shared dialog, then passes its fixed type
 * number to the builder's report listener.
 */
package d.d.a.a.a.j;

import android.view.View;

/**
 * Report option 0; the other options differ only in the type they report.
 */
public class ReportIssueListener0 implements View.OnClickListener {
    public final ReportDialog.Builder builder;
    public final int type;

    public ReportIssueListener0(ReportDialog.Builder builder) {
        this(builder, 0);
    }

    ReportIssueListener0(ReportDialog.Builder builder, int type) {
        this.builder = builder;
        this.type = type;
    }

    @Override
    public void onClick(View v) {
        // Requires ReportDialog.dialog and the builder's listener to be set; either one being null
        // makes the click throw NullPointerException.
        ReportDialog.dialog.dismiss();
        builder.getReportListener().reportUser(type);
    }
}
