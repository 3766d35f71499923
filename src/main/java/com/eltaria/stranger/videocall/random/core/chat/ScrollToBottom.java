/*
 * Runnable that selects the last row of the message screen's list, reading the row count at the
 * moment it runs.
 */
package com.eltaria.stranger.videocall.random.core.chat;

import com.eltaria.stranger.videocall.random.sgvcchatsclass.SGVCMsgScreenAct;

/** Scrolls the message list to its last row. */
public class ScrollToBottom implements Runnable {
    public final SGVCMsgScreenAct activity;

    public ScrollToBottom(SGVCMsgScreenAct activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Ten rows select position 9.
        activity.chatList.setSelection(activity.chatAdapter.getCount() - 1);
    }
}
