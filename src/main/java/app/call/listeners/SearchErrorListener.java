/*
 * Error listener for search requests that holds the search activity and whose callback leaves both
 * the error and the screen untouched.
 */
package app.call.listeners;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import com.android.volley.VolleyError;

public class SearchErrorListener implements com.android.volley.Response.ErrorListener {
    public final SGVCSearchAct activity;

    public SearchErrorListener(final SGVCSearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {

    }

}
