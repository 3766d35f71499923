/*
 * SQLite helper for the text chat at schema version 1. Users rows are keyed by the contact's uuid,
 * and per-contact tables are created on demand by both the service and the message loader.
 */
package com.eltaria.stranger.videocall.random.core.chat;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The chat database: "users" holds one summary row per contact, and each contact has its own
 * message table named "user" + uuid, created when first needed.
 */
public class ChatDbHelper extends SQLiteOpenHelper {

    public ChatDbHelper(Context context) {
        super(context, "chats.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE users (fuuid TEXT PRIMARY KEY, name TEXT, country TEXT, gender TEXT, message TEXT, time TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** The contact's message table name, quoted as one identifier. */
    public static String userTable(String uuid) {
        // Table names cannot be bound as parameters, so the name is quoted with inner quotes
        // doubled: uuid ab"c gives "userab""c".
        return "\"" + ("user" + uuid).replace("\"", "\"\"") + "\"";
    }

    public static void createUserTable(SQLiteDatabase db, String uuid) {
        // IF NOT EXISTS makes repeated calls harmless; autoincrement ids keep arrival order, and
        // isread starts at 0.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + userTable(uuid)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT, type TEXT, message TEXT, time TEXT, isread INTEGER DEFAULT 0)");
    }
}
