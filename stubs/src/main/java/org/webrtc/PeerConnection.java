// Stand-in for WebRTC's PeerConnection (org.webrtc): generated SDP, a local candidate, then CONNECTED and a remote video stream; no media.
package org.webrtc;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PeerConnection {
    public enum TcpCandidatePolicy { ENABLED, DISABLED }

    public enum BundlePolicy { BALANCED, MAXBUNDLE }

    public enum RtcpMuxPolicy { NEGOTIATE, REQUIRE }

    public enum ContinualGatheringPolicy { GATHER_ONCE, GATHER_CONTINUALLY }

    public enum KeyType { RSA, ECDSA }

    /**
     * Only NEW and CONNECTED exist, so no failed, disconnected or closed state is ever reported,
     * unlike WebRTC's enum.
     */
    public enum IceConnectionState { NEW, CONNECTED }

    public interface Observer {
        void onIceCandidate(IceCandidate candidate);

        void onIceConnectionChange(IceConnectionState newState);

        void onAddStream(MediaStream stream);
    }

    public static class IceServer {
        public final String uri;
        public final String username;
        public final String password;

        IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }

        public static Builder builder(String uri) {
            return new Builder(uri);
        }

        public static class Builder {
            private final String uri;
            private String username = "";
            private String password = "";

            Builder(String uri) {
                this.uri = uri;
            }

            public Builder setUsername(String username) {
                this.username = username;
                return this;
            }

            public Builder setPassword(String password) {
                this.password = password;
                return this;
            }

            public IceServer createIceServer() {
                return new IceServer(uri, username, password);
            }
        }
    }

    public static class RTCConfiguration {
        public List<IceServer> iceServers;
        public TcpCandidatePolicy tcpCandidatePolicy = TcpCandidatePolicy.ENABLED;
        public BundlePolicy bundlePolicy = BundlePolicy.BALANCED;
        public RtcpMuxPolicy rtcpMuxPolicy = RtcpMuxPolicy.REQUIRE;
        public ContinualGatheringPolicy continualGatheringPolicy = ContinualGatheringPolicy.GATHER_ONCE;
        public KeyType keyType = KeyType.ECDSA;

        public RTCConfiguration(List<IceServer> iceServers) {
            this.iceServers = iceServers;
        }
    }

    private static final Random RANDOM = new Random();

    private final Observer observer;
    // Callbacks are posted, as the real library calls them from its own thread after the call returns.
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<MediaStream> localStreams = new ArrayList<>();
    private final long sessionId = RANDOM.nextLong() & Long.MAX_VALUE;
    private final String iceUfrag = Long.toHexString(RANDOM.nextLong());
    private final String icePwd = Long.toHexString(RANDOM.nextLong()) + Long.toHexString(RANDOM.nextLong());
    private int sdpVersion;
    private SessionDescription localDescription;
    private SessionDescription remoteDescription;
    private boolean gathered;
    private boolean remoteCandidateAdded;
    private boolean connected;
    private boolean closed;

    PeerConnection(Observer observer) {
        this.observer = observer;
    }

    public void createOffer(SdpObserver sdpObserver, MediaConstraints constraints) {
        // Ignores the constraints and always succeeds.
        SessionDescription offer = new SessionDescription(SessionDescription.Type.OFFER, sdp(true));
        post(() -> sdpObserver.onCreateSuccess(offer));
    }

    public void createAnswer(SdpObserver sdpObserver, MediaConstraints constraints) {
        if (remoteDescription == null || remoteDescription.type != SessionDescription.Type.OFFER) {
            post(() -> sdpObserver.onCreateFailure("No remote offer to answer"));
            return;
        }
        SessionDescription answer = new SessionDescription(SessionDescription.Type.ANSWER, sdp(false));
        post(() -> sdpObserver.onCreateSuccess(answer));
    }

    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription desc) {
        // Any description is accepted unparsed and reported as set; WebRTC rejects SDP it cannot
        // parse or apply.
        localDescription = desc;
        described(sdpObserver);
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription desc) {
        remoteDescription = desc;
        described(sdpObserver);
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        // The candidate's content is ignored and the result is always true; WebRTC returns false
        // when a candidate cannot be added.
        remoteCandidateAdded = true;
        checkConnected();
        return true;
    }

    public boolean addStream(MediaStream stream) {
        return localStreams.add(stream);
    }

    public void close() {
        // Only silences callbacks already posted or still to come; WebRTC's close also ends the
        // connection itself.
        closed = true;
    }

    private void described(SdpObserver sdpObserver) {
        post(sdpObserver::onSetSuccess);
        // One loopback host candidate on a port from 49152 to 65535, gathered once and only after
        // both descriptions are set; WebRTC gathers from real interfaces after the local
        // description alone.
        if (!gathered && localDescription != null && remoteDescription != null) {
            gathered = true;
            IceCandidate candidate = new IceCandidate("0", 0, "candidate:" + (RANDOM.nextInt(900000000) + 100000000)
                    + " 1 udp 2122260223 127.0.0.1 " + (49152 + RANDOM.nextInt(16384)) + " typ host ufrag " + iceUfrag);
            post(() -> observer.onIceCandidate(candidate));
        }
        checkConnected();
    }

    private void checkConnected() {
        // Connects with no connectivity check, and the remote stream always has one video track
        // and no audio, whatever was negotiated.
        if (gathered && remoteCandidateAdded && !connected) {
            connected = true;
            MediaStream remote = new MediaStream("remote");
            remote.videoTracks.add(new VideoTrack("remote-video"));
            post(() -> observer.onIceConnectionChange(IceConnectionState.CONNECTED));
            post(() -> observer.onAddStream(remote));
        }
    }

    private void post(Runnable callback) {
        handler.post(() -> {
            if (!closed) {
                callback.run();
            }
        });
    }

    private String sdp(boolean offer) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(sessionId).append(' ').append(++sdpVersion)
                .append(" IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        int mid = 0;
        for (MediaStream stream : localStreams) {
            for (AudioTrack track : stream.audioTracks) {
                media(sdp, "audio 9 UDP/TLS/RTP/SAVPF 111", "111 opus/48000/2", mid++, stream, track, offer);
            }
            for (VideoTrack track : stream.videoTracks) {
                media(sdp, "video 9 UDP/TLS/RTP/SAVPF 96", "96 VP8/90000", mid++, stream, track, offer);
            }
        }
        return sdp.toString();
    }

    private void media(StringBuilder sdp, String line, String rtpmap, int mid, MediaStream stream,
                       MediaStreamTrack track, boolean offer) {
        sdp.append("m=").append(line).append("\r\nc=IN IP4 0.0.0.0\r\na=mid:").append(mid)
                .append("\r\na=ice-ufrag:").append(iceUfrag).append("\r\na=ice-pwd:").append(icePwd)
                .append("\r\na=setup:").append(offer ? "actpass" : "active")
                .append("\r\na=sendrecv\r\na=msid:").append(stream.id).append(' ').append(track.id)
                .append("\r\na=rtpmap:").append(rtpmap).append("\r\n");
    }
}
