/*
 * Drives the chat screens end to end against the local broker. Each test saves or enters a
 * profile, lets the home start ChatService_End, and runs that service under Robolectric until its
 * MqttClient connects. A second MqttClient, built by otherPhone with a random id, plays the other
 * user: it records every arrival into otherGot and publishes a retained profile that the home then
 * lists. Messages from the app are read back with otherGot(topic), and messages to the app are
 * published on AppState.uuid. Stored state is checked with SQL on ChatDbHelper's database, and
 * stopChat has to run after every test because the broker keeps retained profiles between tests.
 */
package com.eltaria.stranger.videocall.random.sgvcchatsclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.core.chat.AppState;
import com.eltaria.stranger.videocall.random.core.chat.ChatDbHelper;
import com.eltaria.stranger.videocall.random.core.chat.ChatMessage;
import com.eltaria.stranger.videocall.random.core.dialogs.ReportDialogs;
import com.eltaria.stranger.videocall.random.sgvcactivities.SGVCMainAct;
import com.eltaria.stranger.videocall.random.testsupport.AppHarness;

import countrypicker.CountryInfo;
import countrypicker.CountryPickerDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.idik.lib.cipher.so.CipherClient;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The chat home, the profile and the message screen; a plain Paho client is the other phone. */
public class TextChatTest extends AppHarness {
    /**
     * Dashes are removed, leaving 32 hex characters. The value is both the other phone's MQTT
     * client id and the topic it listens on, and a fresh one per test keeps it apart from earlier
     * runs.
     */
    private final String otherId = UUID.randomUUID().toString().replace("-", "");
    /** Topic and payload of each message the other phone receives. */
    private final List<String[]> otherGot = new ArrayList<>();
    /**
     * Stays null until otherPhone runs; stopChat uses that to skip broker cleanup in tests that
     * never create it.
     */
    private MqttClient other;
    /**
     * Set by runChatService and destroyed first in stopChat, so the service's onDestroy runs
     * before the broker cleanup.
     */
    private ServiceController<ChatService_End> service;

    /**
     * Under MQTT, an empty retained payload removes the retained message on that topic, so neither
     * profile reaches the next test's subscribers. AppState.uuid is checked because a test may end
     * before the app has set it.
     */
    @After
    public void stopChat() throws Exception {
        if (service != null) {
            service.destroy();
        }
        if (other != null) {
            // the broker outlives the test: clear both retained profiles
            other.publish("users/" + otherId, new byte[0], 1, true);
            if (AppState.uuid != null) {
                other.publish("users/" + AppState.uuid, new byte[0], 1, true);
            }
            // A quiesce time of 0 and a 1000 ms limit end the connection without waiting for
            // in-flight deliveries.
            other.disconnectForcibly(0, 1000);
            other.close();
        }
    }

    /** The other phone: listens on its id and on the profiles, and announces its own profile. */
    private void otherPhone(String name) throws Exception {
        // Every client and topic setting here depends on the broker address that StandInRunner
        // puts into the system properties.
        other = new MqttClient(CipherClient.chatbroker(), otherId, new MemoryPersistence());
        other.setCallback(new MqttCallback() {
            @Override public void connectionLost(Throwable cause) { }
            @Override public void deliveryComplete(IMqttDeliveryToken token) { }
            // This runs on Paho's callback thread while the test thread reads the list, hence the
            // lock shared with otherGot(String).
            @Override public void messageArrived(String topic, MqttMessage m) {
                synchronized (otherGot) {
                    otherGot.add(new String[]{topic, new String(m.getPayload())});
                }
            }
        });
        other.connect();
        // Both subscriptions use QoS 1, and users/+ matches every profile topic one level down,
        // including the app's own.
        other.subscribe(new String[]{otherId, "users/+"}, new int[]{1, 1});
        // The profile is retained, so the home receives it even if it subscribes after this
        // publish; gndr 0 is what the message screen later shows as s_oppo_girl.
        other.publish("users/" + otherId, json("uuid", otherId, "nm", name, "ctr", "FR", "gndr", "0").getBytes(), 1, true);
    }

    /**
     * Returns the first payload recorded on the topic, not the latest, or null if none has
     * arrived. For example, otherGot("users/" + AppState.uuid) gives the app's first announcement.
     */
    private String otherGot(String topic) {
        synchronized (otherGot) {
            for (String[] m : otherGot) {
                if (m[0].equals(topic)) {
                    return m[1];
                }
            }
        }
        return null;
    }

    /**
     * Builds an object from alternating keys and values, so json("c", "ch", "ms", "hi") has c=ch
     * and ms=hi. An odd count throws ArrayIndexOutOfBoundsException when the last key is read.
     */
    private static String json(String... pairs) throws Exception {
        JSONObject o = new JSONObject();
        for (int i = 0; i < pairs.length; i += 2) {
            o.put(pairs[i], pairs[i + 1]);
        }
        return o.toString();
    }

    /**
     * Writes the same keys that the profile screen saves (name Me, country DE, gender 1). openChat
     * calls it before launching the home, whereas the first test shows the home opening the
     * profile screen while these are still unset.
     */
    private void saveProfile() {
        TransferThreadPool.putPreference(app(), "nm", "Me");
        TransferThreadPool.putPreference(app(), "ctr", "DE");
        TransferThreadPool.putPreference(app(), "gndr", "1");
    }

    /** Runs the service the home started, as Android would, until it is connected. */
    private void runChatService() {
        // Consumes the next started-service intent, so it must run after the home has started the
        // service. The test then waits on the static mqttClient because the connection completes
        // later than create and startCommand(0, 1) return.
        Intent started = shadowOf(app()).getNextStartedService();
        assertEquals(ChatService_End.class.getName(), started.getComponent().getClassName());
        service = Robolectric.buildService(ChatService_End.class, started).create().startCommand(0, 1);
        await(() -> ChatService_End.mqttClient != null && ChatService_End.mqttClient.isConnected(), 10000);
    }

    /** The row of the user in the home's list, or -1. */
    private static int row(SGVCNewChatAct home, String uuid) {
        // A linear scan of home.users comparing each uuid entry; the argument must not be null,
        // since equals is called on it.
        for (int i = 0; i < home.users.size(); i++) {
            if (uuid.equals(home.users.get(i).get("uuid"))) {
                return i;
            }
        }
        return -1;
    }

    /** Saved profile, home, service, the other phone announced: opens the conversation with it. */
    private SGVCMsgScreenAct openChat() throws Exception {
        // Order matters here. The home must queue the service before runChatService reads it, Bob
        // announces only once the app is connected, and the row click starts the message screen
        // that follow opens.
        saveProfile();
        SGVCNewChatAct home = launch(SGVCNewChatAct.class);
        runChatService();
        otherPhone("Bob");
        await(() -> row(home, otherId) >= 0, 10000);
        home.userList.performItemClick(null, row(home, otherId), 0);
        return follow(2000);
    }

    /**
     * Returns column 0 of the first row of an aggregate query, opening and closing its own
     * database handle on each call. Conversations live in one table per peer, named user followed
     * by the peer's id.
     */
    private static int count(String sql, String... args) {
        SQLiteDatabase db = new ChatDbHelper(app()).getReadableDatabase();
        try (Cursor c = db.rawQuery(sql, args)) {
            c.moveToFirst();
            return c.getInt(0);
        } finally {
            db.close();
        }
    }

    /**
     * Searches depth-first for a TextView whose whole text equals the string, so a longer message
     * containing it does not match.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first ListView in depth-first order, or null; the country picker caller relies
     * on its list being the first one found.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Runs every task already due on the paused main looper without advancing the clock.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void chatHomeOpensProfileFirstThenListsAnnouncedUsersAndOpensTheirChat() throws Exception {
        // msgchat leads to SGVCNewChatAct, which, with no saved profile, immediately starts
        // SGVCUserProfileAct.
        launch(SGVCMainAct.class).findViewById(R.id.msgchat).performClick();
        SGVCNewChatAct home = follow(10000);
        assertEquals(SGVCUserProfileAct.class.getName(), awaitStarted(2000).getComponent().getClassName());

        // The profile is stored directly rather than through that screen, and the service intent
        // queued by the home is still waiting.
        saveProfile();
        runChatService();
        otherPhone("Bob");
        // Waits for both directions: Bob listed at home, and the app's retained profile seen by
        // the other phone.
        await(() -> row(home, otherId) >= 0 && otherGot("users/" + AppState.uuid) != null, 10000);
        JSONObject announced = new JSONObject(otherGot("users/" + AppState.uuid));
        assertEquals("Me", announced.getString("nm"));
        assertEquals("DE", announced.getString("ctr"));
        assertEquals("1", announced.getString("gndr"));
        assertEquals("lists itself", -1, row(home, AppState.uuid));

        // The position is Bob's row and the id is 0; the started intent carries Bob's announced
        // fields unchanged as extras.
        home.userList.performItemClick(null, row(home, otherId), 0);
        Intent chat = awaitStarted(2000);
        assertEquals(SGVCMsgScreenAct.class.getName(), chat.getComponent().getClassName());
        assertEquals(otherId, chat.getStringExtra("uuid"));
        assertEquals("Bob", chat.getStringExtra("nm"));
        assertEquals("FR", chat.getStringExtra("ctr"));
        assertEquals("0", chat.getStringExtra("gndr"));
    }

    @Test
    public void profileSwapsGenderPicksCountryChecksInputAndSaves() {
        SGVCUserProfileAct profile = launch(SGVCUserProfileAct.class);
        // Choosing female swaps both drawables, and each check reads the resource id that the
        // drawable was created from.
        profile.femaleButton.performClick();
        assertEquals(R.drawable.s_female_selected, shadowOf(profile.femaleButton.getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.s_male, shadowOf(profile.maleButton.getDrawable()).getCreatedFromResId());

        // Save validates in order, an empty name first and then a missing country, and each
        // failure shows a dialog instead of saving.
        profile.saveButton.performClick();
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Username Requires!"));
        profile.nameInput.setText("Alice");
        profile.saveButton.performClick();
        assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Select Country!"));

        // The picker is a fragment found by tag, and idle lets its transaction commit before the
        // lookup.
        profile.findViewById(R.id.country).performClick();
        idle();
        CountryPickerDialog picker = (CountryPickerDialog) profile.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER");
        List<CountryInfo> all = CountryInfo.getAll();
        // Finds FR's index in CountryInfo.getAll(), on the assumption that the picker lists
        // countries in the same order. It throws IndexOutOfBoundsException if FR is absent.
        int france = 0;
        while (!all.get(france).code.equals("FR")) {
            france++;
        }
        // The row click sets countryCode, shows the flag and name, and dismisses the picker; the
        // idle that follows commits the removal.
        findList(picker.getDialog().getWindow().getDecorView()).performItemClick(null, france, france);
        idle();
        assertEquals("FR", profile.countryCode);
        assertEquals(View.VISIBLE, profile.findViewById(R.id.flag).getVisibility());
        assertEquals(all.get(france).name, ((TextView) profile.findViewById(R.id.counrty)).getText().toString());
        assertNull(profile.getSupportFragmentManager().findFragmentByTag("COUNTRY_PICKER"));

        // The input is now valid, so save stores the preferences and finishes. The female button
        // chosen above is saved as gndr "0".
        profile.saveButton.performClick();
        await(profile::isFinishing, 10000);
        assertEquals("Alice", TransferThreadPool.getPreference(app(), "nm", ""));
        assertEquals("0", TransferThreadPool.getPreference(app(), "gndr", ""));
        assertEquals("FR", TransferThreadPool.getPreference(app(), "ctr", ""));

        // A new profile screen must read name, gender and country back from the saved preferences.
        SGVCUserProfileAct again = launch(SGVCUserProfileAct.class);
        assertEquals("Alice", again.nameInput.getText().toString());
        assertEquals(R.drawable.s_female_selected, shadowOf(again.femaleButton.getDrawable()).getCreatedFromResId());
        assertEquals(all.get(france).name, ((TextView) again.findViewById(R.id.counrty)).getText().toString());
    }

    // Sending, receiving, deleting
    @Test
    public void messageScreenSendsReceivesAndDeletes() throws Exception {
        // Bob announced gndr 0, which the header shows as s_oppo_girl.
        SGVCMsgScreenAct chat = openChat();
        assertEquals(otherId, chat.userUuid);
        assertEquals("Bob", chat.userNameView.getText().toString());
        assertEquals(R.drawable.s_oppo_girl, shadowOf(chat.profileImage.getDrawable()).getCreatedFromResId());

        // An empty input is refused with a toast, and nothing is added or sent.
        chat.sendButton.performClick();
        assertEquals("Please enter message!", ShadowToast.getTextOfLatestToast());

        // Sending clears the input and appends the message locally as type 1. The other phone
        // receives c=ch, the text in ms, and the app's own id.
        chat.messageInput.setText("hello");
        chat.sendButton.performClick();
        assertEquals("", chat.messageInput.getText().toString());
        assertEquals(1, chat.chatAdapter.getCount());
        assertEquals("1", ((ChatMessage) chat.chatAdapter.getItem(0)).type);
        assertEquals(View.VISIBLE, chat.chatList.getVisibility());
        await(() -> otherGot(otherId) != null, 10000);
        JSONObject sent = new JSONObject(otherGot(otherId));
        assertEquals("ch", sent.getString("c"));
        assertEquals("hello", sent.getString("ms"));
        assertEquals(AppState.uuid, sent.getString("uuid"));

        // This message is published on the app's id and not retained. It shows as type 0, and
        // because its conversation is open it is stored as read, so no row in Bob's table has
        // isread other than 1.
        other.publish(AppState.uuid, json("c", "ch", "ms", "hi there", "uuid", otherId).getBytes(), 1, false);
        await(() -> chat.chatAdapter.getCount() == 2, 10000);
        ChatMessage got = (ChatMessage) chat.chatAdapter.getItem(1);
        assertEquals("0", got.type);
        assertEquals("hi there", got.text);
        assertEquals(0, count("SELECT COUNT(*) FROM \"user" + otherId + "\" WHERE isread != 1"));

        // Delete asks for confirmation first; its positive button empties the list and Bob's table
        // and shows the empty view.
        chat.deleteButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, chat.chatAdapter.getCount());
        assertEquals(View.VISIBLE, chat.emptyChatView.getVisibility());
        assertEquals(0, count("SELECT COUNT(*) FROM \"user" + otherId + "\""));
    }

    // Report
    @Test
    public void reportSendsTheRequestDropsTheConversationAndCloses() throws Exception {
        // report_issue_1 closes the dialog and the screen and removes the peer from users and its
        // user table at once, before the server answers.
        SGVCMsgScreenAct chat = openChat();
        chat.reportButton.performClick();
        Dialog dialog = ReportDialogs.dialog;
        dialog.findViewById(R.id.report_issue_1).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(chat.isFinishing());
        assertEquals(0, count("SELECT COUNT(*) FROM users WHERE fuuid = ?", otherId));
        assertEquals(0, count("SELECT COUNT(*) FROM sqlite_master WHERE name = ?", "user" + otherId));

        // The toast appears only after the request completes. The server has then stored a
        // Chat_Sexual_Content report, and CipherClient.iub2() queried with this uuid answers error
        // true.
        await(() -> "User Reported & Deleted Successfully".equals(ShadowToast.getTextOfLatestToast()), 10000);
        assertEquals("Chat_Sexual_Content", reportOnServer(otherId).getString("type"));
        assertTrue(new JSONObject(served(CipherClient.iub2() + "?uuid=" + otherId)).getBoolean("error"));
    }

    // Emoji popup
    @Test
    public void emojiButtonOpensAndClosesThePopup() throws Exception {
        SGVCMsgScreenAct chat = openChat();
        chat.emojiButton.performClick();
        // Robolectric's InputMethodManager never answers: play the keyboard's "shown".
        chat.emojiPopup.emojiResultReceiver.send(InputMethodManager.RESULT_SHOWN, null);
        // idle delivers the faked result so the popup opens; the second click closes it without
        // waiting.
        idle();
        assertTrue(chat.emojiPopup.isShowing());
        chat.emojiButton.performClick();
        assertFalse(chat.emojiPopup.isShowing());
    }

    // Lost connection
    @Test
    public void sendingWhileDisconnectedWarnsKeepsTheTextAndReconnects() throws Exception {
        SGVCMsgScreenAct chat = openChat();
        // With the service's client disconnected, a send is refused with a toast, the typed text
        // stays, and nothing is listed. The last wait shows the client reconnecting on its own
        // within 10 s.
        ChatService_End.mqttClient.disconnect().waitForCompletion(5000);
        chat.messageInput.setText("lost");
        chat.sendButton.performClick();
        assertEquals("You are not connected to our server. Try again.", ShadowToast.getTextOfLatestToast());
        assertEquals("lost", chat.messageInput.getText().toString());
        assertEquals(0, chat.chatAdapter.getCount());
        await(() -> ChatService_End.mqttClient != null && ChatService_End.mqttClient.isConnected(), 10000);
    }

    /**
     * The service stores a message from a user it has not heard of as unread and lists that user;
     * a payload that is not JSON is dropped without losing the connection; the open conversation
     * with someone else is left as it is.
     */
    @Test
    public void incomingMessagesAreStoredUnreadOnlyForTheirSender() throws Exception {
        SGVCMsgScreenAct chat = openChat();
        String stranger = UUID.randomUUID().toString().replace("-", "");
        // The malformed payload goes first, so the valid message after it proves the connection
        // survived it.
        other.publish(AppState.uuid, "not json".getBytes(), 1, false);
        other.publish(AppState.uuid, json("c", "ch", "ms", "psst", "uuid", stranger).getBytes(), 1, false);
        // The stranger has never been seen, so its message lands in users with its text and in a
        // new user table as type 0 with isread 0.
        await(() -> count("SELECT COUNT(*) FROM users WHERE fuuid = ? AND message = 'psst'", stranger) == 1, 10000);
        assertEquals(1, count("SELECT COUNT(*) FROM \"user" + stranger + "\" WHERE type = '0' AND isread = 0"));
        // idle runs any pending UI work before checking that the open chat with Bob gained
        // nothing.
        idle();
        assertEquals(0, chat.chatAdapter.getCount());
        assertTrue(ChatService_End.mqttClient.isConnected());
    }
}
