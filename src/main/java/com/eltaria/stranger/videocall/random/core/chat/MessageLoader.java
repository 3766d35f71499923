/*
 * Opens the chat database for one contact, makes sure the contact's table exists, and returns its
 * rows as ChatMessage objects; the owner must call close.
 */
package com.eltaria.stranger.videocall.random.core.chat;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads one contact's conversation, oldest first. Creates the contact's table if it is not there,
 * so the screen's later updates find it.
 */
public class MessageLoader {
    public ChatDbHelper helper;
    public SQLiteDatabase db;
    public String uuid;

    public MessageLoader(Context context, String uuid) {
        this.uuid = uuid;
        helper = new ChatDbHelper(context);
        db = helper.getWritableDatabase();
        ChatDbHelper.createUserTable(db, uuid);
    }

    public List<ChatMessage> load() {
        List<ChatMessage> messages = new ArrayList<>();
        // Sorting by the autoincrement id gives insertion order; an empty table gives an empty
        // list.
        Cursor cursor = db.rawQuery("SELECT type, message, time FROM " + ChatDbHelper.userTable(uuid) + " ORDER BY id", null);
        // The finally block closes the cursor even if reading a row throws.
        try {
            while (cursor.moveToNext()) {
                messages.add(new ChatMessage(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        } finally {
            cursor.close();
        }
        return messages;
    }

    public void close() {
        // The database is closed before its helper, and load cannot be called after this.
        db.close();
        helper.close();
    }
}
