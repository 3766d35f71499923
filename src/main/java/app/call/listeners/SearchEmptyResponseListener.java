package app.call.listeners;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import k.a.c_2;

public class SearchEmptyResponseListener implements d.b.b.q.b_2 {
    public final SGVCSearchAct activity;

    public SearchEmptyResponseListener(final SGVCSearchAct activity) {
        this.activity = activity;
    }

    @Override
    public void a(Object response) {
        c_2 json = (c_2) response;

    }

}
