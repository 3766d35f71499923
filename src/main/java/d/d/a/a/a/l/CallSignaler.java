/*
 * Keeps one process-wide signaling client. connect opens a Socket.IO connection, registers the
 * user on every connect event and stores the id the server returns. Incoming "message" events are
 * split: offers go to the SignalListener on the main thread, everything else goes to the
 * CallListener. The send methods all wrap a typed payload in a relay packet addressed to a numeric
 * user id, so connect must run first, because relay emits nothing while no connection exists.
 */
package d.d.a.a.a.l;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.eltaria.stranger.videocall.random.device.DeviceInfo;
import com.videochat.app.core.common.signaling.SignalListener;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.HashMap;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.SessionDescription;

/**
 * The video call's signaling over Socket.IO. The server gives each registered user an id and
 * relays offers, answers, candidates and hang-ups to another user's id as "message" events.
 */
public class CallSignaler {
    /**
     * Created lazily by getInstance and shared by every screen, so setting a listener on it
     * replaces the one set earlier.
     */
    public static CallSignaler instance;
    /** The open connection; the call screen sends its call request on it. */
    public static Socket socket;
    public Socket connection;
    public SignalListener listener;
    public CallListener callListener;
    private String username;
    private Context context;

    /**
     * Synchronized so that two threads making the first call cannot create two instances.
     */
    public static synchronized CallSignaler getInstance() {
        if (instance == null) {
            instance = new CallSignaler();
        }
        return instance;
    }

    /**
     * Opens the connection to the signaling address the splash stored (encrypted) under vcptcc, or
     * reuses the open one. Each (re)connect registers the name and device uuid; the id the server
     * answers is stored as "user_id". Returns null while no readable address is stored.
     */
    public Socket connect(String username, Activity activity) {
        // Stored before connecting because register, which runs on each connect event, reads the
        // name from this field; the application context is kept so the preference write in the
        // register ack does not hold the activity.
        this.username = username;
        context = activity.getApplicationContext();
        // The socket is built only once; later calls reuse it and only reconnect it.
        if (connection == null) {
            try {
                // Any exception while decrypting the stored address or building the socket returns
                // null and leaves connection null, so a later call tries again.
                String url = CryptoUtils.decrypt(activity.getSharedPreferences(activity.getPackageName(),
                        Context.MODE_PRIVATE).getString(CipherClient.vcptcc(), null));
                IO.Options options = new IO.Options();
                // forceNew gives this socket its own Socket.IO manager rather than one shared with
                // other sockets to the same address.
                options.forceNew = true;
                connection = IO.socket(url, options);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // Handlers are attached once, together with the socket; because registration hangs on
            // EVENT_CONNECT, every reconnect registers again.
            connection.on(Socket.EVENT_CONNECT, args -> register());
            connection.on("message", args -> onMessage(args[0]));
            socket = connection;
        }
        // Only an idle socket is told to connect, so repeated calls do not start a second
        // handshake.
        if (!connection.connected()) {
            connection.connect();
        }
        return connection;
    }

    public void setCallListener(CallListener callListener) {
        this.callListener = callListener;
    }

    private void register() {
        Map<String, Object> info = new HashMap<>();
        info.put("name", username);
        info.put("uuid", DeviceInfo.uuid);
        // The ack's first argument is the server-assigned id, taken through its string form: 42 or
        // "42" both store 42, while a non-numeric ack throws NumberFormatException inside the ack
        // callback and stores nothing.
        connection.emit("register", new Object[]{new JSONObject(info)}, args ->
                PreferenceManager.getDefaultSharedPreferences(context).edit()
                        .putInt("user_id", Integer.parseInt(String.valueOf(args[0]))).apply());
    }

    /**
     * An offer is an incoming call: the listener opens the call screen on the main thread. Every
     * other message belongs to the running call.
     */
    private void onMessage(Object data) {
        try {
            // The payload may arrive as a JSONObject or as text; anything else is parsed from its
            // string form, and text that is not JSON ends in the catch, so the message is dropped.
            JSONObject message = data instanceof JSONObject ? (JSONObject) data : new JSONObject(String.valueOf(data));
            // Only the message's type field decides the route: the offer marker opens a call, any
            // other value belongs to a running call.
            if (CipherClient.ofr().equals(message.optString(CipherClient.typ()))) {
                // Copied to a local so the posted task uses the listener present now, even if the
                // field changes before the task runs.
                SignalListener signalListener = listener;
                if (signalListener != null) {
                    // Socket.IO delivers events on its own thread; posting to the main looper lets
                    // the listener start screens and touch views.
                    new Handler(Looper.getMainLooper()).post(() -> signalListener.startCallScreen(message, true));
                }
            } else if (callListener != null) {
                callListener.onSignalingMessage(message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void sendOffer(SessionDescription desc, JSONObject json, int to, Boolean initiator, String remoteName) {
        // The packet's msg becomes {type key: offer marker, offer key: json as text}.
        relay(to, CipherClient.ofr(), CipherClient.ofr(), json.toString());
    }

    /**
     * The answer travels under the offer's key, where the caller reads it.
     */
    public void sendAnswer(SessionDescription desc, JSONObject json, int to) {
        relay(to, CipherClient.ans(), CipherClient.ofr(), json.toString());
    }

    public void sendMessage(JSONObject candidate, int to) {
        // Candidates use their own marker both as the type and as the key that holds the candidate
        // text.
        relay(to, CipherClient.cdate(), CipherClient.cdate(), candidate.toString());
    }

    public void endCall(int to) {
        // A hang-up carries only its type, because relay adds no value entry when the key is null.
        relay(to, CipherClient.rjc(), null, null);
    }

    /**
     * Builds {"to": to, "msg": {type entry, optional key: value}} and emits it as one "relay"
     * event; for example, to = 7 gives a packet whose "to" is 7. With no connection the packet is
     * discarded.
     */
    private void relay(int to, String type, String key, String value) {
        Map<String, Object> msg = new HashMap<>();
        msg.put(CipherClient.typ(), type);
        if (key != null) {
            msg.put(key, value);
        }
        Map<String, Object> packet = new HashMap<>();
        packet.put("to", to);
        packet.put("msg", msg);
        if (connection != null) {
            connection.emit("relay", new JSONObject(packet));
        }
    }
}
