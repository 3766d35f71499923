/*
 * Callback through which a chosen report type is passed on.
 */
package app.call.callbacks;

public interface ReportListener {
    void reportUser(int type);
}
