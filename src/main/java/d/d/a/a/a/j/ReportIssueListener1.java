/*
 * Report option that passes type 1 to the click handling it inherits from ReportIssueListener0.
 */
package d.d.a.a.a.j;

public class ReportIssueListener1 extends ReportIssueListener0 {
    public ReportIssueListener1(ReportDialog.Builder builder) {
        super(builder, 1);
    }
}
