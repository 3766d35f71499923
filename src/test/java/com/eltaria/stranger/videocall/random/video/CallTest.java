/*
 * Drives the video-call screen end to end against the signaling server, with a Phone from
 * VideoHarness playing the other user. The helpers build the message bodies, open the call screen
 * as caller (connecting CallSignaler first when it has no connection) and play the answering side
 * of the handshake: receive the offer, send an answer, swap candidates, then wait for isConnected.
 * The tests cover an outgoing call started from Search, an incoming call answered while Search
 * waits, the back-button confirmation, a busy callee and reporting the other user. Most of them
 * end when the other side receives CipherClient.rjc() or the screen finishes.
 */
package com.eltaria.stranger.videocall.random.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;

import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.device.DeviceInfo;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCLoginAct;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainCallScreenAct;

import d.d.a.a.a.j.ReportDialog;
import d.d.a.a.a.l.CallSignaler;

import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class CallTest extends VideoHarness {

    /**
     * Body of an offer or answer message: a single entry under the CipherClient.sdp() key.
     */
    private static JSONObject sdp(String text) {
        return new JSONObject(Map.of(CipherClient.sdp(), text));
    }

    private static JSONObject candidate() {
        // Every handshake sends this one loopback candidate, so each test sends an identical body.
        return new JSONObject(Map.of(CipherClient.sdp(), "candidate:1 1 udp 1 127.0.0.1 5000 typ host",
                CipherClient.sdpind(), 0, CipherClient.sdpmd(), "0"));
    }

    private static int background(View view) {
        // Resource id that Robolectric's shadow records for the drawable the background was
        // created from; the tests compare it with the chosen and not-chosen option drawables.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** The other phone answers the app's offer and both sides exchange a candidate. */
    private void answer(Phone phone, SGVCMainCallScreenAct call) throws Exception {
        // Phone.next drops any other messages queued before the offer, such as earlier signaling
        // replies.
        JSONObject offer = phone.next(CipherClient.ofr());
        assertEquals("Ann", offer.getString(CipherClient.onam()));
        assertEquals(DeviceInfo.uuid, offer.getString(CipherClient.callid()));
        // The offer body is nested JSON text, so it is parsed a second time before its description
        // is checked.
        assertTrue(new JSONObject(offer.getString(CipherClient.ofr())).getString(CipherClient.sdp()).startsWith("v=0"));
        // The answer's body also goes under the CipherClient.ofr() key, the same key the app uses
        // in its own answer (see the incoming-call test).
        phone.send(appId(), CipherClient.ans(), CipherClient.ofr(), sdp("v=0 answer"));
        // Waits for the app's candidate before sending one back, which keeps the exchange in
        // order.
        phone.next(CipherClient.cdate());
        phone.send(appId(), CipherClient.cdate(), CipherClient.cdate(), candidate());
        // Polls for up to 10000 ms, which leaves time for the round trips through the relay.
        await(() -> call.isConnected, 10000);
    }

    /** Opens the call screen as caller of the phone, the app connected as Search connects it. */
    private SGVCMainCallScreenAct call(Phone phone) {
        // CallSignaler is a singleton, so only the first call in a test connects it; a later call
        // reuses that socket. appId then waits until the server has assigned the app an id.
        if (CallSignaler.getInstance().connection == null) {
            CallSignaler.getInstance().connect("Ann", openSearch());
            appId();
        }
        return open(new Intent(app(), SGVCMainCallScreenAct.class)
                .putExtra(CipherClient.init(), true).putExtra(CipherClient.cuid(), phone.id)
                .putExtra(CipherClient.cuname(), "Bob"));
    }

    /**
     * Caller screen plus the full handshake, for tests that start from a live call.
     */
    private SGVCMainCallScreenAct connectedCall(Phone phone) throws Exception {
        SGVCMainCallScreenAct call = call(phone);
        answer(phone, call);
        return call;
    }

    @Test
    public void theAppCallsTheUserItFindsAndControlsTheCall() throws Exception {
        // Bob must be registered before Search runs, so that the server lists him.
        Phone bob = phone("Bob");
        tapSearch(openSearch());
        SGVCMainCallScreenAct call = follow(10000);
        // callerId is the phone's server id, while callId becomes its uuid after the handshake,
        // because the server adds the sender's uuid to every relayed message.
        assertEquals(bob.id, call.callerId);
        answer(bob, call);
        assertEquals(bob.uuid, call.callId);
        // Checked after answer returns, that is, once isConnected holds.
        for (View shown : new View[]{call.callTimer, call.muteButton, call.cameraToggleButton,
                call.switchCameraButton, call.reportUserView}) {
            assertEquals(View.VISIBLE, shown.getVisibility());
        }

        // Robolectric's AudioManager keeps the microphone-mute flag, so the click's effect on the
        // device is checked as well as the field.
        AudioManager audio = (AudioManager) app().getSystemService(Context.AUDIO_SERVICE);
        call.muteButton.performClick();
        assertTrue(call.isMuted && audio.isMicrophoneMute());
        // given_option_choice marks an active option (muted, or camera off) and
        // given_option_notchoice an inactive one; the camera button below follows the same rule.
        assertEquals(R.drawable.given_option_choice, background(call.muteButton));
        call.muteButton.performClick();
        assertFalse(call.isMuted || audio.isMicrophoneMute());
        assertEquals(R.drawable.given_option_notchoice, background(call.muteButton));

        call.cameraToggleButton.performClick();
        assertFalse(call.isCameraOn);
        assertEquals(R.drawable.given_option_choice, background(call.cameraToggleButton));
        call.cameraToggleButton.performClick();
        assertTrue(call.isCameraOn);
        assertEquals(R.drawable.given_option_notchoice, background(call.cameraToggleButton));

        // The local preview starts mirrored and each switch toggles mirroring, so two clicks bring
        // it back.
        assertTrue(call.localVideoView.isMirror());
        call.switchCameraButton.performClick();
        assertFalse(call.localVideoView.isMirror());
        call.switchCameraButton.performClick();
        assertTrue(call.localVideoView.isMirror());

        // bob.next waits for the CipherClient.rjc() message that the hang-up sends.
        call.hangUpButton.performClick();
        bob.next(CipherClient.rjc());
        assertTrue(call.isFinishing());
    }

    @Test
    public void theAppWaitingOnSearchAnswersAnIncomingCallUntilTheOtherSideEndsIt() throws Exception {
        // Setting ratedialog skips the rating prompt, so the first click on Let's Go goes ahead.
        prefs().edit().putBoolean("ratedialog", true).commit();
        SGVCLoginAct login = launch(SGVCLoginAct.class);
        login.usernameField.setText("Ann");
        login.letsGoButton.performClick();
        // Logging in is what connects CallSignaler here; Search is then opened directly to wait
        // for callers.
        follow(10000);
        openSearch();

        Phone bob = phone("Bob");
        // The server pairs the two users and replies to Bob with CipherClient.rfc(), carrying the
        // callee's name.
        bob.call(appId());
        assertEquals("Ann", bob.next(CipherClient.rfc()).getString(CipherClient.onam()));
        // Bob's offer is what brings up the call screen on the app's side.
        bob.send(appId(), CipherClient.ofr(), CipherClient.ofr(), sdp("v=0 offer"));
        SGVCMainCallScreenAct call = follow(10000);
        // In this incoming case the screen's intent carries CipherClient.ivcall() set to true.
        assertTrue(call.getIntent().getBooleanExtra(CipherClient.ivcall(), false));
        JSONObject answer = bob.next(CipherClient.ans());
        assertEquals(DeviceInfo.uuid, answer.getString(CipherClient.callid()));
        assertTrue(new JSONObject(answer.getString(CipherClient.ofr())).getString(CipherClient.sdp()).startsWith("v=0"));
        bob.next(CipherClient.cdate());
        bob.send(appId(), CipherClient.cdate(), CipherClient.cdate(), candidate());
        await(() -> call.isConnected, 10000);
        assertEquals("Bob", call.callerNameView.getText().toString());
        assertEquals(bob.uuid, call.callId);

        // A bare CipherClient.rjc() from the other side, with no body, is enough to close the
        // screen.
        bob.send(appId(), CipherClient.rjc(), null, null);
        await(call::isFinishing, 10000);
    }

    @Test
    public void backAsksBeforeEndingTheCall() throws Exception {
        Phone bob = phone("Bob");
        SGVCMainCallScreenAct call = connectedCall(bob);
        // The first back press only shows the End Call dialog.
        call.onBackPressed();
        assertTrue(dialogText().contains("End Call"));
        // -2 is DialogInterface.BUTTON_NEGATIVE: the call stays up.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-2).performClick();
        // Idles the main looper so the dismissal has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(call.isFinishing() || ShadowAlertDialog.getLatestAlertDialog().isShowing());
        call.onBackPressed();
        // -1 is DialogInterface.BUTTON_POSITIVE: the call ends and CipherClient.rjc() goes to Bob.
        ShadowAlertDialog.getLatestAlertDialog().getButton(-1).performClick();
        bob.next(CipherClient.rjc());
        assertTrue(call.isFinishing());
    }

    /** A user already in a call rejects the request, and the caller's screen closes. */
    @Test
    public void callingABusyUserClosesTheCallScreen() throws Exception {
        Phone bob = phone("Bob");
        Phone carol = phone("Carol");
        // Carol takes Bob first and the server marks them as partners, so the app's later request
        // to Bob is answered with CipherClient.rjc().
        carol.call(bob.id);
        carol.next(CipherClient.rfc());
        // call connects the app if needed and requests Bob, which ends in that rejection.
        SGVCMainCallScreenAct call = call(bob);
        await(call::isFinishing, 10000);
    }

    @Test
    public void aReportReachesTheServerWithTheOtherUserAndItsTypeAndEndsTheCall() throws Exception {
        Phone bob = phone("Bob");
        SGVCMainCallScreenAct call = connectedCall(bob);
        // report_issue_2 corresponds to the type VCall_HarrasNRepulsive that is checked on the
        // server below.
        call.reportUserView.performClick();
        assertTrue(ReportDialog.dialog.isShowing());
        ReportDialog.dialog.findViewById(R.id.report_issue_2).performClick();
        // Choosing a reason closes the dialog at once and hangs up the call.
        assertFalse(ReportDialog.dialog.isShowing());
        bob.next(CipherClient.rjc());
        assertTrue(call.isFinishing());
        // The toast is awaited rather than asserted because it follows the server's reply.
        await(() -> "User Reported Successfully".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("VCall_HarrasNRepulsive", reportOnServer(bob.uuid).getString("type"));
        // After the report, the CipherClient.iub2() check for Bob's uuid answers error true, which
        // is the server's flag for a reported user.
        assertTrue(new JSONObject(served(CipherClient.iub2() + "?uuid=" + bob.uuid)).getBoolean("error"));
    }
}
