/*
 * Handles the answer SDP created by the activity's WebRTC peer connection. On success the answer
 * becomes the local description, and its SDP text, wrapped in a JSON object, goes to
 * activity.callerId through the CallSignaler singleton.
 */
package app.call.listeners;

import d.d.a.a.a.l.CallSignaler;
import app.call.util.SdpObserverAdapter;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainCallScreenAct;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class CreateAnswerObserver extends SdpObserverAdapter {
    public final SGVCMainCallScreenAct activity;

    public CreateAnswerObserver(SGVCMainCallScreenAct activity, String tag) {
        super(tag);
        this.activity = activity;
    }

    // Apply the local description and send it through the signaling channel.
    @Override
    public void onCreateSuccess(final SessionDescription desc) {
        // The result of setLocalDescription is reported to a separate SdpObserverAdapter, and the
        // signaling below does not wait for it.
        this.activity.peerConnection.setLocalDescription(new SdpObserverAdapter(
                CipherClient.lclsetlcl()), desc);

        try {
            JSONObject json = new JSONObject();
            String cpySdp = desc.description;
            json.put(CipherClient.sdp(), cpySdp);
            CallSignaler.getInstance().sendAnswer(desc, json, this.activity.callerId);
        } catch (JSONException eJson) {
            // On JSONException the answer is never sent, but the local description set above stays
            // applied.
            eJson.printStackTrace();
        }
    }

}
