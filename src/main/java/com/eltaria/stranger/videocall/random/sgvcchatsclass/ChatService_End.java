/*
 * Background service that owns the static MQTT client for the text chat. onStartCommand connects
 * or re-announces, connectComplete subscribes and publishes this user's profile, and
 * messageArrived writes incoming profiles and messages into the chat database, then broadcasts the
 * refresh that the chat home screen listens for.
 */
package com.eltaria.stranger.videocall.random.sgvcchatsclass;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.IBinder;
import android.text.TextUtils;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.core.chat.AppState;
import com.eltaria.stranger.videocall.random.core.chat.ChatDbHelper;
import com.eltaria.stranger.videocall.random.device.DeviceInfo;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

/**
 * Keeps the text chat's MQTT connection. Each user listens on the topic named by its own uuid and
 * announces its profile, retained, on "users/" + uuid, so every user learns of the others.
 */
public class ChatService_End extends Service implements MqttCallbackExtended {

    public static MqttAsyncClient mqttClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The id comes from DeviceInfo, which BaseApplication fills before any service is created.
        AppState.uuid = DeviceInfo.uuid;
        AppState.connection = this;
    }

    /** Connects, or, when already connected, announces the profile again (it may have changed). */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mqttClient != null && mqttClient.isConnected()) {
            announce();
        } else {
            reconnect(false);
        }
        // START_STICKY has the system recreate the service after it is killed; the intent may then
        // be null, and this method never reads it.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        closeClient();
        // Only the current instance clears the shared reference, so a newer instance is left in
        // place.
        if (AppState.connection == this) {
            AppState.connection = null;
        }
    }

    /** Opens a new connection unless one is up; force replaces a connected client too. */
    public void reconnect(boolean force) {
        if (!force && mqttClient != null && mqttClient.isConnected()) {
            return;
        }
        closeClient();
        try {
            // The uuid doubles as the MQTT client id, and memory persistence keeps in-flight
            // messages only for the life of this process.
            MqttAsyncClient client = new MqttAsyncClient(CipherClient.chatbroker(), AppState.uuid, new MemoryPersistence());
            client.setCallback(this);
            MqttConnectOptions options = new MqttConnectOptions();
            // With automatic reconnect the library reconnects after a loss and calls
            // connectComplete again with reconnect set to true.
            options.setAutomaticReconnect(true);
            // Stored before connect so that connectComplete, which reads the static field, finds
            // this client. If connect throws, the unconnected client stays stored and the next
            // reconnect closes it.
            mqttClient = client;
            client.connect(options);
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private static void closeClient() {
        MqttAsyncClient client = mqttClient;
        // The field is cleared first so that send and new connections stop using the client being
        // shut down.
        mqttClient = null;
        if (client != null) {
            try {
                if (client.isConnected()) {
                    // Zero quiesce time and a 1000 ms disconnect timeout; close(true) then
                    // releases the client even with work pending.
                    client.disconnectForcibly(0, 1000);
                }
                client.close(true);
            } catch (MqttException e) {
                e.printStackTrace();
            }
        }
    }

    public static void send(String topic, String payload, int qos, boolean retained) throws MqttException {
        // Throws NullPointerException when no client is stored, and MqttException from the
        // library.
        mqttClient.publish(topic, payload.getBytes(StandardCharsets.UTF_8), qos, retained);
    }

    /** Publishes nm, ctr and gndr once a profile is saved. */
    public void announce() {
        String name = TransferThreadPool.getPreference(this, "nm", "");
        // Nothing is published until a name is saved, which the chat home screen asks for on first
        // run.
        if (TextUtils.isEmpty(name)) {
            return;
        }
        try {
            JSONObject profile = new JSONObject();
            profile.put("uuid", AppState.uuid);
            profile.put("nm", name);
            profile.put("ctr", TransferThreadPool.getPreference(this, "ctr", ""));
            profile.put("gndr", TransferThreadPool.getPreference(this, "gndr", "1"));
            // QoS 1 and retained: the broker keeps the last profile on each users/ topic and hands
            // every stored one to a client that subscribes to users/+.
            send("users/" + AppState.uuid, profile.toString(), 1, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        try {
            // The topics are subscribed on every connect, reconnects included, because the default
            // clean session drops subscriptions; the wildcard also matches this user's own topic.
            mqttClient.subscribe(new String[]{AppState.uuid, "users/+"}, new int[]{1, 1});
        } catch (Exception e) {
            e.printStackTrace();
        }
        announce();
    }

    @Override
    public void connectionLost(Throwable cause) {
    }

    /**
     * A profile updates the sender's row in "users"; a chat message {"c":"ch","ms":…,"uuid":…}
     * is stored as received and unread, and both are broadcast as CONNECTION_CHAT_REFRESH.
     */
    @Override
    public void messageArrived(String topic, MqttMessage message) {
        try {
            JSONObject data = new JSONObject(new String(message.getPayload(), StandardCharsets.UTF_8));
            String from = data.getString("uuid");
            // Drops this user's own profile echoed back through users/+; a payload without uuid
            // throws and is dropped in the catch.
            if (from.equals(AppState.uuid)) {
                return;
            }
            ContentValues user = new ContentValues();
            String text = null;
            if (topic.startsWith("users/")) {
                user.put("name", data.getString("nm"));
                user.put("country", data.optString("ctr"));
                user.put("gender", data.optString("gndr"));
            } else if ("ch".equals(data.optString("c"))) {
                text = data.getString("ms");
                user.put("message", text);
                user.put("time", System.currentTimeMillis() + "");
            } else {
                return;
            }
            ChatDbHelper helper = new ChatDbHelper(this);
            SQLiteDatabase db = helper.getWritableDatabase();
            if (text != null) {
                // The sender's table is created first, so a message from an unknown contact can
                // still be stored.
                ChatDbHelper.createUserTable(db, from);
                ContentValues row = new ContentValues();
                row.put("type", "0");
                row.put("message", text);
                row.put("time", user.getAsString("time"));
                row.put("isread", 0);
                db.insert(ChatDbHelper.userTable(from), null, row);
            }
            // Update, then insert: a first message from a contact with no profile yet gives a row
            // with only uuid, message and time, and the name is filled in once the profile
            // arrives.
            if (db.update("users", user, "fuuid = ?", new String[]{from}) == 0) {
                user.put("fuuid", from);
                db.insert("users", null, user);
            }
            db.close();
            helper.close();

            Intent refresh = new Intent("CONNECTION_CHAT_REFRESH");
            // Delivered only within this package; the ms extra is present only for chat messages,
            // which lets receivers tell a message from a profile change.
            refresh.setPackage(getPackageName());
            refresh.putExtra("uuid", from);
            if (text != null) {
                refresh.putExtra("ms", text);
            }
            sendBroadcast(refresh);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
