package app.call.listeners;

import android.preference.PreferenceManager;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import java.util.HashMap;
import java.util.Map;

public class UserIdRequest extends d.b.b.w.h_2 {
    public final SGVCSearchAct activity;

    public UserIdRequest(SGVCSearchAct activity, int method, String url,
                         k.a.c_2 jsonRequest,
                         d.b.b.q.b_2 listener, d.b.b.q.a_2 errorListener) {

        // jsonRequest is discarded; g() supplies the only parameter, uid, which reads as 0 when
        // user_id is not stored.
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> g() throws d.b.b.a_2 {
        Map<String, String> params = new HashMap<>();
        params.put("uid", String.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity)
                .getInt("user_id", 0)));

        return params;
    }
}
