package app.call.listeners;

import app.call.signaling.CallSignaler;
import app.call.util.SdpObserverAdapter;

import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainCallScreenAct;

import k.a.b_2;
import k.a.c_2;

import net.idik.lib.cipher.so.CipherClient;

import org.webrtc.SessionDescription;

public class CreateOfferObserver extends SdpObserverAdapter {
    public final SGVCMainCallScreenAct activity;
    public final String callId;

    public CreateOfferObserver(SGVCMainCallScreenAct activity, String tag, String callId) {
        super(tag);
        this.activity = activity;
        this.callId = callId;
    }

    // Apply the local description and send it through the signaling channel.
    @Override
    public void onCreateSuccess(final SessionDescription desc) {
        // The offer is sent without waiting for setLocalDescription to complete.
        this.activity.peerConnection.setLocalDescription(new SdpObserverAdapter(
                CipherClient.lclsetlcldes()), desc);

        try {
            c_2 json = new c_2();
            String cpySdp = desc.description;
            json.A(CipherClient.sdp(), cpySdp);

            // The SDP travels both as the description and inside the JSON; a JSON error skips
            // sending entirely.
            CallSignaler.getInstance().sendOffer(desc, json, this.activity.callerId, Boolean.TRUE, callId);
        } catch (b_2 eJson) {
            eJson.printStackTrace();
        }
    }

}
