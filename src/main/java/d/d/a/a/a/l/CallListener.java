/*
 * Callback for every signaling message that is not an offer, as CallSignaler routes them.
 */
package d.d.a.a.a.l;

import org.json.JSONObject;

/**
 * Receives the signaling messages of a running call (rfc, ans, cdate, rjc).
 */
public interface CallListener {
    void onSignalingMessage(JSONObject message);
}
