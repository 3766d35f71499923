/*
 * Report option that passes type 3 to the click handling it inherits from ReportIssueListener0.
 */
package d.d.a.a.a.j;

public class ReportIssueListener3 extends ReportIssueListener0 {
    public ReportIssueListener3(ReportDialog.Builder builder) {
        super(builder, 3);
    }
}
