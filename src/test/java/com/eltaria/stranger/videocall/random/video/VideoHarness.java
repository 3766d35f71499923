/*
 * Shared base for the video tests. Before each test, setUpVideo stores the encrypted server
 * addresses taken from system properties, grants camera and microphone, and hooks a listener onto
 * the app's Volley queue that records every queued request in requests. After each test,
 * disconnectAll unhooks that listener, disconnects every Phone and CallSignaler's connection, and
 * clears CallSignaler's statics. Phone is a Socket.IO client registered on the signaling server;
 * its messages collect in an inbox that next reads. The remaining helpers wait for the app's
 * server id or for a request by path, and read the text of the latest dialog.
 */
package com.eltaria.stranger.videocall.random.video;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCSearchAct;
import com.eltaria.stranger.videocall.random.testsupport.AppHarness;

import d.d.a.a.a.l.CallSignaler;

import io.socket.client.IO;
import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;

/**
 * The video tests' common ground: the server addresses stored as the splash stores them, camera and
 * microphone granted, the requests the app queues, and a second user ("the other phone").
 */
public abstract class VideoHarness extends AppHarness {
    /**
     * Written from whichever thread queues a request; awaitRequest reads it under the same lock.
     */
    protected final List<Request<?>> requests = new ArrayList<>();
    private final RequestQueue.RequestEventListener recorder = (request, event) -> {
        // Only the queued event is recorded, so each request appears once however it later
        // finishes.
        if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) {
            synchronized (requests) {
                requests.add(request);
            }
        }
    };
    /**
     * Every Phone made in a test, kept so they can all be disconnected afterwards.
     */
    private final List<Phone> phones = new ArrayList<>();

    @Before
    public void setUpVideo() {
        prefs().edit()
                .putString(CipherClient.livetalk(), CryptoUtils.encrypt(System.getProperty("cipher.ip")))
                .putString(CipherClient.vcptcc(), CryptoUtils.encrypt(System.getProperty(SIGNALING_URL)))
                .commit();
        shadowOf(app()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The listener goes on the queue that TransferThreadPool returns for the app;
        // disconnectAll removes it again so listeners do not pile up across tests.
        TransferThreadPool.getRequestQueue(app()).addRequestEventListener(recorder);
    }

    /** Leaves the server as it was: every user of this test disconnects. */
    @After
    public void disconnectAll() {
        TransferThreadPool.getRequestQueue(app()).removeRequestEventListener(recorder);
        for (Phone phone : phones) {
            phone.socket.disconnect();
        }
        // Nulling the statics afterwards means the next test starts with no CallSignaler instance
        // and no socket.
        if (CallSignaler.instance != null && CallSignaler.instance.connection != null) {
            CallSignaler.instance.connection.disconnect();
        }
        CallSignaler.instance = null;
        CallSignaler.socket = null;
    }

    protected static SharedPreferences prefs() {
        // The app's own preferences file, named after its package, which holds the server
        // addresses and flags; it is not the default preferences file that appId reads.
        return app().getSharedPreferences(app().getPackageName(), Context.MODE_PRIVATE);
    }

    /** The id the server gave the app, once it has registered. */
    protected static int appId() {
        // user_id stays 0 until registration has stored it, so the wait ends once the server's id
        // has arrived.
        await(() -> PreferenceManager.getDefaultSharedPreferences(app()).getInt("user_id", 0) > 0, 10000);
        return PreferenceManager.getDefaultSharedPreferences(app()).getInt("user_id", 0);
    }

    /** The queued request whose URL ends with the path, waiting for it. */
    protected Request<?> awaitRequest(String path) {
        // A one-element array, so the lambda can set the result.
        Request<?>[] found = new Request<?>[1];
        await(() -> {
            synchronized (requests) {
                for (Request<?> r : requests) {
                    // Matches the path suffix after a slash, so query strings are ignored; the
                    // loop keeps the last match, so a path requested twice returns the newer
                    // request.
                    if (Uri.parse(r.getUrl()).getPath().endsWith("/" + path)) {
                        found[0] = r;
                    }
                }
            }
            return found[0] != null;
        }, 10000);
        return found[0];
    }

    /** All the text of the dialog shown last, or "" when none is showing. */
    protected static String dialogText() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns "" so tests can call contains without a null check; a dismissed dialog counts as
        // none.
        if (dialog == null || !dialog.isShowing()) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), text);
        return text.toString();
    }

    /**
     * Walks the dialog's views depth-first, adding one line per TextView; buttons are TextViews,
     * so their labels are included.
     */
    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView) {
            text.append(((TextView) view).getText()).append('\n');
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    /** Taps Search; a tap that an interstitial took is followed by a second one. */
    protected static void tapSearch(SGVCSearchAct search) {
        search.splashImage.performClick();
        // The flag is read after the first tap, so a tap that showed an ad and set the flag is
        // repeated.
        if (search.prefs.getBoolean("adshownpref", false)) {
            search.splashImage.performClick();
        }
    }

    protected SGVCSearchAct openSearch() {
        return open(new Intent(app(), SGVCSearchAct.class).putExtra("self_username", "Ann"));
    }

    protected Phone phone(String name) throws Exception {
        // Added to phones so that disconnectAll closes it.
        Phone phone = new Phone(name);
        phones.add(phone);
        return phone;
    }

    /** The other user: a plain Socket.IO client speaking the signaling protocol. */
    protected static class Phone {
        final Socket socket;
        final int id;
        /**
         * nanoTime gives each phone a distinct uuid, which the server relays as the call id.
         */
        final String uuid = "phone-" + System.nanoTime();
        /**
         * Filled on the socket's thread and drained by next on the test thread.
         */
        final BlockingQueue<JSONObject> inbox = new LinkedBlockingQueue<>();

        Phone(String name) throws Exception {
            IO.Options options = new IO.Options();
            // forceNew gives each Phone its own connection instead of a shared manager.
            options.forceNew = true;
            socket = IO.socket(System.getProperty(SIGNALING_URL), options);
            CompletableFuture<Integer> registered = new CompletableFuture<>();
            // The listener is set before connect, so no early message is missed.
            socket.on("message", args -> inbox.add(toJson(args[0])));
            // Registration is sent on every connect; the ack carries the server's id, which may
            // come as a number or as text, hence String.valueOf and then parse.
            socket.on(Socket.EVENT_CONNECT, args -> socket.emit("register",
                    new Object[]{new JSONObject(Map.of("name", name, "uuid", uuid))},
                    ack -> registered.complete(Integer.parseInt(String.valueOf(ack[0])))));
            socket.connect();
            // Blocks for up to 10 s; a timeout throws, and the phone is not created.
            id = registered.get(10, TimeUnit.SECONDS);
        }

        private static JSONObject toJson(Object data) {
            try {
                // Messages may arrive as a JSONObject or as JSON text; anything else fails the
                // test with an AssertionError.
                return data instanceof JSONObject ? (JSONObject) data : new JSONObject(String.valueOf(data));
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        }

        /** Waits, running the app meanwhile, for the next message of this type; others are skipped. */
        JSONObject next(String type) {
            JSONObject[] got = new JSONObject[1];
            await(() -> {
                JSONObject m;
                // Messages of other types are dropped while searching, so a later next will not
                // see them.
                while ((m = inbox.poll()) != null) {
                    if (type.equals(m.optString(CipherClient.typ()))) {
                        got[0] = m;
                        return true;
                    }
                }
                return false;
            }, 10000);
            return got[0];
        }

        /**
         * Asks the server to start a call with the user of that id; the reply arrives in the inbox
         * as a message.
         */
        void call(int to) {
            socket.emit(CipherClient.nc(), new JSONObject(Map.of(CipherClient.typ(), CipherClient.nc(),
                    CipherClient.opuid(), to)));
        }

        /** Sends a message to a user as CallSignaler does: under its type, its body as JSON text. */
        void send(int to, String type, String key, JSONObject body) {
            Map<String, Object> msg = new java.util.HashMap<>();
            msg.put(CipherClient.typ(), type);
            // A null key sends only the type, as for CipherClient.rjc(); the body is read only
            // when a key is given.
            if (key != null) {
                msg.put(key, body.toString());
            }
            // The server's relay handler adds the sender's id, name and uuid before passing msg
            // on.
            socket.emit("relay", new JSONObject(Map.of("to", to, "msg", msg)));
        }
    }
}
