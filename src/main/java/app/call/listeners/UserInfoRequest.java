package app.call.listeners;

import android.preference.PreferenceManager;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import java.util.HashMap;
import java.util.Map;

public class UserInfoRequest extends d.b.b.w.h_2 {

    public final SGVCSearchAct activity;

    public UserInfoRequest(SGVCSearchAct activity, int method, String url,
                           k.a.c_2 jsonRequest,
                           d.b.b.q.b_2 listener, d.b.b.q.a_2 errorListener) {

        // jsonRequest is not forwarded; the parameters come from g() instead.
        super(method, url, null, listener, errorListener);
        this.activity = activity;
    }

    @Override
    public Map<String, String> g() throws d.b.b.a_2 {
        HashMap<String, String> map = new HashMap<>();

        // uid falls back to 0 when no user_id is stored.
        map.put("uid", String.valueOf(PreferenceManager.getDefaultSharedPreferences(this.activity)
                .getInt("user_id", 0)));

        map.put("uname", this.activity.selfUsername);

        return map;
    }
}
