/*
 * Volley success listener bound to a search activity; onResponse does nothing with the JSON it
 * receives, so the reply has no effect on the screen.
 */
package app.call.listeners;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import org.json.JSONObject;

public class SearchEmptyResponseListener implements com.android.volley.Response.Listener<JSONObject> {
    public final SGVCSearchAct activity;

    public SearchEmptyResponseListener(final SGVCSearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
    }

}
