/*
 * Opens the app-private database at version 1 and creates four tables the first time the database
 * is made.
 */
package com.reyun.solar.engine.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The SDK's database: events to send, SDK record logs, remote-config values and A/B-test shunts.
 */
public class SeDbHelper extends SQLiteOpenHelper {

    public static final String DB_NAME = "solar_engine.db";
    public static final int DB_VERSION = 1;

    public SeDbHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // se_track_event and se_record_log share this column list. Because eventId is UNIQUE, a
        // second row with the same eventId is rejected under the default conflict rule.
        String eventColumns = "(id INTEGER PRIMARY KEY AUTOINCREMENT, eventData TEXT, eventId TEXT UNIQUE, ts INTEGER,"
                + " state INTEGER, tms INTEGER, trackEventName TEXT, importanceLevel INTEGER)";
        db.execSQL("CREATE TABLE IF NOT EXISTS se_track_event " + eventColumns);
        db.execSQL("CREATE TABLE IF NOT EXISTS se_record_log " + eventColumns);
        db.execSQL("CREATE TABLE IF NOT EXISTS se_remote_config (name TEXT, type INTEGER, value TEXT, source INTEGER,"
                + " data_status INTEGER, tms INTEGER, subject_name TEXT, subject_value TEXT, group_id TEXT,"
                + " entity_id TEXT, status INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS se_shunt (subjectId TEXT, groupId TEXT, entityId TEXT, appkey TEXT)");
    }

    /**
     * Nothing runs on upgrade, so raising DB_VERSION alone leaves the existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
