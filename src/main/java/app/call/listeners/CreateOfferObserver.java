/*
 * Offering side of the exchange. When the peer connection produces an offer, the offer becomes the
 * local description and is sent with its SDP text in JSON to activity.callerId, along with
 * Boolean.TRUE and the callId given at construction.
 */
package app.call.listeners;

import d.d.a.a.a.l.CallSignaler;
import app.call.util.SdpObserverAdapter;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainCallScreenAct;

import org.json.JSONException;
import org.json.JSONObject;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class CreateOfferObserver extends SdpObserverAdapter {
    public final SGVCMainCallScreenAct activity;
    /**
     * Call id that is passed unchanged to sendOffer.
     */
    public final String callId;

    public CreateOfferObserver(SGVCMainCallScreenAct activity, String tag, String callId) {
        super(tag);
        this.activity = activity;
        this.callId = callId;
    }

    // Apply the local description and send it through the signaling channel.
    @Override
    public void onCreateSuccess(final SessionDescription desc) {
        this.activity.peerConnection.setLocalDescription(new SdpObserverAdapter(
                CipherClient.lclsetlcldes()), desc);

        try {
            JSONObject json = new JSONObject();
            String cpySdp = desc.description;
            json.put(CipherClient.sdp(), cpySdp);

            // Unlike the answer path, sendOffer also receives Boolean.TRUE and this observer's
            // callId.
            CallSignaler.getInstance().sendOffer(desc, json, this.activity.callerId, Boolean.TRUE, callId);
        } catch (JSONException eJson) {
            // If the JSON cannot be built the offer is not signaled, although the local
            // description remains set.
            eJson.printStackTrace();
        }
    }

}
