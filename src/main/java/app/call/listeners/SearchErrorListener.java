package app.call.listeners;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;

import d.b.b.u;

public class SearchErrorListener implements d.b.b.q.a_2 {
    public final SGVCSearchAct activity;

    public SearchErrorListener(final SGVCSearchAct activity) {
        this.activity = activity;
    }

    /**
     * Search failures are dropped; the stored activity is not used.
     */
    @Override
    public void a(u error) {

    }

}
