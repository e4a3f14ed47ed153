/*
 * A process-wide SQLite helper over three tables. The tables are waypoint and cloudLog (id plus
 * JSON text) and networkFlow (per-track traffic sizes). getInstance opens one writable connection
 * and keeps it in mDB, and every query method runs on that connection under the instance lock.
 * Cloud logs are read oldest-first in batches by selectCloudLogs, then removed by id range through
 * deleteCloudLogs. close releases the connection and clears the singleton, so a later getInstance
 * builds a fresh helper.
 */
package com.qx.wz.cloudlog.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库操作
 */
public class WzDBHelper extends SQLiteOpenHelper {

    private final static String NETWORK_FLOW_TABLE_NAME = "networkFlow";
    private final static String CLOUD_LOG_TABLE_NAME = "cloudLog";
    private final static String WAYPOINT_TABLE_NAME = "waypoint";

    private static final String TAG = "WzDBHelper";

    /**
     * Set only after the connection is open, so other threads never see a helper whose mDB is
     * still null.
     */
    private static volatile WzDBHelper mWzDBHelper;

    private SQLiteDatabase mDB;

    private WzDBHelper(Context context) {
        super(context, DatabaseDefaultValue.DATABASE_NAME, null, DatabaseDefaultValue.DATABASE_VERSION);
    }

    /**
     * 一次性删除三张表
     * @param database
     */
    private void dropAllTables(SQLiteDatabase database) {
        database.execSQL("DROP TABLE IF EXISTS " + WAYPOINT_TABLE_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + CLOUD_LOG_TABLE_NAME);
        database.execSQL("DROP TABLE IF EXISTS " + NETWORK_FLOW_TABLE_NAME);
    }

    /**
     * The first call's context is kept for the life of the singleton. Later arguments are ignored
     * until close clears it.
     */
    public static synchronized WzDBHelper getInstance(Context context) {
        if(mWzDBHelper == null) {
            WzDBHelper helper = new WzDBHelper(context);
            helper.mDB = helper.getWritableDatabase();
            mWzDBHelper = helper;
        }
        return mWzDBHelper;
    }

    @Override
    public synchronized  void close() {
        if(mDB.isOpen()) {
            mDB.close();
        }
        // Clearing the static reference is what lets getInstance reopen the database after a
        // close.
        mWzDBHelper = null;
    }

    public synchronized long countFlowSize(long trackId, String category) {
        long sum = 0L;
        // An aggregate without GROUP BY always returns exactly one row, even when no rows match.
        // So moveToNext succeeds, and the column is NULL in that case.
        Cursor cursor = mDB.rawQuery("SELECT sum(" + DatabaseDefaultValue.FLOWSIZE_COLUMN_NAME + ") as flow_sizes " +
                "FROM " + NETWORK_FLOW_TABLE_NAME + " WHERE " + DatabaseDefaultValue.TRACK_COLUMN_NAME + " = ? " +
                "and " + DatabaseDefaultValue.CATEGORY_COLUMN_NAME + " = ?", new String[]{String.valueOf(trackId), category});

        if (cursor.moveToNext()) {
            sum = cursor.getLong(cursor.getColumnIndex("flow_sizes"));
        }

        cursor.close();

        return sum;
    }

    /**
     * Clears only the cloudLog table and returns the number of rows removed.
     */
    public synchronized long deleteAll(){
        return mDB.delete(CLOUD_LOG_TABLE_NAME, null, null);
    }

    /**
     * The list must be in ascending id order, as selectCloudLogs returns it. Everything between
     * the first and last id is deleted inclusively, including rows not in the list. For ids 5..64
     * that is id >= 5 and id <= 64. If the first id is larger than the last, nothing matches. A
     * null or empty list gives -1 without touching the database.
     */
    public synchronized long deleteCloudLogs(List<CloudLogDO> needUpload) {
        long deleted = -1;
        if (needUpload != null && !needUpload.isEmpty()) {

            long firstId = needUpload.get(0).getId();
            long endId = needUpload.get(needUpload.size() - 1).getId();

            deleted = mDB.delete(CLOUD_LOG_TABLE_NAME,
                    "id" + " >= ? and " + "id" + " <= ?", new String[] {String.valueOf(firstId), String.valueOf(endId)});
        }
        return deleted;
    }

    public synchronized void deleteFlowsByTrackId(long trackId) {
        mDB.delete(NETWORK_FLOW_TABLE_NAME,
                DatabaseDefaultValue.TRACK_COLUMN_NAME + " = ?", new String[] {String.valueOf(trackId)});
    }

    /**
     * Returns each track id that has at least one networkFlow row, so flows can be summed or
     * deleted per track.
     */
    public synchronized List<Long> getDistinctTracksForNetworkFlow() {
        List<Long> trackIds = new ArrayList<Long>();
        Cursor cursor = mDB.rawQuery( "SELECT DISTINCT" + " " + DatabaseDefaultValue.TRACK_COLUMN_NAME + " "
                + "FROM" + " " + NETWORK_FLOW_TABLE_NAME, new String[0]);

        while(cursor.moveToNext()) {
            long trackId = cursor.getLong( cursor.getColumnIndex( DatabaseDefaultValue.TRACK_COLUMN_NAME));
            trackIds.add(trackId);
        }

        cursor.close();
        return trackIds;
    }

    /**
     * 插入云端日志
     * @param jsonValue
     * @return
     */
    public synchronized long insertCloudLog(String jsonValue){

        ContentValues values = new ContentValues();
        values.put( DatabaseDefaultValue.JSON_COLUMN_NAME, jsonValue);

        // SQLiteDatabase.insert returns the new row id, or -1 if the insert failed.
        return mDB.insert(CLOUD_LOG_TABLE_NAME, null, values);
    }

    /**
     * 插入流量统计
     * @param appKey
     * @param deviceId
     * @param trackId
     * @param category
     * @param flowSize
     * @param extra
     * @return
     */
    public synchronized long insertNetworkFlow(String appKey, String deviceId, long trackId, String category, long flowSize, String extra){

        ContentValues values = new ContentValues();
        // The ntrip user id column is always written as 0.
        values.put( DatabaseDefaultValue.NTRIP_USER_ID_COLUMN_NAME, 0);
        values.put( DatabaseDefaultValue.APP_KEY_COLUMN_NAME, appKey);
        values.put( DatabaseDefaultValue.DEVICE_ID_COLUMN_NAME, deviceId);
        values.put( DatabaseDefaultValue.TRACK_COLUMN_NAME, trackId);
        values.put( DatabaseDefaultValue.CATEGORY_COLUMN_NAME,category);
        values.put( DatabaseDefaultValue.FLOWSIZE_COLUMN_NAME, flowSize);
        values.put( DatabaseDefaultValue.EXTRA_COLUMN_NAME,extra);

        return mDB.insert(NETWORK_FLOW_TABLE_NAME, null, values);
    }

    public synchronized long insertWaypoint(String jsonValue){

        ContentValues values = new ContentValues();
        values.put( DatabaseDefaultValue.JSON_COLUMN_NAME, jsonValue);

        return mDB.insert(WAYPOINT_TABLE_NAME, null, values);
    }

    /**
     * Runs only when the database file is first created. IF NOT EXISTS also lets onUpgrade call it
     * again safely after dropping the tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append( "CREATE TABLE IF NOT EXISTS")
                .append( " " + WAYPOINT_TABLE_NAME + " ( ")
                .append( DatabaseDefaultValue.ID_COLUMN_NAME)
                .append( " INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append( DatabaseDefaultValue.JSON_COLUMN_NAME)
                .append( " TEXT);");
        db.execSQL(stringBuilder.toString());

        stringBuilder.setLength(0);
        stringBuilder.append( "CREATE TABLE IF NOT EXISTS")
                .append( " " + CLOUD_LOG_TABLE_NAME + " ( ")
                .append( DatabaseDefaultValue.ID_COLUMN_NAME)
                .append( " INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append( DatabaseDefaultValue.JSON_COLUMN_NAME)
                .append( " TEXT);");
        db.execSQL(stringBuilder.toString());

        stringBuilder.setLength(0);
        stringBuilder.append( "CREATE TABLE IF NOT EXISTS")
                .append( " " + NETWORK_FLOW_TABLE_NAME + " ( ")
                .append( DatabaseDefaultValue.ID_COLUMN_NAME)
                .append( " INTEGER PRIMARY KEY AUTOINCREMENT, ")
                .append( DatabaseDefaultValue.APP_KEY_COLUMN_NAME)
                .append( " TEXT, ")
                .append( DatabaseDefaultValue.DEVICE_ID_COLUMN_NAME)
                .append( " TEXT, ")
                .append( DatabaseDefaultValue.NTRIP_USER_ID_COLUMN_NAME)
                .append( " INTEGER, ")
                .append( DatabaseDefaultValue.TRACK_COLUMN_NAME)
                .append( " INTEGER, ")
                .append( DatabaseDefaultValue.CATEGORY_COLUMN_NAME)
                .append( " TEXT, ")
                .append( DatabaseDefaultValue.FLOWSIZE_COLUMN_NAME)
                .append( " INTEGER, ")
                .append( DatabaseDefaultValue.EXTRA_COLUMN_NAME)
                .append( " TEXT );");

        db.execSQL(stringBuilder.toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version increase wipes all three tables rather than migrating them, so queued logs
        // and flow records are lost.
        if(oldVersion < newVersion){
            dropAllTables(db);
            onCreate(db);
        }
    }

    /**
     * Ordered by the autoincrement id, so the batch holds the oldest rows first. size is bound as
     * the LIMIT parameter, for example 60 returns at most 60 rows.
     */
    public synchronized List<CloudLogDO> selectCloudLogs(int size) {
        List<CloudLogDO> list = new ArrayList<CloudLogDO>();

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append("SELECT * ")
                .append("FROM" + " " + CLOUD_LOG_TABLE_NAME + " ")
                .append("ORDER BY ID ")
                .append("LIMIT ?");
        Cursor cursor = mDB.rawQuery( stringBuilder.toString(), new String[]{String.valueOf(size)});
        while (cursor.moveToNext()) {
            long id = cursor.getLong( cursor.getColumnIndex( "id") );
            String jsonValue = cursor.getString( cursor.getColumnIndex( "json_value"));
            list.add(new CloudLogDO(id, jsonValue));
        }

        cursor.close();

        return list;
    }

}
