/*
 * Chat home screen that lists stored contacts from the database and reloads them on each
 * CONNECTION_CHAT_REFRESH broadcast and each resume. Starting the service on resume makes
 * onStartCommand announce the profile, and a tapped row passes its uuid, nm, ctr and gndr on to
 * the message screen.
 */
package com.eltaria.stranger.videocall.random.sgvcchatsclass;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.appcompat.app.AppCompatActivity;

import com.amazonaws.mobileconnectors.s3.transferutility.TransferThreadPool;
import com.eltaria.stranger.videocall.random.R;
import com.eltaria.stranger.videocall.random.core.chat.ChatDbHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The text chat's home: starts the chat service, opens the profile while none is saved, and lists
 * the users that have announced themselves; a tap opens the conversation with one of them.
 */
public class SGVCNewChatAct extends AppCompatActivity {

    public ListView userList;
    public ImageView profileButton;
    /**
     * Replaced rather than cleared on each load; the item click reads it, so it matches the
     * adapter set in the same load.
     */
    public List<Map<String, String>> users = new ArrayList<>();
    public BroadcastReceiver refreshReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sgvc_newchat_act);
        userList = findViewById(R.id.userlist);
        profileButton = findViewById(R.id.edit_profile);
        userList.setEmptyView(findViewById(R.id.nousers));

        profileButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SGVCNewChatAct.this, SGVCUserProfileAct.class));
            }
        });
        userList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<String, String> user = users.get(position);
                Intent intent = new Intent(SGVCNewChatAct.this, SGVCMsgScreenAct.class);
                intent.putExtra("uuid", user.get("uuid"));
                intent.putExtra("nm", user.get("nm"));
                intent.putExtra("ctr", user.get("ctr"));
                intent.putExtra("gndr", user.get("gndr"));
                startActivity(intent);
            }
        });

        // Any refresh, whether a profile or a message, reloads the whole list from the database.
        refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadUsers();
            }
        };
        // Registered in onCreate and unregistered in onDestroy, so the list also refreshes while
        // the screen is in the background.
        registerReceiver(refreshReceiver, new IntentFilter("CONNECTION_CHAT_REFRESH"));

        // With no name saved the profile screen opens on top, and the service announces nothing
        // until a name exists.
        if (TextUtils.isEmpty(TransferThreadPool.getPreference(this, "nm", ""))) {
            startActivity(new Intent(this, SGVCUserProfileAct.class));
        }
    }

    /** Starting the service again announces a profile saved meanwhile. */
    @Override
    public void onResume() {
        super.onResume();
        startService(new Intent(this, ChatService_End.class));
        loadUsers();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(refreshReceiver);
    }

    /** Reads the "users" table, the latest conversation first. */
    public void loadUsers() {
        users = new ArrayList<>();
        ChatDbHelper helper = new ChatDbHelper(this);
        SQLiteDatabase db = helper.getReadableDatabase();
        // Ordered by last message time, stored as millisecond text: 13-digit strings of equal
        // length sort like numbers, and contacts with no message have a NULL time, which SQLite
        // sorts lowest, so they come last.
        Cursor cursor = db.rawQuery("SELECT fuuid, name, country, gender, message FROM users ORDER BY time DESC", null);
        while (cursor.moveToNext()) {
            Map<String, String> user = new HashMap<>();
            user.put("uuid", cursor.getString(0));
            user.put("nm", cursor.getString(1));
            user.put("ctr", cursor.getString(2));
            user.put("gndr", cursor.getString(3));
            user.put("ms", cursor.getString(4));
            users.add(user);
        }
        cursor.close();
        db.close();
        helper.close();
        // Each row shows the name above the last message text; the empty view appears when there
        // are no rows.
        userList.setAdapter(new SimpleAdapter(this, users, android.R.layout.simple_list_item_2,
                new String[]{"nm", "ms"}, new int[]{android.R.id.text1, android.R.id.text2}));
    }
}
