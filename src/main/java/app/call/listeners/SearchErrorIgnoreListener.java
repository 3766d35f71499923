/*
 * Volley error listener bound to a search activity; onErrorResponse takes no action, so a failed
 * request leaves the search screen as it was.
 */
package app.call.listeners;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import com.android.volley.VolleyError;

public class SearchErrorIgnoreListener implements com.android.volley.Response.ErrorListener {
    public final SGVCSearchAct activity;

    public SearchErrorIgnoreListener(final SGVCSearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
