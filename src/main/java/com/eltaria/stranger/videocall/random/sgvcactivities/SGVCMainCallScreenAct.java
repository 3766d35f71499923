/*
 * Runs one video call screen on WebRTC: onCreate prepares the window and audio routing and asks
 * for camera and microphone permission, and startCall builds the peer connection factory, the
 * local capture tracks and the ICE server list. On the caller side it only sends a call request
 * over the signaling socket, and an offer goes out later when a signaling message of type rfc()
 * arrives. On the callee side it builds the peer connection at once from the offer carried in the
 * launch intent. CallSignaler hands signaling messages to onSignalingMessage, which routes
 * candidates, answers and remote hang-ups on the UI thread, and releaseResources tears the call
 * down after a hang-up, a remote rejection or onDestroy.
 */
package com.eltaria.stranger.videocall.random.sgvcactivities;

import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.RECORD_AUDIO;
import static android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD;
import static android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
import static android.view.WindowManager.LayoutParams.FLAG_SECURE;
import static android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED;
import static android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON;
import static net.idik.lib.cipher.so.CipherClient.*;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothProfile;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.eltaria.stranger.videocall.random.R;
import com.ironsource.mediationsdk.IronSource;
import com.karumi.dexter.Dexter;

import app.call.listeners.CameraSwitchListener;
import app.call.listeners.CreateAnswerObserver;
import app.call.listeners.CreateOfferObserver;
import app.call.listeners.PermissionListener;
import app.call.listeners.ReportUserHandler;
import app.call.listeners.ShowRemoteVideoRunnable;
import d.d.a.a.a.h.AudioSwitch;
import d.d.a.a.a.h.i.BluetoothHeadsetReceiver;
import d.d.a.a.a.h.j.WiredDeviceReceiver;
import d.d.a.a.a.j.ReportDialog;
import d.d.a.a.a.j.ReportIssueListener0;
import d.d.a.a.a.j.ReportIssueListener1;
import d.d.a.a.a.j.ReportIssueListener2;
import d.d.a.a.a.j.ReportIssueListener3;
import d.d.a.a.a.k.PeerConnectionObserverAdapter;
import app.call.util.SdpObserverAdapter;
import d.d.a.a.a.l.CallListener;
import d.d.a.a.a.l.CallSignaler;
import io.socket.client.Socket;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.Camera1Enumerator;
import org.webrtc.Camera2Enumerator;
import org.webrtc.CameraEnumerator;
import org.webrtc.CameraVideoCapturer;
import org.webrtc.DefaultVideoDecoderFactory;
import org.webrtc.DefaultVideoEncoderFactory;
import org.webrtc.EglBase;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SessionDescription;
import org.webrtc.SurfaceTextureHelper;
import org.webrtc.SurfaceViewRenderer;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

/**
 * Also serves as the click handler for every call control and as the CallListener that
 * initVideoViews registers with CallSignaler.
 */
public class SGVCMainCallScreenAct extends AppCompatActivity implements View.OnClickListener, CallListener {

    public SurfaceViewRenderer localVideoView;
    public SurfaceViewRenderer remoteVideoView;
    public PeerConnectionFactory peerConnectionFactory;
    public PeerConnection peerConnection;

    public TextView callerNameView;
    public AudioSource audioSource;
    public AudioTrack audioTrack;

    public VideoSource videoSource;
    public VideoCapturer videoCapturer;
    public VideoTrack localVideoTrack;

    public MediaConstraints audioConstraints;
    public MediaConstraints offerConstraints;
    public EglBase eglBase;
    /**
     * Filled in startCall with one server from wsturi() and one from wturi() with a username and
     * password; createPeerConnection reads the list, so startCall must run before any peer
     * connection is built.
     */
    public List<PeerConnection.IceServer> iceServers;
    public ImageView hangUpButton;
    public Chronometer callTimer;
    public ImageView switchCameraButton;
    public ImageView muteButton;
    public ImageView cameraToggleButton;

    public TextView reportUserView;

    /**
     * Set from the incoming offer JSON on the callee side, or from the remote answer on the caller
     * side.
     */
    public String callId;
    /**
     * Stays -1 until startCall reads the remote user id, from the intent for a caller or from the
     * offer JSON for a callee; endCall and every outgoing ICE candidate are addressed to it.
     */
    public int callerId = -1;
    public String remoteName;
    /**
     * Mirrors the device microphone mute set through setMicrophoneMuted, so each mute click flips
     * it.
     */
    public boolean isMuted = false;
    /**
     * Becomes true only when ICE reports CONNECTED; nothing here sets it back to false.
     */
    public boolean isConnected;
    /**
     * Tracks whether the capturer is running; the camera button flips it only when a capturer
     * exists.
     */
    public boolean isCameraOn = true;

    public ReportDialog.Builder reportDialogBuilder;
    public AudioSwitch audioSwitch;
    /**
     * Window flags are added before super.onCreate and setContentView, so the window is built with
     * them from the start. The permission result goes to PermissionListener, and the audio routing
     * is started by hand before the first frame of the call.
     */
    @Override

    public void onCreate(Bundle savedInstanceState) {
        // FLAG_SECURE keeps the call out of screenshots and out of non-secure displays.
        getWindow().setFlags(FLAG_SECURE, FLAG_SECURE);
        getWindow().addFlags(FLAG_KEEP_SCREEN_ON);
        // Together with the next two flags, this lets the call screen appear over the lock screen
        // and wake the display.
        getWindow().addFlags(FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(FLAG_SHOW_WHEN_LOCKED);
        getWindow().addFlags(FLAG_TURN_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_mainscreen_act);
        localVideoView = findViewById(R.id.localVideoView);
        remoteVideoView = findViewById(R.id.remoteVideoView);
        callerNameView = findViewById(R.id.callerName);
        hangUpButton = findViewById(R.id.ibHangUp);
        callTimer = findViewById(R.id.timer_chronometer_action_bar);
        switchCameraButton = findViewById(R.id.ibSwitch);
        muteButton = findViewById(R.id.ibMute);
        cameraToggleButton = findViewById(R.id.ibCameraDisable);
        reportUserView = findViewById(R.id.report_user);
        iceServers = new ArrayList<>();
        Dexter
                .withActivity(this)
                .withPermissions(CAMERA, RECORD_AUDIO)
                .withListener(new PermissionListener(this))
                .check();
        audioSwitch = new AudioSwitch(getApplicationContext());
        // AudioManager's microphone mute applies to the whole device, so the call starts unmuted
        // whatever state was left before.
        audioSwitch.getAudioManagerHolder().getAudioManager().setMicrophoneMute(false);
        // A no-op listener; returning Unit.INSTANCE satisfies the Kotlin function type the setter
        // expects.
        audioSwitch.setAudioDeviceChangeListener((devices, selected) -> Unit.INSTANCE);
        // Device receivers are registered only when not already started or activated
        if (audioSwitch.getState() != AudioSwitch.State.STOPPED) {
            audioSwitch.getLogger().debug("AudioSwitch", "Redundant start() invocation while already in the started or activated state");
        } else {
            // The Bluetooth receiver is optional; when present it gets a HEADSET profile proxy and
            // listens for both connection-state and audio-state broadcasts.
            BluetoothHeadsetReceiver bluetoothHeadsetReceiver = audioSwitch.getBluetoothHeadsetReceiver();
            if (bluetoothHeadsetReceiver != null) {
                bluetoothHeadsetReceiver.setHeadsetListener(audioSwitch.getHeadsetListener());
                bluetoothHeadsetReceiver.getBluetoothAdapter().getProfileProxy(bluetoothHeadsetReceiver.getContext(),
                        bluetoothHeadsetReceiver, BluetoothProfile.HEADSET);
                bluetoothHeadsetReceiver.getContext().registerReceiver(bluetoothHeadsetReceiver,
                        new IntentFilter("android.bluetooth.headset.profile.action.CONNECTION_STATE_CHANGED"));
                bluetoothHeadsetReceiver.getContext().registerReceiver(bluetoothHeadsetReceiver,
                        new IntentFilter("android.bluetooth.headset.profile.action.AUDIO_STATE_CHANGED"));
            }
            // Wired headsets are watched through the HEADSET_PLUG broadcast.
            WiredDeviceReceiver wiredDeviceReceiver = audioSwitch.getWiredDeviceReceiver();
            wiredDeviceReceiver.setDeviceListener(audioSwitch.getDeviceListener());
            wiredDeviceReceiver.getContext().registerReceiver(wiredDeviceReceiver,
                    new IntentFilter("android.intent.action.HEADSET_PLUG"));
            // The device list is built before the state becomes STARTED, so a later pass through
            // this block sees a non-STOPPED state and does not register the receivers a second
            // time.
            audioSwitch.enumerateDevices(null);
            audioSwitch.setState(AudioSwitch.State.STARTED);
        }
        // Runs on both branches, so audio is activated even when the receivers were already
        // registered.
        audioSwitch.activate();

        if (peerConnection != null) {
            peerConnection.createAnswer(new CreateAnswerObserver(this, lclans()), new MediaConstraints());
        }

        adjustLocalVideoLayout();
    }

    /**
     * Sizes the local preview to 27.5% of the screen width at a 2:3 ratio; for a 1080 px wide
     * screen, width = 297.0 → 297 px and height = 297.0 / 2 × 3 = 445.5 → 445 px. It runs again
     * after a remote answer.
     */
    public final void adjustLocalVideoLayout() {
        double width = getResources().getDisplayMetrics().widthPixels * 0.275;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) localVideoView.getLayoutParams();
        layoutParams.width = (int) width;
        layoutParams.height = (int) (width / 2.0 * 3.0);
        localVideoView.setLayoutParams(layoutParams);
    }

    /**
     * Mutes through AudioManager rather than the WebRTC audio track, so the device microphone
     * stays muted until releaseResources sets it back to false.
     */
    public final void setMicrophoneMuted(boolean on) {
        audioSwitch.getAudioManagerHolder().getAudioManager().setMicrophoneMute(on);
    }

    /**
     * Work is posted to the UI thread, so signaling is handled on the same thread as clicks and
     * lifecycle calls. Each branch compares the typ() field with a constant, a message of any
     * other type is ignored, and a missing field raises JSONException, which is only logged.
     */
    public void onSignalingMessage(JSONObject message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (message.getString(typ()).equals(cdate())) {
                        addRemoteIceCandidate(SGVCMainCallScreenAct.this, message);
                    } else if (message.getString(typ()).equals(ans())) {
                        handleRemoteAnswer(SGVCMainCallScreenAct.this, message);
                    } else if (message.getString(typ()).equals(rjc())) {
                        endCallFromRemote(SGVCMainCallScreenAct.this);
                    } else if (message.getString(typ()).equals(rfc())) {
                        // The connection is rebuilt before sendOffer because sendOffer uses
                        // whatever peerConnection holds at that moment.
                        recreatePeerConnection(SGVCMainCallScreenAct.this);
                        sendOffer(SGVCMainCallScreenAct.this, message.getString(onam()));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public static void recreatePeerConnection(SGVCMainCallScreenAct act) {
        act.createPeerConnection();
    }

    @Override
    public void onBackPressed() {
        // A back press never leaves the call directly: "Yes" sends endCall to callerId and then
        // releases resources, which also finishes the activity, while "No" only closes the dialog.
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AlertDialog);
        alertDialogBuilder.setTitle("End Call");
        alertDialogBuilder
                .setMessage("Do you really want to end this call?")
                .setCancelable(true)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                        CallSignaler.getInstance().endCall(callerId);
                        releaseResources();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    /**
     * Creates the EGL context that the renderers, the codec factories and the capture thread in
     * startCall all share, so startCall calls it first. It also registers this screen with
     * CallSignaler, which lets signaling messages reach onSignalingMessage.
     */
    public final void initVideoViews() {
        eglBase = EglBase.create();
        localVideoView.init(eglBase.getEglBaseContext(), null);
        remoteVideoView.init(eglBase.getEglBaseContext(), null);
        localVideoView.setZOrderMediaOverlay(true);
        remoteVideoView.setZOrderMediaOverlay(true);
        switchCameraButton.setOnClickListener(this);
        reportUserView.setOnClickListener(this);
        hangUpButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        cameraToggleButton.setOnClickListener(this);
        CallSignaler.getInstance().setCallListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog is kept in the static ReportDialog.dialog, so onDestroy can dismiss it if
            // it is still open.
            case R.id.report_user: {
                reportDialogBuilder = new ReportDialog.Builder(this);
                reportDialogBuilder.setCancelable(true);
                reportDialogBuilder.setReportListener(new ReportUserHandler(this));
                ReportDialog.Builder builder = reportDialogBuilder;
                ReportDialog.dialog = new Dialog(builder.getContext());
                ReportDialog.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ReportDialog.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ReportDialog.dialog.setCancelable(builder.isCancelable());
                ReportDialog.dialog.setContentView(R.layout.report_u_call);
                RelativeLayout reportIssue0 = ReportDialog.dialog.findViewById(R.id.report_issue_0);
                RelativeLayout reportIssue1 = ReportDialog.dialog.findViewById(R.id.report_issue_1);
                RelativeLayout reportIssue2 = ReportDialog.dialog.findViewById(R.id.report_issue_2);
                RelativeLayout reportIssue3 = ReportDialog.dialog.findViewById(R.id.report_issue_3);
                // The four report rows get listeners only when a report listener is set, which the
                // lines above always do.
                if (builder.getReportListener() != null) {
                    reportIssue0.setOnClickListener(new ReportIssueListener0(builder));
                    reportIssue1.setOnClickListener(new ReportIssueListener1(builder));
                    reportIssue2.setOnClickListener(new ReportIssueListener2(builder));
                    reportIssue3.setOnClickListener(new ReportIssueListener3(builder));
                }
                ReportDialog.dialog.show();
                new ReportDialog(builder);
            }
            break;
            case R.id.ibSwitch: {
                // Only camera capturers can switch lenses; with no capturer, or one of another
                // kind, the button does nothing.
                if (videoCapturer instanceof CameraVideoCapturer) {
                    ((CameraVideoCapturer) videoCapturer).switchCamera(new CameraSwitchListener(this));
                }
                break;
            }
            case R.id.ibCameraDisable: {
                // With no capturer, isCameraOn and the button look stay as they are.
                if (isCameraOn) {
                    if (videoCapturer != null) {
                        isCameraOn = false;
                        cameraToggleButton.setBackgroundResource(R.drawable.given_option_choice);
                        try {
                            videoCapturer.stopCapture();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    if (videoCapturer != null) {
                        isCameraOn = true;
                        cameraToggleButton.setBackgroundResource(R.drawable.given_option_notchoice);
                        // Restarts capture at 1280×720 and 30 fps.
                        videoCapturer.startCapture(1280, 720, 30);
                    }
                }
                break;
            }
            case R.id.ibMute: {
                if (!isMuted) {
                    muteButton.setBackgroundResource(R.drawable.given_option_choice);
                    isMuted = true;
                    setMicrophoneMuted(true);
                } else {
                    muteButton.setBackgroundResource(R.drawable.given_option_notchoice);
                    isMuted = false;
                    setMicrophoneMuted(false);
                }
                break;
            }
            case R.id.ibHangUp: {
                // The server is told first, then media is freed; releaseResources also finishes
                // the activity.
                CallSignaler.getInstance().endCall(callerId);
                releaseResources();
                break;
            }
            default:
                break;
        }
    }

    /**
     * Order matters: initVideoViews creates the EGL context used below, the ICE servers must be in
     * the list before any createPeerConnection, and PeerConnectionFactory.initialize must run
     * before the factory builder.
     */
    public static void startCall(SGVCMainCallScreenAct act) {
        act.initVideoViews();
        PeerConnection.IceServer localServer = PeerConnection.IceServer.builder(wsturi()).createIceServer();
        act.iceServers.add(localServer);
        PeerConnection.IceServer turnServer = PeerConnection.IceServer.builder(wturi()).setUsername(wun()).setPassword(wpwd()).createIceServer();
        act.iceServers.add(turnServer);
        PeerConnectionFactory.InitializationOptions initializationOptions = PeerConnectionFactory.InitializationOptions.builder(act).createInitializationOptions();
        PeerConnectionFactory.initialize(initializationOptions);
        PeerConnectionFactory.Options options = new PeerConnectionFactory.Options();
        // The two true flags enable the Intel VP8 encoder and H.264 High Profile in the default
        // encoder factory.
        DefaultVideoEncoderFactory defaultVideoEncoderFactory = new DefaultVideoEncoderFactory(act.eglBase.getEglBaseContext(), true, true);
        DefaultVideoDecoderFactory defaultVideoDecoderFactory = new DefaultVideoDecoderFactory(act.eglBase.getEglBaseContext());
        act.peerConnectionFactory = PeerConnectionFactory.builder()
                .setOptions(options)
                .setVideoEncoderFactory(defaultVideoEncoderFactory)
                .setVideoDecoderFactory(defaultVideoDecoderFactory)
                .createPeerConnectionFactory();
        act.audioConstraints = new MediaConstraints();
        VideoCapturer videoCapturerAndroid;
        // Camera2 is used where the device supports it; Camera1Enumerator(false) captures without
        // textures.
        if (Camera2Enumerator.isSupported(act)) {
            videoCapturerAndroid = act.selectCamera(new Camera2Enumerator(act));
        } else {
            videoCapturerAndroid = act.selectCamera(new Camera1Enumerator(false));
        }

        // selectCamera returns null when no device yields a capturer; then no video source, track
        // or preview is set up.
        if (videoCapturerAndroid != null) {
            // The capture thread shares the EGL context, so captured frames can be drawn by the
            // preview renderer.
            SurfaceTextureHelper surfaceTextureHelper = SurfaceTextureHelper.create("CaptureThread", act.eglBase.getEglBaseContext());
            if (act.peerConnectionFactory != null) {
                act.videoSource = act.peerConnectionFactory.createVideoSource(videoCapturerAndroid.isScreencast());
            }

            if (act.videoSource != null) {
                videoCapturerAndroid.initialize(surfaceTextureHelper, act.getApplicationContext(), act.videoSource.getCapturerObserver());
            }

            if (act.peerConnectionFactory != null) {
                act.localVideoTrack = act.peerConnectionFactory.createVideoTrack("100", act.videoSource);
            }
            // Captures at 1080×720 and 30 fps; the preview is mirrored, as selectCamera tries
            // front cameras first.
            videoCapturerAndroid.startCapture(1080, 720, 30);
            act.localVideoView.setVisibility(View.VISIBLE);
            if (act.localVideoTrack != null) {
                act.localVideoTrack.addSink(act.localVideoView);
            }
            act.localVideoView.setMirror(true);
        }

        if (act.peerConnectionFactory != null) {
            // The audio source and track are built whether or not a camera was found; "100", "101"
            // and the stream id "102" are fixed labels.
            act.audioSource = act.peerConnectionFactory.createAudioSource(act.audioConstraints);
            act.audioTrack = act.peerConnectionFactory.createAudioTrack("101", act.audioSource);
        }

        // The init() extra decides the side; when it is missing the default false takes the callee
        // path.
        boolean isCaller = act.getIntent().getBooleanExtra(init(), false);
        if (isCaller) {
            act.callerId = act.getIntent().getIntExtra(cuid(), 0);
            act.remoteName = act.getIntent().getStringExtra(cuname());
            String remotePicUrl = act.getIntent().getStringExtra(cuimg());
            CallSignaler.getInstance();
            JsonObject request = new JsonObject();
            request.addProperty(typ(), nc());
            request.addProperty(opuid(), act.callerId);
            // The call request goes out only when the socket exists; with no socket nothing is
            // sent and the screen waits.
            Socket socket = CallSignaler.socket;
            if (socket != null) {
                socket.emit(nc(), request);
            }
        } else {
            String callJsonStr = (act.getIntent().getStringExtra(rtcjsn()));
            JSONObject callJsonData = null;
            try {
                callJsonData = new JSONObject(callJsonStr);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                // The offer SDP is nested as a JSON string under ofr(); the peer connection is
                // built before its remote description is set, because setRemoteDescription needs a
                // connection to act on.
                JSONObject offer = new JSONObject(callJsonData.getString(ofr()));
                act.callerId = callJsonData.getInt(opuid());
                act.createPeerConnection();
                if (act.peerConnection != null) {
                    act.peerConnection.setRemoteDescription(new SdpObserverAdapter(lsr()), new SessionDescription(SessionDescription.Type.OFFER,
                            offer.getString(sdp())));
                }
                String remotePicUrl = callJsonData.getString(picurl());
                act.remoteName = callJsonData.getString(onam());
                act.callId = callJsonData.getString(callid());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Shows the remote name on both paths; for a caller it comes from the intent extra
        // cuname().
        act.callerNameView.setText(act.remoteName);

    }

    public static void sendOffer(SGVCMainCallScreenAct act, String remote) {
        // The offer asks for audio and video through two mandatory constraints set to "true";
        // CreateOfferObserver receives the label lclofr() and the remote name.
        act.offerConstraints = new MediaConstraints();
        act.offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair(offraudio(), "true"));
        act.offerConstraints.mandatory.add(new MediaConstraints.KeyValuePair(offrvedio(), "true"));
        if (act.peerConnection != null) {
            act.peerConnection.createOffer(new CreateOfferObserver(act, lclofr(), remote), act.offerConstraints);
        }
    }

    /**
     * Each call replaces peerConnection with a fresh connection and attaches a new local stream to
     * it, so it is used both for the callee's first connection and for a rebuild on rfc().
     */
    public final void createPeerConnection() {
        PeerConnection.RTCConfiguration configuration = new PeerConnection.RTCConfiguration(iceServers);
        // Only non-TCP candidates are gathered, all media share one transport with RTCP muxed on
        // it, gathering continues after the first candidates, and the DTLS certificate uses ECDSA.
        configuration.tcpCandidatePolicy = PeerConnection.TcpCandidatePolicy.DISABLED;
        configuration.bundlePolicy = PeerConnection.BundlePolicy.MAXBUNDLE;
        configuration.rtcpMuxPolicy = PeerConnection.RtcpMuxPolicy.REQUIRE;
        configuration.continualGatheringPolicy = PeerConnection.ContinualGatheringPolicy.GATHER_CONTINUALLY;
        configuration.keyType = PeerConnection.KeyType.ECDSA;
        if (peerConnectionFactory != null) {
            peerConnection = peerConnectionFactory.createPeerConnection(configuration, new PeerConnectionObserverAdapter(lpc()) {
                @Override
                public void onAddStream(MediaStream mediaStream) {
                    // Fires for remote streams, matching the stream-based addStream used for the
                    // local side.
                    onRemoteStreamAdded(SGVCMainCallScreenAct.this, mediaStream);
                }

                @Override
                public void onIceCandidate(IceCandidate iceCandidate) {
                    try {
                        // The candidate is sent with the same three keys that
                        // addRemoteIceCandidate reads on the other end.
                        JSONObject message = new JSONObject();
                        message.put(sdp(), iceCandidate.sdp);
                        message.put(sdpind(), iceCandidate.sdpMLineIndex);
                        message.put(sdpmd(), iceCandidate.sdpMid);
                        CallSignaler.getInstance().sendMessage(message, callerId);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onIceConnectionChange(PeerConnection.IceConnectionState c) {
                    // ICE callbacks come from a WebRTC thread, so view changes are posted to the
                    // UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (c) {
                                case CONNECTED: {
                                    callTimer.setVisibility(View.VISIBLE);
                                    // The base is set to now, so the timer counts from zero at the
                                    // moment ICE connects; the controls stay hidden until then.
                                    callTimer.setBase(SystemClock.elapsedRealtime());
                                    callTimer.start();
                                    muteButton.setVisibility(View.VISIBLE);
                                    reportUserView.setVisibility(View.VISIBLE);
                                    isConnected = true;
                                    switchCameraButton.setVisibility(View.VISIBLE);
                                    cameraToggleButton.setVisibility(View.VISIBLE);
                                    break;
                                }
                                default: {
                                    // Not yet connected
                                    break;
                                }
                            }
                        }
                    });
                }
            });
        }

        MediaStream mediaStream = null;
        if (peerConnectionFactory != null) {
            mediaStream = peerConnectionFactory.createLocalMediaStream("102");
        }

        if (mediaStream != null) {
            // The audio track comes from startCall, which must have run first.
            mediaStream.addTrack(audioTrack);
            // With no camera there is no local video track, and the call goes on with audio only.
            if (localVideoTrack != null) {
                mediaStream.addTrack(localVideoTrack);
            }
            if (peerConnection != null) {
                peerConnection.addStream(mediaStream);
            }
        }
    }

    /**
     * Expects the stream to carry at least one video track; only the first one is shown, and
     * ShowRemoteVideoRunnable draws it on the UI thread.
     */
    public static void onRemoteStreamAdded(SGVCMainCallScreenAct act, MediaStream stream) {
        VideoTrack remoteVideoTrack = stream.videoTracks.get(0);
        act.runOnUiThread(new ShowRemoteVideoRunnable(act, remoteVideoTrack));
    }

    /**
     * The candidate arrives as a JSON string nested under the cdate() key and is read with the
     * same sdpmd(), sdpind() and sdp() keys that onIceCandidate writes; any failure is only
     * logged.
     */
    public static void addRemoteIceCandidate(SGVCMainCallScreenAct act, JSONObject message) {
        try {
            JSONObject candidate = new JSONObject(message.getString(cdate()));
            if (act.peerConnection != null) {
                act.peerConnection.addIceCandidate(new IceCandidate(candidate.getString(sdpmd()), candidate.getInt(sdpind()), candidate.getString(sdp())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A remote rejection gets the same cleanup as a local hang-up but sends no endCall back.
     */
    public static void endCallFromRemote(SGVCMainCallScreenAct act) {
        act.releaseResources();
    }

    /**
     * peerConnection and videoCapturer are set to null after release, so when onDestroy runs this
     * again after a hang-up those two steps are skipped. The microphone mute is reset because it
     * applies to the whole device, and finish closes the screen.
     */
    public final void releaseResources() {
        try {
            if (peerConnectionFactory != null) {
                peerConnectionFactory.stopAecDump();
            }
            if (peerConnection != null) {
                peerConnection.close();
                peerConnection = null;
            }
            if (videoCapturer != null) {
                videoCapturer.stopCapture();
                videoCapturer.dispose();
                videoCapturer = null;
            }
            if (audioSwitch != null) {
                audioSwitch.stop();
            }
            localVideoView.release();
            remoteVideoView.release();
            setMicrophoneMuted(false);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The answer SDP is nested under ofr(), as the offer is. The session type is taken from the
     * message's typ() field in lowercase, because fromCanonicalForm matches lowercase names such
     * as "answer". The local preview is then sized again.
     */
    public static void handleRemoteAnswer(SGVCMainCallScreenAct act, JSONObject message) {
        try {
            act.callId = message.getString(callid());
            JSONObject answerJson = new JSONObject(message.getString(ofr()));
            if (act.peerConnection != null) {
                act.peerConnection.setRemoteDescription(new SdpObserverAdapter(lsr()),
                        new SessionDescription(SessionDescription.Type.fromCanonicalForm(message.getString(typ()).toLowerCase()),
                                answerJson.getString(sdp())));
            }

            act.adjustLocalVideoLayout();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Tries front-facing cameras first and the rest after, skipping any device whose capturer
     * comes back null. It also stores the result in videoCapturer, where the camera buttons and
     * releaseResources reach it, and returns null when no device gives a capturer.
     */
    public final VideoCapturer selectCamera(CameraEnumerator cameraEnumerator) {
        String[] deviceNames = cameraEnumerator.getDeviceNames();
        for (String deviceName : deviceNames) {
            if (cameraEnumerator.isFrontFacing(deviceName)) {
                videoCapturer = cameraEnumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        for (String deviceName : deviceNames) {
            if (!cameraEnumerator.isFrontFacing(deviceName)) {
                videoCapturer = cameraEnumerator.createCapturer(deviceName, null);
                if (videoCapturer != null) {
                    return videoCapturer;
                }
            }
        }

        return null;
    }

    @Override
    public void onDestroy() {
        // The dialog is dismissed only if this screen opened one, since reportDialogBuilder is set
        // only by the report click.
        if (reportDialogBuilder != null) {
            Dialog dialog = ReportDialog.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
        // A screen destroyed without a hang-up still stops the camera, the connection and the
        // audio routing.
        releaseResources();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // IronSource expects the activity's pause and resume to be passed on to it.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
