/*
 * Volley JSON request that sends the user's id and name from the search screen. user_id comes from
 * default shared preferences (0 if absent) and uname from the activity's selfUsername. getParams
 * returns both, and getUrl hands them with the base URL to TransferThreadPool.withParams.
 */
package app.call.listeners;

import android.preference.PreferenceManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends com.android.volley.toolbox.JsonObjectRequest {

    public final SGVCSearchAct activity;

    public UserInfoRequest(SGVCSearchAct activity, int method, String url,
                           org.json.JSONObject jsonRequest,
                           com.android.volley.Response.Listener<org.json.JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {

        // jsonRequest is not forwarded; the parameters come from getParams() instead.
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public String getUrl() {
        // Parameters are gathered when the URL is built, so user_id and selfUsername reflect their
        // values at that moment, not at construction.
        return TransferThreadPool.withParams(super.getUrl(), this::getParams);
    }

    @Override
    public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        HashMap<String, String> map = new HashMap<>();

        map.put("uid", String.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity)
                .getInt("user_id", 0)));

        // selfUsername is put as it stands; HashMap accepts a null here, and how that entry is
        // then used is up to withParams.
        map.put("uname", this.activity.selfUsername);

        return map;
    }
}
