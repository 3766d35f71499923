/*
 * Shows a one-to-one chat with the user whose uuid arrives in the launching intent, keeping the
 * conversation in a SQLite table named "user" plus that uuid and the latest message in a "users"
 * row keyed by fuuid. refreshMessages reloads that table into ChatAdapter. ChatRefreshReceiver
 * reloads and marks messages read when a CONNECTION_CHAT_REFRESH broadcast names this user.
 * Sending stores the message locally, updates the summary row, then publishes a JSON payload
 * through ChatService_End. Reporting queues a GET request, deletes both local records for the user
 * and finishes.
 */
package com.eltaria.stranger.videocall.random.sgvcchatsclass;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.SGVCApplication;
import com.eltaria.stranger.videocall.random.BackPressCallback;
import com.eltaria.stranger.videocall.random.core.chat.AppState;
import com.eltaria.stranger.videocall.random.core.chat.ChatDbHelper;
import com.eltaria.stranger.videocall.random.core.chat.ChatMessage;
import com.eltaria.stranger.videocall.random.core.chat.MessageLoader;
import com.eltaria.stranger.videocall.random.core.chat.ScrollToBottom;
import com.eltaria.stranger.videocall.random.core.dialogs.ReportDialogs;
import com.eltaria.stranger.videocall.random.core.dialogs.ReportIssueClickListener;
import com.eltaria.stranger.videocall.random.core.dialogs.ReportIssueClickListener2;
import com.eltaria.stranger.videocall.random.core.dialogs.ReportIssueClickListener3;
import com.eltaria.stranger.videocall.random.core.dialogs.ReportListener;
import com.eltaria.stranger.videocall.random.crypto.CryptoUtils;
import countrypicker.CountryInfo;
import com.ironsource.mediationsdk.IronSource;

import d.l.a.EmojiManager;
import d.l.a.EmojiPopup;
import d.l.a.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.idik.lib.cipher.so.CipherClient;

import org.json.JSONObject;

/**
 * Views and intent extras are filled in onCreate; chatAdapter is created by the first
 * refreshMessages call, and reportDialogHelper is set only when the report button is pressed.
 */
public class SGVCMsgScreenAct extends AppCompatActivity {

    /**
     * Registered in onCreate and unregistered in onDestroy; unregisterReceiver needs this same
     * instance.
     */
    public ChatRefreshReceiver chatRefreshReceiver;
    /**
     * Matched case-insensitively against CountryInfo codes; a null or empty value leaves the flag
     * and country name views as the layout defines them.
     */
    public String countryCode;
    public TextView countryNameView;
    public ImageView countryFlagImage;
    public EditText messageInput;
    public ImageView sendButton;
    public ListView chatList;
    public ScrollView emptyChatView;
    public TextView userNameView;
    public ImageView profileImage;
    /**
     * Filled from the extras "uuid", "nm" and "gndr"; with no extras all stay null. userUuid
     * builds every table name used here and filters refresh broadcasts.
     */
    public String userUuid, userName, gender;
    /**
     * Null until the first refreshMessages; later refreshes swap its list instead of building a
     * new adapter.
     */
    public ChatAdapter chatAdapter;
    public ImageView deleteButton,reportButton;
    /**
     * Non-null only after the report button was pressed; onDestroy uses that to decide whether to
     * dismiss the shared ReportDialogs.dialog.
     */
    public ReportDialogs.ReportDialog reportDialogHelper;
    public ImageView backButton;
    public ImageView emojiButton;
    public RelativeLayout rootLayout;
    /**
     * Read by the emoji button and input touch listeners, so it must be assigned before either can
     * fire.
     */
    public EmojiPopup emojiPopup;

    /**
     * Finishing is deferred to the callback handed to showInterstitialAd, so the activity closes
     * only when proceed runs; the on-screen back icon is routed through here too.
     */
    @Override
    public void onBackPressed() {
        SGVCApplication.showInterstitialAd(new BackPressCallback() {
            @Override
            public void proceed() {
                SGVCMsgScreenAct.this.finish();
            }
        },SGVCMsgScreenAct.this);
    }

    /**
     * Views are looked up first because the emoji popup and all listeners below capture them. The
     * receiver is registered before the first refresh, and messages are loaded before being marked
     * read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_msgscreen_act);

        // With no extras, userUuid, userName, countryCode and gender all stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            userUuid = extras.getString("uuid");
            userName = extras.getString("nm");
            countryCode = extras.getString("ctr");
            gender = extras.getString("gndr");
        }

        countryFlagImage = findViewById(R.id.country);
        countryNameView = findViewById(R.id.cname);
        messageInput = findViewById(R.id.myEditText);
        sendButton = findViewById(R.id.sendtext);
        chatList = findViewById(R.id.chatListview);
        emptyChatView = findViewById(R.id.whenchatempty);
        userNameView = findViewById(R.id.username);
        profileImage = findViewById(R.id.profile);
        deleteButton = findViewById(R.id.delete);
        reportButton = findViewById(R.id.report_user);
        backButton = findViewById(R.id.backnav);
        emojiButton = findViewById(R.id.emojiopen);
        rootLayout = findViewById(R.id.layout_root);

        // Build the emoji popup attached to the root layout and the message input
        Utils.checkNotNull(rootLayout, "The root View can't be null");
        EmojiManager.INSTANCE.verifyInstalled();
        Utils.checkNotNull(messageInput, "EditText can't be null");
        // The local popup is fully configured before being stored in the field that the listeners
        // read.
        EmojiPopup emojiPopup = new EmojiPopup(rootLayout, messageInput, null, null, 0, 0, 0, 0, null);
        emojiPopup.k = null;
        emojiPopup.n = null;
        emojiPopup.l = null;
        emojiPopup.j = null;
        emojiPopup.o = null;
        emojiPopup.m = null;
        this.emojiPopup = emojiPopup;
        // Prepares the interstitial that onBackPressed shows before finishing.
        SGVCApplication.loadInterstitial(this);


        // Any failure here, such as a missing view causing a NullPointerException, is caught so
        // the screen still opens without the placeholder text.
        try {


            ((TextView) findViewById(R.id.messagequot)).setText("Start chats with the user");
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Toggle: if either the popup or its window is showing, it is dismissed; otherwise the
        // input is focused, isPendingOpen is set and the keyboard is requested with
        // emojiResultReceiver, which showSoftInput reports its result to.
        emojiButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!SGVCMsgScreenAct.this.emojiPopup.isShowing()) {
                    EmojiPopup popup = SGVCMsgScreenAct.this.emojiPopup;
                    if (!popup.popupWindow.isShowing()) {
                        // Remember the original IME options before changing them
                        if (Utils.shouldOverrideRegularCondition(popup.context, popup.editText) && popup.originalImeOptions == -1) {
                            popup.originalImeOptions = popup.editText.getImeOptions();
                        }
                        popup.editText.setFocusableInTouchMode(true);
                        popup.editText.requestFocus();
                        popup.isPendingOpen = true;
                        InputMethodManager imm = (InputMethodManager) popup.context.getSystemService(Context.INPUT_METHOD_SERVICE);
                        if (Utils.shouldOverrideRegularCondition(popup.context, popup.editText)) {
                            // Disable the fullscreen extract UI of the keyboard
                            popup.editText.setImeOptions(popup.editText.getImeOptions() | EditorInfo.IME_FLAG_NO_EXTRACT_UI);
                            if (imm != null) {
                                // restartInput makes the keyboard pick up the IME options changed
                                // just above.
                                imm.restartInput(popup.editText);
                            }
                        }
                        if (imm != null) {
                            popup.emojiResultReceiver.popup = popup;
                            imm.showSoftInput(popup.editText, 0, popup.emojiResultReceiver);
                        }
                    } else {
                        popup.dismiss();
                    }
                } else {
                    SGVCMsgScreenAct.this.emojiPopup.dismiss();
                }
            }
        });
        // A touch-down while the emoji popup shows swaps it for the soft keyboard and consumes the
        // event by returning true; any other touch returns false so the EditText handles it
        // normally.
        messageInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN && SGVCMsgScreenAct.this.emojiPopup.isShowing()) {
                    SGVCMsgScreenAct.this.emojiPopup.dismiss();
                    messageInput.requestFocus();
                    messageInput.setFocusableInTouchMode(true);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(messageInput, InputMethodManager.SHOW_IMPLICIT);
                    return true;
                }
                return false;
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SGVCMsgScreenAct.this.onBackPressed();
            }
        });
        // After confirmation, every row of this user's message table is deleted; the table itself
        // and the "users" summary row remain, and the refresh then shows the empty view.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new AlertDialog.Builder(SGVCMsgScreenAct.this, R.style.AlertDialog)
                        .setTitle("Delete Your Chat")
                        .setMessage("Do you Want to clear Chat with " + userName + " ?")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                Context c = getApplicationContext();

                                // The same "user" plus uuid naming is used by sending, marking
                                // read and reporting, so all of them must agree on it.
                                String tableName = "user" + userUuid;
                                SQLiteOpenHelper dbHelper = new ChatDbHelper(c);
                                SQLiteDatabase db = dbHelper.getWritableDatabase();
                                // A null where clause deletes all rows of the table.
                                db.delete(tableName, null, null);
                                db.close();
                                dbHelper.close();
                                refreshMessages();
                            }
                        })
                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            // Cancel only closes the dialog, which AlertDialog buttons do by
                            // default.
                            public void onClick(DialogInterface dialog, int which) {
                            }

                        })

                        .show();
            }
        });

        reportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new helper is built on each press and replaces the field that onDestroy
                // checks.
                reportDialogHelper =new ReportDialogs.ReportDialog(SGVCMsgScreenAct.this);

                reportDialogHelper.cancelable = true;
                // Receives the chosen issue type, queues the report request, then deletes local
                // data straight away without waiting for the asynchronous response. Any exception
                // in this chain is caught, and then the activity stays open.
                reportDialogHelper.listener = new ReportListener() {
                    @Override
                    public void onReport(int type) {
                        try {
                            // The base value is read from the app's private SharedPreferences
                            // named after the package, with CipherClient.ip() as the default when
                            // the key is absent; it is decrypted and CipherClient.ru2() is
                            // appended.
                            String url= CryptoUtils.decrypt(SGVCMsgScreenAct.this.getSharedPreferences(
                                    SGVCMsgScreenAct.this.getPackageName(), Context.MODE_PRIVATE).getString
                                    (CipherClient.livetalk(), CipherClient.ip())) + CipherClient.ru2();
                            TransferThreadPool.getRequestQueue(SGVCMsgScreenAct.this).add(new JsonObjectRequest(Request.Method.GET,
                                    url, null,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            // Uses the application instance because the activity
                                            // is finished right after the request is queued,
                                            // before this response can arrive.
                                            Toast.makeText(SGVCApplication.
                                                    instance, "User Reported & Deleted Successfully", Toast.LENGTH_SHORT).show();
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        // Errors are ignored; the local deletion below runs
                                        // whether or not the request succeeds.
                                        @Override
                                        public void onErrorResponse(VolleyError error) {

                                        }
                                    }) {
                                // The URL is rebuilt by passing the base URL and getParams to
                                // TransferThreadPool.withParams, so the uuid and type go out with
                                // this GET request.
                                @Override
                                public String getUrl() {
                                    return TransferThreadPool.withParams(super.getUrl(), this::getParams);
                                }

                                @Override
                                public Map<String, String> getParams() throws AuthFailureError {
                                    Map<String, String> params = new HashMap<>();

                                    params.put("uuid",userUuid);
                                    // Types 4, 5 and 6 map to their own labels; any other value,
                                    // for example 3, falls back to Chat_Inappropriate, the same as
                                    // 4.
                                    switch (type){
                                        case 4:
                                            params.put("type","Chat_Inappropriate");
                                            break;
                                        case 5:
                                            params.put("type","Chat_Sexual_Content");
                                            break;
                                        case 6:
                                            params.put("type","Chat_HarrasNRepulsive");
                                            break;
                                        default:
                                            params.put("type","Chat_Inappropriate");
                                            break;
                                    }
                                    return params;
                                }
                            });

                            Context c = SGVCMsgScreenAct.this;
                            SQLiteOpenHelper dbHelper = new ChatDbHelper(c);
                            SQLiteDatabase db = dbHelper.getWritableDatabase();
                            // Removes this user's summary row from the "users" table.
                            db.delete("users", "fuuid = ?", new String[]{userUuid});
                            db.close();
                            dbHelper.close();

                            c = SGVCMsgScreenAct.this;
                            String tableName = "user" + userUuid;
                            dbHelper = new ChatDbHelper(c);
                            db = dbHelper.getWritableDatabase();
                            // Drops the whole message table; embedded double quotes are doubled
                            // for the quoted identifier, so a uuid a"b yields the identifier
                            // "usera""b".
                            db.execSQL("DROP TABLE IF EXISTS \"" + tableName.replace("\"", "\"\"") + "\"");
                            db.close();
                            dbHelper.close();
                            // Finishing right after queueing is fine for the request, since its
                            // listeners only use the application instance.
                            SGVCMsgScreenAct.this.finish();
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                };

                // Build and show the report dialog
                ReportDialogs.ReportDialog helper = reportDialogHelper;
                // The dialog is kept in the static ReportDialogs.dialog, which onDestroy dismisses
                // through that same static field.
                ReportDialogs.dialog = new Dialog(helper.context);
                ReportDialogs.dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                ReportDialogs.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                ReportDialogs.dialog.setCancelable(helper.cancelable);
                ReportDialogs.dialog.setContentView(R.layout.report_u_msg);
                RelativeLayout issueInappropriate = ReportDialogs.dialog.findViewById(R.id.report_issue_0);
                RelativeLayout issueSexual = ReportDialogs.dialog.findViewById(R.id.report_issue_1);
                RelativeLayout issueHarassment = ReportDialogs.dialog.findViewById(R.id.report_issue_2);
                // The listener was assigned just above, so all three issue rows receive click
                // handlers, each given the helper.
                if (helper.listener != null) {
                    issueInappropriate.setOnClickListener(new ReportIssueClickListener(helper));
                    issueSexual.setOnClickListener(new ReportIssueClickListener2(helper));
                    issueHarassment.setOnClickListener(new ReportIssueClickListener3(helper));
                }
                ReportDialogs.dialog.show();
                new ReportDialogs(helper, null);
            }
        });

        int res;
        // The isEmpty check keeps a null gender from reaching equalsIgnoreCase; "1" picks the boy
        // drawable, and anything else, including null, picks the girl drawable.
        if (!TextUtils.isEmpty(gender) && gender.equalsIgnoreCase("1")) {
            res = R.drawable.s_oppo_boy;
        } else {
            res = R.drawable.s_oppo_girl;
        }

        profileImage.setImageResource(res);
        userNameView.setText(userName);
        // Sending runs several checks in order. A message that is empty after trimming shows a
        // toast. No network returns silently. A disconnected MQTT client shows a toast and starts
        // a reconnect. Otherwise the message is stored, the summary row updated, the input
        // cleared, the payload published and the list refreshed.
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String message = messageInput.getText().toString().trim();
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(SGVCMsgScreenAct.this, "Please enter message!", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!TransferThreadPool.isNetworkAvailable(SGVCMsgScreenAct.this)) {
                    return;
                }
                if (ChatService_End.mqttClient != null && ChatService_End.mqttClient.isConnected()) {
                    String table = "user" + userUuid;
                    SQLiteOpenHelper entryhelper = new ChatDbHelper(SGVCMsgScreenAct.this);
                    SQLiteDatabase entry = entryhelper.getWritableDatabase();
                    // The time is stored as the decimal millisecond count, so 1234 becomes the
                    // text "1234".
                    long time = System.currentTimeMillis();
                    String timeText = time + "";

                    ContentValues cv = new ContentValues();

                    // Type "1" is what ChatAdapter treats as an outgoing message, and isread is 1
                    // because the sender has already seen it.
                    cv.put("type", "1");
                    cv.put("message", message);
                    cv.put("time", timeText);
                    cv.put("isread", 1);

                    entry.insert(table, null, cv);
                    entry.close();
                    entryhelper.close();

                    Context c = getApplicationContext();
                    SQLiteOpenHelper helper = new ChatDbHelper(c);
                    SQLiteDatabase db = helper.getWritableDatabase();
                    String whereClause = "fuuid = ?";

                    cv = new ContentValues();
                    cv.put("message", message);
                    cv.put("time", timeText);
                    // An update changes only an existing row, so if "users" has no row with this
                    // fuuid, no summary row is created here.
                    db.update("users", cv, whereClause, new String[]{userUuid});
                    db.close();
                    helper.close();

                    messageInput.setText("");

                    // The message is already stored locally, so it shows in the list even if
                    // publishing fails inside sendNewMessage, where errors are caught.
                    SGVCMsgScreenAct.this.sendNewMessage(message);
                    refreshMessages();
                } else {
                    Toast.makeText(SGVCMsgScreenAct.this, "You are not connected to our server. Try again.", Toast.LENGTH_SHORT).show();
                    try {
                        // Any exception from reconnect is caught, and the user has to press send
                        // again once connected.
                        AppState.connection.reconnect(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        });
        chatRefreshReceiver = new ChatRefreshReceiver();
        // The broadcast carries a uuid extra; only broadcasts for this chat's user trigger work in
        // the receiver.
        registerReceiver(chatRefreshReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"));
        refreshMessages();
        markMessagesRead();
        if (!TextUtils.isEmpty(this.countryCode)) {
            // The loop does not stop at the first match, so if several entries share a code the
            // last one sets the flag and name.
            for (CountryInfo c : CountryInfo.getAll()) {
                if (this.countryCode.equalsIgnoreCase(c.code)) {
                    this.countryFlagImage.setImageResource(c.flagResId);
                    this.countryNameView.setText(c.name);
                }
            }
        }
    }

    /**
     * Dismisses the shared report dialog only if this activity created a helper, unregisters the
     * refresh receiver, then does the same handler and loading dialog cleanup as onPause.
     */
    @Override
    public void onDestroy() {
        if(reportDialogHelper!=null){
            Dialog dialog = ReportDialogs.dialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        super.onDestroy();

        // Pairs with registerReceiver in onCreate; unregistering an instance that was never
        // registered throws IllegalArgumentException.
        unregisterReceiver(this.chatRefreshReceiver);
        if(SGVCApplication.handler!=null && SGVCApplication.pendingRunnable!=null)
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);

        if(SGVCApplication.loadingDialog!=null){
            SGVCApplication.loadingDialog.dismiss();
        }
    }

    /**
     * Forwards the pause to IronSource and cancels the pending runnable on the shared handler, so
     * it cannot run while this screen is in the background.
     */
    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
        if(SGVCApplication.handler!=null && SGVCApplication.pendingRunnable!=null)
            SGVCApplication.handler.removeCallbacks(SGVCApplication.pendingRunnable);

        if(SGVCApplication.loadingDialog!=null){
            SGVCApplication.loadingDialog.dismiss();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the resume to IronSource, matching the onPause call.
        IronSource.onResume(this);

    }

    /**
     * Loads this user's messages through MessageLoader, creates or updates the adapter and posts a
     * scroll to the end. If loading throws, it returns early and leaves the empty view and list
     * visibility unchanged; otherwise it switches between them based on the count.
     */
    public void refreshMessages() {
        List<ChatMessage> messages;
        try {
            MessageLoader loader = new MessageLoader(this, this.userUuid);
            messages = loader.load();
            if (this.chatAdapter == null) {
                this.chatAdapter = new ChatAdapter(this, messages);
                this.chatList.setAdapter(this.chatAdapter);
            } else {
                // The adapter gets the new list reference, and notifyDataSetChanged makes the
                // ListView query getCount and getView again.
                this.chatAdapter.messages = messages;
                this.chatAdapter.notifyDataSetChanged();
            }
            loader.close();
            // Posting runs the scroll on a later pass of the main thread, after the ListView has
            // handled the data change.
            chatList.post(new ScrollToBottom(this));
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        try {
            // With zero messages the placeholder scroll view is shown and the list hidden; with
            // one or more it is the reverse.
            if (messages.size() == 0) {
                this.emptyChatView.setVisibility(View.VISIBLE);
                this.chatList.setVisibility(View.GONE);
            } else {
                this.emptyChatView.setVisibility(View.GONE);
                this.chatList.setVisibility(View.VISIBLE);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sets isread to "1" on every row of this user's table whose isread differs from "1", so rows
     * already marked are not rewritten.
     */
    public void markMessagesRead() {
        Context c = getApplicationContext();
        String tableName = "user" + this.userUuid;
        SQLiteOpenHelper helper = new ChatDbHelper(c);
        SQLiteDatabase db = helper.getWritableDatabase();

        ContentValues data = new ContentValues();
        data.put("isread", "1");

        db.update(tableName, data, "isread != ?", new String[]{"1"});

        db.close();
        helper.close();

    }

    /**
     * Wraps the text as {"c":"ch","ms":<text>,"uuid":<own AppState.uuid>} and sends it through
     * ChatService_End.send to userUuid; a JSONException or any send failure is caught and only
     * printed.
     */
    private void sendNewMessage(String m) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("c", "ch");
            payload.put("ms", m);
            payload.put("uuid", AppState.uuid);
            // The parameter is reused to hold the serialized JSON that is sent.
            m = payload.toString();
            ChatService_End.send(userUuid,m,1,false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Backs the chat ListView with the message list loaded by refreshMessages; one row layout
     * holds both the sent and the received bubble.
     */
    public class ChatAdapter extends BaseAdapter {
        public Context context;
        public List<ChatMessage> messages = new ArrayList<>();

        public ChatAdapter(Context context, List<ChatMessage> messages) {
            this.context = context;
            this.messages = messages;
        }

        public int getCount() {
            return this.messages.size();
        }

        public Object getItem(int i) {
            return this.messages.get(i);
        }

        /**
         * The id is the position, so ids change whenever the list is reloaded.
         */
        public long getItemId(int i) {
            return i;
        }

        /**
         * Reuses the row and its ViewHolder tag when convertView is given, otherwise inflates and
         * caches the six views, then fills the bubble that matches the message type.
         */
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                // Inflated with no parent, so the row's layout parameters come from the ListView.
                convertView = LayoutInflater.from(this.context).inflate(R.layout.chatview, null);
                holder.sentLayout = convertView.findViewById(R.id.sentLayout);
                holder.receivedLayout = convertView.findViewById(R.id.receivedLayout);
                holder.sentMessageView = convertView.findViewById(R.id.message_body);
                holder.sentTimeView = convertView.findViewById(R.id.time1);
                holder.receivedMessageView = convertView.findViewById(R.id.message_their);
                holder.receivedTimeView = convertView.findViewById(R.id.time2);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            ChatMessage message = this.messages.get(i);
            // Type "1" marks a message sent by this user
            if (message.type.equalsIgnoreCase("1")) {
                // Both layouts get their visibility set in each branch because a recycled row
                // keeps whatever the previous message left.
                holder.sentLayout.setVisibility(View.VISIBLE);
                holder.receivedLayout.setVisibility(View.GONE);
                holder.sentMessageView.setText(message.text);
                // Message time is formatted by TransferThreadPool.formatMessageTime, the same as
                // in the received branch.
                holder.sentTimeView.setText(TransferThreadPool.formatMessageTime(message.time));
            } else {
                holder.sentLayout.setVisibility(View.GONE);
                holder.receivedLayout.setVisibility(View.VISIBLE);
                holder.receivedMessageView.setText(message.text);
                holder.receivedTimeView.setText(TransferThreadPool.formatMessageTime(message.time));
            }
            return convertView;
        }
    }

    /**
     * Acts only on CONNECTION_CHAT_REFRESH broadcasts whose uuid matches this chat,
     * case-insensitively; broadcasts for other users or without a uuid extra are ignored.
     */
    public class ChatRefreshReceiver extends BroadcastReceiver {
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("CONNECTION_CHAT_REFRESH")) {
                Bundle extras = intent.getExtras();
                if (extras != null && extras.containsKey("uuid")) {
                    String uuid = extras.getString("uuid");
                    if (uuid.equalsIgnoreCase(SGVCMsgScreenAct.this.userUuid)) {
                        // The list is reloaded before marking read, the same order as in onCreate.
                        SGVCMsgScreenAct.this.refreshMessages();
                        SGVCMsgScreenAct.this.markMessagesRead();
                    }
                }
            }
        }
    }

    /**
     * Caches a row's views so getView skips findViewById on recycled rows; it is stored as the
     * row's tag.
     */
    public class ViewHolder {
        public TextView receivedMessageView;
        public TextView receivedTimeView;
        public LinearLayout receivedLayout;
        public TextView sentMessageView;
        public TextView sentTimeView;
        public LinearLayout sentLayout;
    }
}
