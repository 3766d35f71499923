/*
 * Callback the report rows call once their dialog is dismissed.
 */
package com.eltaria.stranger.videocall.random.core.dialogs;

/** Receives the report type chosen in the message screen's report dialog (4, 5 or 6). */
public interface ReportListener {
    void onReport(int type);
}
