/*
 * Keeps a process-wide, SQLite-backed store with four tables: a queue of tracked events
 * (se_track_event), a queue of log records (se_record_log), remote config entries
 * (se_remote_config) and shunt tuples (se_shunt). initDatabase must run first to create
 * seDbHelper. Until then, every method's database call fails inside its try block and the method
 * falls back to its empty, false, zero or null result. Nearly every method opens the helper's
 * database, does its work inside a transaction, marks it successful only when every step passed,
 * and lets the shared endTransaction commit or roll back in finally. Event rows carry an integer
 * state: reads pick states 0 and 3, purges drop state 2, and updateAll(int) rewrites state 1. Each
 * insert of an event also decides whether to report now or wait for a batch.
 */
package com.reyun.solar.engine.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.reyun.solar.engine.EventPollingTimerTask;
import com.reyun.solar.engine.Global;
import com.reyun.solar.engine.SolarEngineManager;
import com.reyun.solar.engine.infos.SettingInfo;
import com.reyun.solar.engine.net.api.ReportService;
import com.reyun.solar.engine.tracker.TrackEvent;
import com.reyun.solar.engine.tracker.TrackEventType;
import com.reyun.solar.engine.utils.Objects;
import com.reyun.solar.engine.utils.store.AddIdForEventUtil;
import com.reyun.solar.engine.utils.store.DataUtil;
import com.reyun.solar.engine.utils.store.RecordEventUtil;
import com.reyun.solar.engine.utils.store.ReportUtil;
import com.reyun.solar.engine.utils.store.SPUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public final class SeDbManager {

    /**
     * Stays null until initDatabase runs. It is replaced, not reused, on each later init call, and
     * every method below reads it without a null check.
     */
    public SeDbHelper seDbHelper;
    /**
     * Log tag passed to the logger and to RecordEventUtil from every method here.
     */
    public static final String TAG = "SolarEngineSDK.SeDbManager";
    /**
     * Private constructor, so the holder's single instance is the only one.
     */
    private SeDbManager(){}
    /**
     * Holder idiom: the JVM builds SOLAR_ENGINE_DBMANAGER when getInstance first touches this
     * class, and class initialization makes that creation happen once across threads.
     */
    public static final class ClassHolder{
        public static final SeDbManager SOLAR_ENGINE_DBMANAGER = new SeDbManager();
    }
    public static SeDbManager getInstance(){
        return ClassHolder.SOLAR_ENGINE_DBMANAGER;
    }

    /**
     * A null context only logs an error and leaves any existing helper in place. A non-null
     * context always builds a new helper, even when one exists.
     */
    public synchronized void initDatabase(Context context){
        if (Objects.isNull(context)) {
            Global.getInstance().getLogger().logError(TAG, "database init falied,context is null");
            return;
        }
        seDbHelper = new SeDbHelper(context);
    }

    /**
     * Stores one tracked event and then triggers reporting. The flow is: bypass the database if
     * Global forbids inserts, otherwise insert the row in a transaction and record the install
     * outcome, and finally either report at once or check the batch threshold. trackEventName is
     * dereferenced without a null check in the try, the catch and the finally, so callers must
     * supply it. A null eventInfo returns before any of this.
     */
    public synchronized void insert(EventInfo eventInfo) {
        if (Objects.isNull(eventInfo)) {
            return;
        }
        // When Global's flag says the database must not take data, the event is sent directly
        // instead of being queued. The 100 oldest rows are then purged, and the flag is reset so
        // the next insert tries the database again.
        if (!Global.getInstance().isDbCanInsertData()) {
            ReportService.getInstance().sendReportWithOutDb(eventInfo);
            deleteOldData(100);
            Global.getInstance().setDbCanInsertData(true);
            return;
        }
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            // This return still runs the finally block, so the reporting trigger below fires even
            // when no row was written.
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }

            sqLiteDatabase.beginTransaction();

            ContentValues contentValues = new ContentValues();
            contentValues.put("eventData", eventInfo.eventData);
            contentValues.put("eventId", eventInfo.eventId);
            contentValues.put("ts", eventInfo.ts);
            contentValues.put("state", eventInfo.state);
            contentValues.put("tms", eventInfo.tms);
            contentValues.put("trackEventName", eventInfo.trackEventName);
            contentValues.put("importanceLevel", eventInfo.importanceLevel);
            // insertOrThrow raises an exception on a constraint or I/O failure instead of
            // returning -1. That routes the failure into the catch, which records the install
            // failure flags.
            sqLiteDatabase.insertOrThrow("se_track_event", null, contentValues);
            // Only marks the transaction. The row is committed when endTransaction runs in
            // finally, after the install flags below have already been written.
            sqLiteDatabase.setTransactionSuccessful();
            // For the install event, success is persisted to SPUtils: install_insert becomes true
            // and install_state becomes 201. The catch writes false and 101 instead, so the stored
            // pair reflects the latest attempt.
            if (eventInfo.trackEventName.equals("_appInstall")) {
                SPUtils.putBoolean("install_insert", true);
                SPUtils.putInt("install_state", 201);
                RecordEventUtil.composeInsertRecordLogEvent(20004, "_appInstall event insert success", eventInfo, TAG, "insert()");
            }
        } catch (Exception e) {
            if (eventInfo.trackEventName.equals("_appInstall")) {
                SPUtils.putBoolean("install_insert", false);
                SPUtils.putInt("install_state", 101);
            }
            RecordEventUtil.composeInsertRecordLogEvent(20004, e.toString(), eventInfo, TAG, "insert()");
            Global.getInstance().getLogger().logError(TAG, "insert event to db failed", e);
        } finally {
            // Ends the transaction before reporting starts, so any report that reads the queue
            // sees the committed row.
            endTransaction(sqLiteDatabase);
            // Runs after a success, a failure or the early return alike. The seven app lifecycle
            // event names force an immediate report; every other name only reports once the cached
            // count reaches the batch threshold.
            if (eventInfo.trackEventName.equals("_appEnd")
                    || eventInfo.trackEventName.equals("_appStart")
                    || eventInfo.trackEventName.equals("_appInstall")
                    || eventInfo.trackEventName.equals("_appImp")
                    || eventInfo.trackEventName.equals("_appLogin")
                    || eventInfo.trackEventName.equals("_appPur")
                    || eventInfo.trackEventName.equals("_appReg")){
                SolarEngineManager.getInstance().reportEventImmediately();
            }else {
                checkAndReportCacheEvents();
            }
        }
    }

    /**
     * Returns at most limitNum event rows whose state is 3 or 0. Lower importanceLevel comes
     * first, and within a level the newest ts comes first. Example: rows (level 1, ts 5), (level
     * 0, ts 2), (level 0, ts 9) with limitNum 2 give (0, 9) then (0, 2). If the database is
     * unavailable the list is empty. If an exception occurs mid-read, the rows already added are
     * still returned.
     */
    public synchronized List<EventInfo> findEvent(int limitNum) {
        List<EventInfo> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return list;
            }

            sqLiteDatabase.beginTransaction();
            String sql = "select * from se_track_event where state in (" +
                    "?,?) order by importanceLevel asc, ts desc limit ?";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(3), String.valueOf(0), String.valueOf(limitNum)});
            while (cursor.moveToNext()) {
                EventInfo eventInfo = new EventInfo();
                eventInfo.eventData = cursor.getString(cursor.getColumnIndexOrThrow("eventData"));
                eventInfo.eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
                eventInfo.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                eventInfo.tms = cursor.getLong(cursor.getColumnIndexOrThrow("tms"));
                eventInfo.ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
                eventInfo.trackEventName = cursor.getString(cursor.getColumnIndexOrThrow("trackEventName"));
                eventInfo.importanceLevel = cursor.getInt(cursor.getColumnIndexOrThrow("importanceLevel"));
                // Each row passes through AddIdForEventUtil.setId after all seven columns are
                // copied and before it joins the list.
                AddIdForEventUtil.setId(eventInfo);
                list.add(eventInfo);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "findAllOrderByTms(int limitNum)", 0);
            Global.getInstance().getLogger().logError(TAG, "find event data by state failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
        return list;
    }

    /**
     * Returns every install event row in state 3 or 0, unordered and without a limit, or an empty
     * list on failure. This method is not synchronized, so it runs without holding the instance
     * lock that most other methods take.
     */
    public List<EventInfo> findAppInstallOnly() {
        List<EventInfo> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return list;
            }

            sqLiteDatabase.beginTransaction();
            String sql = "select * from se_track_event where trackEventName = ? " +
                    "and state in (?,?) ";

            cursor = sqLiteDatabase.rawQuery(sql, new String[]{"_appInstall", String.valueOf(3), String.valueOf(0)});
            while (cursor.moveToNext()) {
                EventInfo eventInfo = new EventInfo();
                eventInfo.eventData = cursor.getString(cursor.getColumnIndexOrThrow("eventData"));
                eventInfo.eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
                eventInfo.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                eventInfo.tms = cursor.getLong(cursor.getColumnIndexOrThrow("tms"));
                eventInfo.ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
                eventInfo.trackEventName = cursor.getString(cursor.getColumnIndexOrThrow("trackEventName"));
                eventInfo.importanceLevel = cursor.getInt(cursor.getColumnIndexOrThrow("importanceLevel"));
                AddIdForEventUtil.setId(eventInfo);
                list.add(eventInfo);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "findAppInstallOnly()", 0);
            Global.getInstance().getLogger().logError(TAG, "find event data by state failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
        return list;
    }

    /**
     * Answers whether any install event row exists, in any state. The loop overwrites eventInfo on
     * each row, so only whether a row was read matters. It returns false when no row exists, when
     * the database is unavailable, or on an exception.
     */
    public synchronized boolean findAppInstallEvent() {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        EventInfo eventInfo = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return false;
            }
            sqLiteDatabase.beginTransaction();
            String sql = "select * from se_track_event where trackEventName = ?";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{"_appInstall"});
            if (Objects.isNotNull(cursor)) {
                while (cursor.moveToNext()) {
                    eventInfo = new EventInfo();
                    eventInfo.eventData = cursor.getString(cursor.getColumnIndexOrThrow("eventData"));
                    eventInfo.eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
                    eventInfo.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                    eventInfo.tms = cursor.getLong(cursor.getColumnIndexOrThrow("tms"));
                    eventInfo.ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
                    eventInfo.trackEventName = cursor.getString(cursor.getColumnIndexOrThrow("trackEventName"));
                    eventInfo.importanceLevel = cursor.getInt(cursor.getColumnIndexOrThrow("importanceLevel"));
                    AddIdForEventUtil.setId(eventInfo);
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
            if (Objects.isNotNull(eventInfo)) {
                // Returning here still runs finally, so the cursor is closed and the marked
                // transaction is ended.
                return true;
            }
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "update  record log db failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
        return false;
    }

    /**
     * Counts all event rows. It returns 0 when the database is unavailable and -1 when the query
     * throws. Because -1 is never at or above a positive threshold, checkAndReportCacheEvents
     * treats a failed count as "do not report".
     */
    public synchronized int countAll() {
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        int count = 0;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return 0;
            }

            sqLiteDatabase.beginTransaction();
            cursor = sqLiteDatabase.rawQuery("select count(*) from se_track_event", null);
            if (Objects.isNotNull(cursor)) {
                // A count(*) query always yields exactly one row, so moveToFirst's result is not
                // checked before reading column 0.
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }

            sqLiteDatabase.setTransactionSuccessful();
            return count;

        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "find event nums and delete failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
        return -1;
    }

    /**
     * Same contract as countAll, but for se_record_log: 0 for an unavailable database, -1 for an
     * exception.
     */
    public synchronized int countLogAll() {
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        int count = 0;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return 0;
            }

            sqLiteDatabase.beginTransaction();
            cursor = sqLiteDatabase.rawQuery("select count(*) from se_record_log", null);
            if (Objects.isNotNull(cursor)) {
                cursor.moveToFirst();
                count = cursor.getInt(0);
            }

            sqLiteDatabase.setTransactionSuccessful();
            return count;

        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "find event nums and delete failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
        return -1;
    }

    /**
     * Deletes the limitNum rows with the smallest ts, whatever their state, by matching eventId
     * against a subquery. Any other row that shares one of those eventIds goes too. Example: 250
     * rows with distinct ids and limitNum 100 leave the 150 newest.
     */
    public synchronized void deleteOldData(int limitNum) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }
            sqLiteDatabase.beginTransaction();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder
                    .append("delete from ")
                    .append("se_track_event")
                    .append(" where ")
                    .append("eventId")
                    .append(" in (select ")
                    .append("eventId")
                    .append(" from ")
                    .append("se_track_event")
                    .append(" order by ")
                    .append("ts")
                    .append(" asc")
                    .append(" limit ?)");
            sqLiteDatabase.execSQL(stringBuilder.toString(), new Object[]{limitNum});
            // The delete-type TrackEvent is handed to SolarEngineManager.track before the
            // transaction is marked successful. If track throws, the delete is rolled back along
            // with it.
            TrackEvent trackEvent = new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_DELETE, "", null, null, null);
            SolarEngineManager.getInstance().track(trackEvent);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "findAllAndDelete(int limitNum)", 0);
            Global.getInstance().getLogger().logError(TAG, "find event nums and delete failed", e);
        } finally {
            endTransaction(sqLiteDatabase);
        }
    }


    /**
     * Runs in two steps inside one transaction. First it removes every state 2 row; then, only
     * when more than 10000 rows remain, it drops the limitNum oldest by ts and tracks a delete
     * event. The trim removes exactly limitNum rows rather than cutting down to 10000. Example:
     * 10050 rows after the purge with limitNum 100 leave 9950.
     */
    public synchronized void findAllAndDelete(int limitNum) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.execSQL("delete from se_track_event where state = ?", new Object[]{2});
            cursor = sqLiteDatabase.rawQuery("select count(*) from se_track_event", null);
            if (Objects.isNotNull(cursor)) {
                if (cursor.moveToFirst()) {
                    int rowNum = cursor.getInt(0);
                    // With 10000 or fewer rows, only the state 2 purge is committed. The return
                    // still passes through finally, which closes the cursor and ends the
                    // transaction.
                    if (rowNum <= 10000) {
                        sqLiteDatabase.setTransactionSuccessful();
                        return;
                    }
                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder
                            .append("delete from ")
                            .append("se_track_event")
                            .append(" where ")
                            .append("eventId")
                            .append(" in (select ")
                            .append("eventId")
                            .append(" from ")
                            .append("se_track_event")
                            .append(" order by ")
                            .append("ts")
                            .append(" asc")
                            .append(" limit ?)");
                    sqLiteDatabase.execSQL(stringBuilder.toString(), new Object[]{limitNum});
                    TrackEvent trackEvent = new TrackEvent(TrackEventType.TRACK_EVENT_TYPE_DELETE, "", null, null, null);
                    SolarEngineManager.getInstance().track(trackEvent);
                }
            }

            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "findAllAndDelete(int limitNum)", 0);
            Global.getInstance().getLogger().logError(TAG, "find event nums and delete failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
    }

    /**
     * Deletes the given events by eventId, one statement each, inside a single transaction. An
     * exception on any of them rolls back all of them. An empty list commits nothing, and a null
     * list fails inside the try and is logged.
     */
    public synchronized void removeAll(List<EventInfo> needReportEvents) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }

            sqLiteDatabase.beginTransaction();

            for (EventInfo eventInfo : needReportEvents) {
                sqLiteDatabase.delete("se_track_event", "eventId = ?", new String[]{eventInfo.eventId});
            }

            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "removeAll()", 0);
            Global.getInstance().getLogger().logError(TAG, "remove event from db failed", e);
        } finally {
            endTransaction(sqLiteDatabase);
        }
    }

    public synchronized void removeAllRecordLog(List<EventInfo> needReportEvents) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }

            sqLiteDatabase.beginTransaction();

            // Builds one placeholder per event so the ids are bound, not spliced into the SQL.
            // Example: three events give "eventId IN (?, ?, ?)" with the three ids as whereArgs in
            // list order.
            StringBuilder whereClause = new StringBuilder("eventId IN (");
            String[] whereArgs = new String[needReportEvents.size()];
            for (int i = 0; i < needReportEvents.size(); i++) {
                whereArgs[i] = needReportEvents.get(i).eventId;
                if (i > 0) {
                    whereClause.append(", ");
                }
                whereClause.append("?");
            }
            whereClause.append(")");
            sqLiteDatabase.delete("se_record_log", whereClause.toString(), whereArgs);

            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "remove  record log from db failed", e);
        } finally {
            endTransaction(sqLiteDatabase);
        }
    }

    /**
     * Moves every event row currently in state 1 to the given state. For example, passing 3 makes
     * those rows eligible for findEvent again. This method is not synchronized.
     */
    public void updateAll(int state) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }

            sqLiteDatabase.beginTransaction();
            ContentValues contentValues = new ContentValues();
            contentValues.put("state", state);
            sqLiteDatabase.update("se_track_event", contentValues, "state = ?", new String[]{String.valueOf(1)});

            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "updateAll(int state)", 0);
            Global.getInstance().getLogger().logError(TAG, "update event db failed", e);
        } finally {
            endTransaction(sqLiteDatabase);
        }
    }
    /**
     * Sets the given state on each listed event by eventId, all in one transaction. The in-memory
     * state fields are updated only after every database update has run without throwing, so on an
     * exception the objects keep their old state.
     */
    public synchronized void updateAll(List<EventInfo> needReportEvents, int state) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }
            sqLiteDatabase.beginTransaction();
            for (EventInfo eventInfo : needReportEvents) {
                ContentValues contentValues = new ContentValues();
                contentValues.put("state", state);
                sqLiteDatabase.update("se_track_event", contentValues, "eventId = ?", new String[]{eventInfo.eventId});
            }
            sqLiteDatabase.setTransactionSuccessful();
            for (EventInfo eventInfo : needReportEvents) {
                eventInfo.state = state;
            }
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "updateAll(List<EventInfo> needReportEvents, int state)", 0);
            Global.getInstance().getLogger().logError(TAG, "update event db failed", e);
        } finally {
            endTransaction(sqLiteDatabase);
        }
    }

    /**
     * The id list comes back from DataUtil.getRawQueryArgs as text and is concatenated into the
     * SQL; only the state value is bound. When that text is empty, no update runs, yet the
     * in-memory states below are still set.
     */
    public synchronized void updateAllRecordLog(List<EventInfo> needReportEvents, int state) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }

            sqLiteDatabase.beginTransaction();
            String rawQueryArgs = DataUtil.getRawQueryArgs(needReportEvents);
            if (Objects.isNotEmpty(rawQueryArgs)) {
                sqLiteDatabase.execSQL("update se_record_log set state = ? where eventId in (" + rawQueryArgs + ")", new Object[]{state});
            }
            // Unlike the other updateAll overload, the objects here are changed before the
            // transaction is marked successful. They stay changed even if the commit later fails.
            for (EventInfo eventInfo : needReportEvents) {
                eventInfo.state = state;
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "update  record log db failed", e);
        } finally {
            endTransaction(sqLiteDatabase);
        }
    }

    /**
     * Loads every remote config row, oldest write first. tms is set to the current time on each
     * insert and update, so ascending tms follows write order. This method is not synchronized.
     */
    public List<RemoteConfigInfo> findRemoteConfigInfos() {
        List<RemoteConfigInfo> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return list;
            }

            sqLiteDatabase.beginTransaction();
            cursor = sqLiteDatabase.rawQuery("select * from se_remote_config order by tms asc", null);
            while (cursor.moveToNext()) {
                RemoteConfigInfo remoteConfigInfo = new RemoteConfigInfo();
                remoteConfigInfo.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                remoteConfigInfo.data_status = cursor.getInt(cursor.getColumnIndexOrThrow("data_status"));
                remoteConfigInfo.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                remoteConfigInfo.value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                remoteConfigInfo.source = cursor.getInt(cursor.getColumnIndexOrThrow("source"));
                remoteConfigInfo.subject_name = cursor.getString(cursor.getColumnIndexOrThrow("subject_name"));
                remoteConfigInfo.subject_value = cursor.getString(cursor.getColumnIndexOrThrow("subject_value"));
                remoteConfigInfo.group_id = cursor.getString(cursor.getColumnIndexOrThrow("group_id"));
                remoteConfigInfo.entity_id = cursor.getString(cursor.getColumnIndexOrThrow("entity_id"));
                remoteConfigInfo.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
                list.add(remoteConfigInfo);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "findRemoteConfigInfos()", 0);
            Global.getInstance().getLogger().logError(TAG, "find event data by state failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
        return list;
    }

    /**
     * Replaces the config row with the same name: any existing rows with that name are deleted,
     * then the new row is inserted with tms set to now. Both steps share one transaction, so a
     * failed insert also restores the deleted row.
     */
    public synchronized void rcServerInsert(RemoteConfigInfo remoteConfigInfo) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }

            sqLiteDatabase.beginTransaction();
            cursor = sqLiteDatabase.rawQuery("select * from se_remote_config where name = ?", new String[]{remoteConfigInfo.name});

            if (Objects.isNotNull(cursor)) {
                // moveToNext's result is not used. getCount alone decides whether a previous row
                // with this name exists.
                cursor.moveToNext();
                if (cursor.getCount() > 0) {
                    sqLiteDatabase.execSQL("delete from se_remote_config where name = ?", new String[]{remoteConfigInfo.name});
                }
                sqLiteDatabase.execSQL("insert into se_remote_config(" +
                        "name," +
                        "type," +
                        "value," +
                        "source," +
                        "data_status," +
                        "tms," +
                        "subject_name," +
                        "subject_value," +
                        "group_id," +
                        "entity_id," +
                        "status)" +
                        " values (?,?,?,?,?,?,?,?,?,?,?)", new Object[]{
                        remoteConfigInfo.name,
                        remoteConfigInfo.type,
                        remoteConfigInfo.value,
                        remoteConfigInfo.source,
                        remoteConfigInfo.data_status,
                        System.currentTimeMillis(),
                        remoteConfigInfo.subject_name,
                        remoteConfigInfo.subject_value,
                        remoteConfigInfo.group_id,
                        remoteConfigInfo.entity_id,
                        remoteConfigInfo.status
                });
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "rcServerInsert", 0);
            Global.getInstance().getLogger().logError(TAG, "insert remote config to db failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
    }

    /**
     * Updates an existing row by name: value, source, data_status, type and status, with tms
     * refreshed to now. subject_name, subject_value, group_id and entity_id are left as stored. A
     * name with no row changes nothing and inserts nothing.
     */
    public synchronized void rcUpdateOne(RemoteConfigInfo remoteConfigInfo) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }

            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.execSQL("update se_remote_config set " +
                    "value = ?," +
                    "source = ?," +
                    "data_status = ?," +
                    "tms = ?," +
                    "type = ?," +
                    "status = ?" +
                    " where name = ?", new Object[]{
                    remoteConfigInfo.value,
                    remoteConfigInfo.source,
                    remoteConfigInfo.data_status,
                    System.currentTimeMillis(),
                    remoteConfigInfo.type,
                    remoteConfigInfo.status,
                    remoteConfigInfo.name
            });
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "rcUpdateOne()", 0);
            Global.getInstance().getLogger().logError(TAG, "update remote config db failed", e);
        } finally {
            endTransaction(sqLiteDatabase);
        }
    }

    /**
     * Clears the whole remote config table in one statement.
     */
    public synchronized void rcRemoveAll() {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }

            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.execSQL("delete from se_remote_config");
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "rcRemoveAll()", 0);
            Global.getInstance().getLogger().logError(TAG, "remove remote config from db failed", e);
        } finally {
            endTransaction(sqLiteDatabase);
        }
    }

    /**
     * Returns the first config row with the given name. It returns null when nothing matches or
     * when the database is unavailable.
     */
    public synchronized RemoteConfigInfo findOne(String name) {
        RemoteConfigInfo remoteConfigInfo = null;
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return null;
            }

            sqLiteDatabase.beginTransaction();
            String sql = "select * from se_remote_config where name = ?";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{name});

            if (Objects.isNotNull(cursor) && cursor.moveToNext()) {
                remoteConfigInfo = new RemoteConfigInfo();
                remoteConfigInfo.name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                remoteConfigInfo.type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));
                remoteConfigInfo.data_status = cursor.getInt(cursor.getColumnIndexOrThrow("data_status"));
                remoteConfigInfo.value = cursor.getString(cursor.getColumnIndexOrThrow("value"));
                remoteConfigInfo.source = cursor.getInt(cursor.getColumnIndexOrThrow("source"));
                remoteConfigInfo.subject_name = cursor.getString(cursor.getColumnIndexOrThrow("subject_name"));
                remoteConfigInfo.subject_value = cursor.getString(cursor.getColumnIndexOrThrow("subject_value"));
                remoteConfigInfo.group_id = cursor.getString(cursor.getColumnIndexOrThrow("group_id"));
                remoteConfigInfo.entity_id = cursor.getString(cursor.getColumnIndexOrThrow("entity_id"));
                remoteConfigInfo.status = cursor.getInt(cursor.getColumnIndexOrThrow("status"));
            }

            sqLiteDatabase.setTransactionSuccessful();
            // Returning inside try still runs finally, which closes the cursor and commits the
            // marked transaction.
            return remoteConfigInfo;

        } catch (Exception e) {
            RecordEventUtil.composeRecordLogEvent(20002, e.toString(), null, TAG, "findOne(" + name + ")", 0);
            Global.getInstance().getLogger().logError(TAG, "find event data failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
        return remoteConfigInfo;
    }

    /**
     * Writes one row to se_record_log with the same seven columns as an event row. Failures are
     * only logged; they are not passed to RecordEventUtil the way event failures are.
     */
    public synchronized void insertRecordLog(EventInfo eventInfo) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }
            sqLiteDatabase.beginTransaction();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder
                    .append("insert into ")
                    .append("se_record_log")
                    .append("(")
                    .append("eventData").append(",")
                    .append("eventId").append(",")
                    .append("ts").append(",")
                    .append("state").append(",")
                    .append("tms").append(",")
                    .append("trackEventName").append(",")
                    .append("importanceLevel")
                    .append(")")
                    .append(" values (?,?,?,?,?,?,?)");

            sqLiteDatabase.execSQL(stringBuilder.toString(), new Object[]{eventInfo.eventData, eventInfo.eventId, eventInfo.ts, eventInfo.state, eventInfo.tms, eventInfo.trackEventName, eventInfo.importanceLevel});
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "insert recordlog to db failed", e);
        } finally {
            endTransaction(sqLiteDatabase);
        }
    }

    /**
     * Returns at most limitNum log records in state 3 only. Lower importanceLevel comes first, and
     * within a level the oldest ts comes first, the opposite of findEvent's newest-first order.
     * Unlike the other readers, it does not call AddIdForEventUtil.setId.
     */
    public synchronized List<EventInfo> findAllRecordLogOrderByTms(int limitNum) {
        List<EventInfo> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return list;
            }

            sqLiteDatabase.beginTransaction();
            String sql = "select * from se_record_log where state = ? order by " +
                    "importanceLevel asc, " +
                    "ts asc limit ?";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(3), String.valueOf(limitNum)});
            while (cursor.moveToNext()) {
                EventInfo eventInfo = new EventInfo();
                eventInfo.eventData = cursor.getString(cursor.getColumnIndexOrThrow("eventData"));
                eventInfo.eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
                eventInfo.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                eventInfo.tms = cursor.getLong(cursor.getColumnIndexOrThrow("tms"));
                eventInfo.ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
                eventInfo.trackEventName = cursor.getString(cursor.getColumnIndexOrThrow("trackEventName"));
                eventInfo.importanceLevel = cursor.getInt(cursor.getColumnIndexOrThrow("importanceLevel"));
                list.add(eventInfo);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {

            Global.getInstance().getLogger().logError(TAG, "find record log data by state failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
        return list;
    }

    /**
     * Like the single-argument overload, but it accepts states 0 and 3 and skips the row whose
     * eventId equals the one given. Each returned record also passes through
     * AddIdForEventUtil.setId.
     */
    public synchronized List<EventInfo> findAllRecordLogOrderByTms(int limitNum, String eventId) {
        List<EventInfo> list = new ArrayList<>();
        Cursor cursor = null;
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return list;
            }

            sqLiteDatabase.beginTransaction();
            String sql = "select * from se_record_log where state in (?,?) " +
                    "and eventId != ? order by " +
                    "importanceLevel" +
                    " asc, ts asc limit ?";
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{String.valueOf(0),
                    String.valueOf(3), eventId, String.valueOf(limitNum)});
            while (cursor.moveToNext()) {
                EventInfo eventInfo = new EventInfo();
                eventInfo.eventData = cursor.getString(cursor.getColumnIndexOrThrow("eventData"));
                eventInfo.eventId = cursor.getString(cursor.getColumnIndexOrThrow("eventId"));
                AddIdForEventUtil.setId(eventInfo);
                eventInfo.state = cursor.getInt(cursor.getColumnIndexOrThrow("state"));
                eventInfo.tms = cursor.getLong(cursor.getColumnIndexOrThrow("tms"));
                eventInfo.ts = cursor.getLong(cursor.getColumnIndexOrThrow("ts"));
                eventInfo.trackEventName = cursor.getString(cursor.getColumnIndexOrThrow("trackEventName"));
                eventInfo.importanceLevel = cursor.getInt(cursor.getColumnIndexOrThrow("importanceLevel"));
                list.add(eventInfo);
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {

            Global.getInstance().getLogger().logError(TAG, "find record log data by state failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
        return list;
    }

    /**
     * Removes every state 2 log record. Then, only when more than 1000 remain, it deletes the
     * oldest ones. This is the log-table counterpart of findAllAndDelete, with a lower cap and no
     * tracked delete event.
     */
    public synchronized void findAllAndDeleteRecordLog(int limitNum) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.execSQL("delete from se_record_log where state = ?", new Object[]{2});
            cursor = sqLiteDatabase.rawQuery("select count(*) from se_record_log", null);
            if (Objects.isNotNull(cursor)) {
                cursor.moveToFirst();
                int rowCount = cursor.getInt(0);
                if (rowCount <= 1000) {
                    sqLiteDatabase.setTransactionSuccessful();
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder();
                // Matches on ts, not eventId, so every row that shares one of the limitNum
                // smallest ts values is removed. Example: limitNum 1 with ts values 5, 5 and 7
                // gives the subquery {5} and deletes two rows.
                stringBuilder.append("delete from ").append("se_record_log").append(" where ")
                        .append("ts").append(" in (select ")
                        .append("ts").append(" from ")
                        .append("se_record_log").append(" order by ")
                        .append("ts")
                        .append(" asc limit ?)");

                sqLiteDatabase.execSQL(stringBuilder.toString(), new Object[]{limitNum});
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "find record log nums and delete failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
    }

    public long getTableSize(String tableName) {
        if (Objects.isEmpty(tableName)) return 0;
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursorPageCount = null;
        Cursor cursorPageSize = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return 0;
            }
            // The transaction is never marked successful, so it always ends in a rollback. Only
            // reads run inside it, so nothing is lost.
            sqLiteDatabase.beginTransaction();
            String pageCountQuery = "PRAGMA page_count('" + tableName + "')";
            cursorPageCount = sqLiteDatabase.rawQuery(pageCountQuery, null);
            String pageSizeQuery = "PRAGMA page_size";
            cursorPageSize = sqLiteDatabase.rawQuery(pageSizeQuery, null);
            long pageCount = 0;
            long pageSize = 0;
            if (Objects.isNotNull(cursorPageCount) && Objects.isNotNull(cursorPageSize)
                    && cursorPageCount.moveToFirst() && cursorPageSize.moveToFirst()) {
                pageCount = cursorPageCount.getLong(0);
                pageSize = cursorPageSize.getLong(0);
            }
            return (pageCount * pageSize);
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        } finally {
            // Calls endTransaction directly instead of through the helper, so it skips the
            // inTransaction check. Any exception from that call is caught and logged.
            if (Objects.isNotNull(sqLiteDatabase)) {
                try {
                    sqLiteDatabase.endTransaction();
                } catch (Exception e) {
                    Global.getInstance().getLogger().logError(e);
                }
            }
            if (Objects.isNotNull(cursorPageCount)) {
                cursorPageCount.close();
            }
            if (Objects.isNotNull(cursorPageSize)) {
                cursorPageSize.close();
            }
        }
        return 0;
    }

    /**
     * Records a subject, group, entity and app key tuple. isReportShuntEvent later checks against
     * these rows.
     */
    public synchronized void insertShunt(String subjectId, String groupId, String entityId, String appKey) {
        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return;
            }
            sqLiteDatabase.beginTransaction();
            StringBuilder stringBuilder = new StringBuilder();
            stringBuilder
                    .append("insert into ")
                    .append("se_shunt")
                    .append("(")
                    .append("subjectId").append(",")
                    .append("groupId").append(",")
                    .append("entityId").append(",")
                    .append("appkey")
                    .append(")")
                    .append(" values (?,?,?,?)");

            sqLiteDatabase.execSQL(stringBuilder.toString(), new Object[]{subjectId, groupId, entityId, appKey});
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "insert se shunt to db failed", e);
        } finally {
            endTransaction(sqLiteDatabase);
        }
    }

    /**
     * Returns true when at least one stored tuple matches all four values exactly. It returns
     * false when nothing matches, when the database is unavailable, or on an exception.
     */
    public synchronized boolean isReportShuntEvent(String subjectId, String groupId, String entityId, String appKey) {
        SQLiteDatabase sqLiteDatabase = null;
        Cursor cursor = null;
        try {
            sqLiteDatabase = seDbHelper.getReadableDatabase();
            if (Objects.isNull(sqLiteDatabase) || !sqLiteDatabase.isOpen()) {
                return false;
            }

            sqLiteDatabase.beginTransaction();
            String sql = "select count(*) from se_shunt" +
                    " where subjectId = ?" +
                    " and groupId = ?" +
                    " and entityId = ?" +
                    " and appkey = ?";

            cursor = sqLiteDatabase.rawQuery(sql, new String[]{subjectId, groupId, entityId, appKey});
            if (Objects.isNotNull(cursor) && cursor.moveToFirst()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    // Returns before the transaction is marked successful, so the read transaction
                    // rolls back. Nothing was written, so the answer is unaffected.
                    return true;
                }
            }
            sqLiteDatabase.setTransactionSuccessful();
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(TAG, "find shunt failed", e);
        } finally {
            if (Objects.isNotNull(cursor)) {
                cursor.close();
            }
            endTransaction(sqLiteDatabase);
        }
        return false;
    }

    /**
     * The batch threshold is settingInfo.flushBulkSize when it is positive, otherwise 30. Example:
     * a flushBulkSize of 0 or missing settings give 30, and 50 gives 50. A report starts only when
     * ReportUtil says reporting is ready and the cached count is at least that threshold. A failed
     * count of -1 never qualifies.
     */
    private void checkAndReportCacheEvents() {
        int eventLimit = 30;
        SettingInfo settingInfo = Global.getInstance().getSettingInfo();
        if (Objects.isNotNull(settingInfo) && settingInfo.flushBulkSize > 0) {
            eventLimit = settingInfo.flushBulkSize;
        }
        int cachedEventCount = countAll();
        if (ReportUtil.isEventReportReady() && cachedEventCount >= eventLimit) {
            ReportService.getInstance().reportEvent(false);

            // After a batch report, an existing polling task and its timer are cancelled and
            // replaced. A new Timer and an EventPollingTimerTask built around it are stored in
            // Global, but no scheduling happens here. If no task was stored, nothing is replaced.
            TimerTask timerTask = Global.getInstance().getEventPollingTimerTask();
            if (Objects.isNotNull(timerTask)) {
                timerTask.cancel();
                Timer timer = Global.getInstance().getEventPollingTimer();
                if (Objects.isNotNull(timer)) {
                    timer.cancel();
                    timer.purge();
                }

                timer = new Timer();
                EventPollingTimerTask eventPollingTimerTask = new EventPollingTimerTask(timer);
                Global.getInstance().setEventPollingTimerTask(eventPollingTimerTask);
                Global.getInstance().setEventPollingTimer(timer);
            }
        }
    }
    /**
     * Shared finally step for every method except getTableSize. It skips a null handle and ends
     * only an open transaction, so an early return before beginTransaction is handled. The
     * transaction commits when setTransactionSuccessful ran and rolls back otherwise. Exceptions
     * are logged, not rethrown.
     */
    private void endTransaction(SQLiteDatabase sqLiteDatabase) {
        if (Objects.isNull(sqLiteDatabase)) {
            return;
        }
        try {
            if (sqLiteDatabase.inTransaction()) {
                sqLiteDatabase.endTransaction();
            }
        } catch (Exception e) {
            Global.getInstance().getLogger().logError(e);
        }
    }


}
