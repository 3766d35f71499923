/*
 * Report option that passes type 2 to the click handling it inherits from ReportIssueListener0.
 */
package d.d.a.a.a.j;

public class ReportIssueListener2 extends ReportIssueListener0 {
    public ReportIssueListener2(ReportDialog.Builder builder) {
        super(builder, 2);
    }
}
