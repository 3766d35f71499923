/*
 * Volley JSON request for the search screen whose only parameter is the stored user id. The
 * constructor drops any JSON body, getParams reads user_id from default shared preferences, and
 * getUrl passes the base URL and getParams to TransferThreadPool.withParams.
 */
package app.call.listeners;

import android.preference.PreferenceManager;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import java.util.HashMap;
import java.util.Map;

public class UserIdRequest extends com.android.volley.toolbox.JsonObjectRequest {
    public final SGVCSearchAct activity;

    public UserIdRequest(SGVCSearchAct activity, int method, String url,
                         org.json.JSONObject jsonRequest,
                         com.android.volley.Response.Listener<org.json.JSONObject> listener, com.android.volley.Response.ErrorListener errorListener) {

        // jsonRequest is discarded; getParams() supplies the only parameter, uid, which reads as 0 when
        // user_id is not stored.
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public String getUrl() {
        // getParams is passed as a method reference, so preferences are read whenever the URL is
        // built, e.g. a user_id saved after construction is picked up.
        return TransferThreadPool.withParams(super.getUrl(), this::getParams);
    }

    @Override
    public Map<String, String> getParams() throws com.android.volley.AuthFailureError {
        Map<String, String> params = new HashMap<>();
        // getInt throws ClassCastException if user_id was saved as a non-int type.
        params.put("uid", String.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity)
                .getInt("user_id", 0)));

        return params;
    }
}
