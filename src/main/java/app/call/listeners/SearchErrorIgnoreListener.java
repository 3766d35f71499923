package app.call.listeners;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import d.b.b.u;

public class SearchErrorIgnoreListener implements d.b.b.q.a_2 {
    public final SGVCSearchAct activity;

    public SearchErrorIgnoreListener(final SGVCSearchAct activity) {
        this.activity = activity;
    }

    /**
     * Errors are ignored; the stored activity is not used.
     */
    @Override
    public void a(u error) {

    }

}
