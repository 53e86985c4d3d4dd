/*
 * Keeps the SDK's local SQLite store as one process-wide helper and offers synchronized reads and
 * writes over six tables: a queue of pending network requests, beacon flags, geofence region
 * flags, cached user details, inbox messages and a one-row inbox sync time. Callers get the single
 * instance through getInstance. Methods open the database through two guarded getters that yield
 * null instead of throwing, so failures come back as null, 0, false or LavaConstants.ERROR rather
 * than as exceptions. Queued requests store their headers and params as JSON text and are picked
 * in priority-then-time order, skipping rows flagged as failed this session. Each successful
 * insert schedules a pruning task on one background thread, and the nested static classes hold the
 * table and column names that the SQL is built from.
 */
package com.melrarex.lavasdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.GeneralUtil;
import com.melrarex.lavasdk.constant.LavaConstants;
import com.melrarex.lavasdk.geofencing.GeoFenceModel;
import com.melrarex.lavasdk.geofencing.RegionResource;
import com.melrarex.lavasdk.inboxmessage.LavaInboxMessageManager;
import com.melrarex.lavasdk.model.executive.auth.Lava;
import com.melrarex.lavasdk.model.executive.auth.UserList;
import com.melrarex.lavasdk.model.inboxmessage.InboxMessageData;
import com.melrarex.lavasdk.model.inboxmessage.LavaInboxMessage;
import com.melrarex.lavasdk.network.CommonRequest;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SQLiteOpenHelper subclass used as a singleton; almost every method is synchronized on this
 * instance, so database calls from different threads pass through it one at a time.
 */
public class MySQLiteHelper extends SQLiteOpenHelper {
    /**
     * Schema version stored in the database file; when an existing file has a lower number the
     * framework calls onUpgrade, which rebuilds the request, beacon, region and last-modified
     * tables.
     */
    private static final int    DATABASE_VERSION           = 10;
    private static final String DATABASE_NAME              = "lavaDB";

    private static final long   REQUEST_BUFFER_SIZE        = 5000;
    private static final long   DELETE_BAILOUT        = 100;

    /**
     * Created lazily by getInstance and kept for the life of the process.
     */
    private static MySQLiteHelper sInstance;
    /**
     * Single-thread executor that runs the request-pruning task; lazyloadExecutor replaces it once
     * it is shut down or terminated.
     */
    private ExecutorService mExecutor;
    /**
     * Pruning task built once and resubmitted after every successful request insert.
     */
    private Runnable mRunnableToDeleteBufferOverflow;
    /**
     * Scratch list of CREATE statements, cleared and refilled by createAllTables on each call.
     */
    private List<String> mCreateTableStatements = new ArrayList<>();

    /**
     * Private so instances come only from getInstance; the fixed name and version let the
     * framework choose between onCreate and onUpgrade when the database is first opened.
     */
    private MySQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Returns the shared helper and creates it on the first call that supplies a non-null context.
     * The application context is kept instead of the caller's, so an activity passed in is not
     * held by the singleton. If no instance exists yet and context is null, the result is null, so
     * callers that may run before initialisation must check it.
     */
    public static synchronized MySQLiteHelper getInstance(Context context) {
        if (sInstance == null && context != null) {
            sInstance = new MySQLiteHelper(context.getApplicationContext());
        }
        return sInstance;
    }

    /**
     * The framework calls this only when the database file is new, inside its own open
     * transaction.
     */
    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        createAllTables(sqLiteDatabase);
    }

    /**
     * Runs when the stored version is older than DATABASE_VERSION. The drop-and-recreate step
     * empties queued requests, beacon and region flags and the inbox sync time, while user details
     * and inbox messages stay, because those two tables are not in the drop list. The ALTER then
     * adds the tags column to an inbox table created without it; where the column already exists
     * SQLite raises an SQLException, which is caught and logged so the upgrade still completes.
     */
    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        dropAllTableAndCreateTables(sqLiteDatabase);
        try {
            sqLiteDatabase.execSQL("ALTER TABLE " + INBOX_MESSAGE.TABLE_NAME + " " + "ADD COLUMN "+INBOX_MESSAGE.TAGS +" TEXT;");
        } catch (SQLException e) {
            e.printStackTrace();
            CLog.e("Unable to alter table: " + INBOX_MESSAGE.TABLE_NAME);
        }
    }

    /**
     * Builds CREATE TABLE IF NOT EXISTS statements for every table and runs them one by one, so
     * existing tables and their rows are left alone and running this again changes nothing. A
     * failing statement is logged and the loop moves on, so one bad table does not stop the others
     * from being created.
     */
    private synchronized void createAllTables(SQLiteDatabase database) {
        mCreateTableStatements.clear();

        // request_id is the primary key, so a second insert with the same id fails;
        // failed_this_session holds 0 or 1 and request_tries counts attempts.
        mCreateTableStatements.add("CREATE TABLE IF NOT EXISTS " + REQUEST_QUEUE.TABLE_NAME + " ( " +
                REQUEST_QUEUE.REQUEST_ID +" TEXT PRIMARY KEY, " +
                REQUEST_QUEUE.REQUEST_URL +" TEXT , " +
                REQUEST_QUEUE.REQUEST_TYPE +"  INTEGER , " +
                REQUEST_QUEUE.REQUEST_HEADERS +" TEXT , " +
                REQUEST_QUEUE.REQUEST_PARAMS +" TEXT , " +
                REQUEST_QUEUE.REQUEST_JSON +" TEXT , " +
                REQUEST_QUEUE.REQUEST_TIME +" TEXT , " +
                REQUEST_QUEUE.REQUEST_PRIORITY +" INTEGER , " +
                REQUEST_QUEUE.FAILED_THIS_SESSION +" TINYINT(1) , " +
                REQUEST_QUEUE.REQUEST_TRIES +" INTEGER " +
                ")");

        // One flag per beacon id; callers write BEACON_ENTERED or BEACON_EXITED into it.
        mCreateTableStatements.add("CREATE TABLE IF NOT EXISTS " + BEACON.TABLE_NAME + " ( " +
                BEACON.BEACON_ID+" TEXT PRIMARY KEY, " +
                BEACON.BEACON_FLAG +" INTEGER " +
                ")");

        // One row per geofence region id with its name, radius and entered or exited flag.
        mCreateTableStatements.add("CREATE TABLE IF NOT EXISTS " + REGION.TABLE_NAME + " ( " +
                REGION.REGION_ID + " TEXT PRIMARY KEY, " +
                REGION.REGION_NAME + " TEXT , " +
                REGION.REGION_RADIUS+ " REAL , " +
                REGION.REGION_FLAG + " INTEGER " +
                ")");


        // Maps a user id to the Gson JSON text of its Lava detail.
        mCreateTableStatements.add("CREATE TABLE IF NOT EXISTS " + USERMAP.TABLE_NAME + " ( " +
                USERMAP.USER_ID + " TEXT PRIMARY KEY, " +
                USERMAP.USER_DETAIL + " TEXT " +
                "  " +
                ")");

        // Messages keyed by message id; expiration_date is compared directly against
        // System.currentTimeMillis() in the expiry filters, and tags holds text taken from the
        // payload for LIKE matching.
        mCreateTableStatements.add("CREATE TABLE IF NOT EXISTS " + INBOX_MESSAGE.TABLE_NAME + " ( " +
                INBOX_MESSAGE.MESSAGE_ID+" TEXT PRIMARY KEY, " +
                INBOX_MESSAGE.USER_ID +" TEXT , " +
                INBOX_MESSAGE.PAYLOAD +" TEXT , " +
                INBOX_MESSAGE.STATE +" TEXT , " +
                INBOX_MESSAGE.CREATED_DATE +" INTEGER , " +
                INBOX_MESSAGE.EXPIRATION_DATE +" INTEGER , " +
                INBOX_MESSAGE.EDITED_DATE +" INTEGER , " +
                INBOX_MESSAGE.TAGS +" TEXT " +
                ")");

        // Holds a single row whose id column contains the constant ID string as its key, next to
        // the last inbox modification time.
        mCreateTableStatements.add("CREATE TABLE IF NOT EXISTS " + INBOX_MESSAGE_LAST_MODIFIED_TIME.TABLE_NAME + " ( " +
                INBOX_MESSAGE_LAST_MODIFIED_TIME.ID+" TEXT PRIMARY KEY, " +
                INBOX_MESSAGE_LAST_MODIFIED_TIME.LAST_MODIFIED_TIME+" INTEGER " +
                 ")");

        for(String statement : mCreateTableStatements) {
            try {
                database.execSQL(statement);
            } catch(SQLException exception) {
                exception.printStackTrace();
                CLog.e("Unable to create table: "+ statement);
            }
        }
    }

    /**
     * Drops the request queue, beacon, region and inbox last-modified tables, then calls onCreate,
     * which recreates them empty and also adds any other table that is missing. USERMAP and
     * INBOX_MESSAGE are not dropped, so their rows survive. A failed drop is logged and the
     * remaining drops still run.
     */
    private synchronized void dropAllTableAndCreateTables(SQLiteDatabase database) {
        String[] tables = {REQUEST_QUEUE.TABLE_NAME, BEACON.TABLE_NAME, REGION.TABLE_NAME, INBOX_MESSAGE_LAST_MODIFIED_TIME.TABLE_NAME};

        for (String table : tables) {
            try {
                String dropStatement = "DROP TABLE IF EXISTS " + table;
                database.execSQL(dropStatement);
            } catch (SQLException exception) {
                exception.printStackTrace();
                CLog.e("Unable to drop table: " + table);
            }
        }
        // Recreating right away matters: otherwise the dropped tables would stay missing, and
        // every later query on them would fail and be reported as null, 0 or false.
        onCreate(database);
    }

    /**
     * Public entry point for the same reset; if the writable database cannot be opened it only
     * logs and changes nothing.
     */
    public synchronized void dropAllTableAndCreateTables() {
        final SQLiteDatabase writableDataBaseSafe = getWritableDataBaseSafe();
        if (writableDataBaseSafe == null) {
            CLog.e("Unable to drop tables");
            return;
        }
        dropAllTableAndCreateTables(writableDataBaseSafe);
    }

    /**
     * Empties the request queue on logout with DELETE rather than DROP, so the table and its
     * schema stay; the onCreate that follows only adds tables that are missing.
     */
    public synchronized void dropTablesOnLogout() {
        String[] tables = {REQUEST_QUEUE.TABLE_NAME};
        SQLiteDatabase database = getWritableDataBaseSafe();
        if (database == null)
            return;

        for (String table : tables) {
            try {
                // A null where clause removes every row of the table.
                database.delete(table, null, null);
            } catch (SQLException exception) {
                exception.printStackTrace();
                CLog.e("Unable to drop table: " + table);
            }
        }
        onCreate(database);
    }

    /**
     * Get readable database in safe manner
     * @return null is database is not available for some reason or open instance
     */
    private synchronized SQLiteDatabase getReadableDataBaseSafe() {
        // getReadableDatabase can run onCreate or onUpgrade on the first open; catching Throwable
        // makes any failure, including errors from those callbacks, come back as null, so every
        // caller must check for null.
        try {
            return getReadableDatabase();
        }catch (Throwable e){
            e.printStackTrace();
            CLog.e("Unable to open readable database");
            return null;
        }
    }

    /**
     * Get writable database in safe manner
     * @return null is database is not available for some reason or open instance
     */
    private synchronized SQLiteDatabase getWritableDataBaseSafe(){
        try {
            // Same guard for the writable handle; callers treat null as a skipped write and return
            // false, 0 or nothing.
            return getWritableDatabase();
        }catch (Throwable e){
            e.printStackTrace();
            CLog.e("Unable to open writable database");
            return null;
        }
    }




    /**
     * ********************Commong api here************************** *
     */

    public synchronized boolean insertCommonRequest(CommonRequest commonRequest){
        // The pruning check runs only after a row was actually stored; a rejected or failed insert
        // returns false without scheduling it.
        if (insertCommonRequestInternal(commonRequest)) {
            lazyCheckBuffer();
            return true;
        }
        else {
            return false;
        }
    }


    /**
     * Validates and writes one queue row. Returns false when the request is null, its id or url is
     * empty, the database cannot be opened, or insertOrThrow fails, which includes a duplicate
     * request_id. Headers and params are written as JSON only when non-empty, so an empty map is
     * read back as not set, and the JSON body is saved through its toString.
     */
    private synchronized boolean insertCommonRequestInternal(CommonRequest commonRequest){

        if (commonRequest == null || TextUtils.isEmpty(commonRequest.getId()) || TextUtils.isEmpty(commonRequest.getUrl())) {
            CLog.e("Common request null or id null or url null");
            return false;
        }

        SQLiteDatabase database = getWritableDataBaseSafe();

        if(database == null){
            CLog.e("Unable to open database");
            return false;
        }

        ContentValues values = new ContentValues();
        values.put(REQUEST_QUEUE.REQUEST_ID, commonRequest.getId());
        values.put(REQUEST_QUEUE.REQUEST_TYPE, commonRequest.getRequestType());
        values.put(REQUEST_QUEUE.REQUEST_URL, commonRequest.getUrl());

        Map<String, String> headers = commonRequest.getHeaders();
        if(headers != null && headers.size() > 0) {
            values.put(REQUEST_QUEUE.REQUEST_HEADERS, GeneralUtil.mapToJson(headers));
        }

        Map<String, String> params = commonRequest.getParam();
        if(params != null && params.size() > 0) {
            values.put(REQUEST_QUEUE.REQUEST_PARAMS, GeneralUtil.mapToJson(params));
        }

        Object jsonData= commonRequest.getJsonData();
        if(jsonData != null) {
            String jsonString = jsonData.toString();
            values.put(REQUEST_QUEUE.REQUEST_JSON, jsonString);
        }

        // A timestamp of 0 is replaced by the current time and written back onto the caller's
        // object, so the caller sees the stored value. This time is the second sort key of
        // getTopRequest, so among requests of equal priority the older one is served first.
        if (commonRequest.getTimeStamp() == 0) {
            commonRequest.setTimeStamp(Calendar.getInstance().getTimeInMillis());
        }

        values.put(REQUEST_QUEUE.REQUEST_TIME, commonRequest.getTimeStamp());
        values.put(REQUEST_QUEUE.REQUEST_PRIORITY, commonRequest.getPriority());
        values.put(REQUEST_QUEUE.REQUEST_TRIES, commonRequest.getRetries());
		// Stored as 1 or 0 because getRequest and getRequestList select only rows whose flag is 0.
		values.put(REQUEST_QUEUE.FAILED_THIS_SESSION, commonRequest.isFailedThisSession() ? 1 : 0);

        // insertOrThrow is used so that a constraint failure raises and turns into a false return
        // instead of passing unnoticed.
        try {
            database.insertOrThrow(REQUEST_QUEUE.TABLE_NAME, null, values);
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to insert " + values);
            return false;
        }

        return true;
    }

    /**
     * Reuses the current executor unless it is missing, shut down or terminated, and otherwise
     * makes a new single-thread one, so pruning runs never overlap. It is not synchronized itself;
     * its only caller here, lazyCheckBuffer, holds the helper lock.
     */
    private ExecutorService lazyloadExecutor() {
        if(mExecutor == null || mExecutor.isShutdown() || mExecutor.isTerminated()) {
            mExecutor = Executors.newSingleThreadExecutor();
        }
        return mExecutor;
    }

    /**
     * Creates the pruning task once, giving it this helper, and returns that same object on later
     * calls.
     */
    private Runnable lazyLoadRunnableToDeleteBufferOverflow() {
        if(mRunnableToDeleteBufferOverflow == null) {
            mRunnableToDeleteBufferOverflow = new PendingRequestPruner(this);
        }

        return mRunnableToDeleteBufferOverflow;
    }

    /**
     * Queues one pruning run after each successful insert. The run happens later on the executor
     * thread, so the insert returns without waiting for it.
     */
    private synchronized void lazyCheckBuffer() {
        final ExecutorService executor = lazyloadExecutor();
        final Runnable runnable = lazyLoadRunnableToDeleteBufferOverflow();

        if(executor == null || runnable == null) return; // Can not do anything

        executor.submit(runnable);
    }

    /**
     * Records a failed send. requestId gets failed_this_session set to 1 and request_tries set to
     * its stored count plus one, so getRequest skips it until whiteListAllRequests clears the
     * flag. Trace: with "a" at 2 tries and a list of "a" and "b", totalRetries is read as 3, the
     * IN update raises a to 3 and b by one, and the final update writes 3 again, so a ends at 3,
     * not 4.
     */
    public synchronized void incrementRetryIndex(String requestId, List<String> listePriority){

        ContentValues values = new ContentValues();
        values.put(REQUEST_QUEUE.FAILED_THIS_SESSION, 1);

        // Read before the write starts; a missing row or a failed read gives 0, so the stored
        // count becomes 1.
        int totalRetries = getTotalRetries(requestId) + 1;
        values.put(REQUEST_QUEUE.REQUEST_TRIES, totalRetries);

        SQLiteDatabase database = getWritableDataBaseSafe();
        if(database == null)
            return;
        try {
            String[] listPriorityvalues = null;
            if(listePriority != null && !listePriority.isEmpty())
                listPriorityvalues = listePriority.toArray(new String[listePriority.size()]);

            if (listPriorityvalues != null) {
                StringBuilder s = getStringForInQuery(listPriorityvalues.length);
                // Each id in listePriority gets one more try, all in a single statement. With a
                // null or empty list this statement is skipped.
                database.execSQL("UPDATE " + REQUEST_QUEUE.TABLE_NAME + " " +
                        "SET " + REQUEST_QUEUE.REQUEST_TRIES + "=" + REQUEST_QUEUE.REQUEST_TRIES + "+1 WHERE "+ REQUEST_QUEUE.REQUEST_ID
                        +" IN (" + s.toString() + ")", listPriorityvalues);
            }
            // If no row has requestId the update matches nothing and no row is created.
            database.update(REQUEST_QUEUE.TABLE_NAME, values, REQUEST_QUEUE.REQUEST_ID + "=?", new String[]{requestId});
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to update " + values);
        }
    }

    /**
     * Clears the failed-this-session flag on every queued row so each becomes eligible for
     * getRequest again; returns the number of rows changed, or 0 on failure.
     */
    public synchronized int whiteListAllRequests(){
        ContentValues values = new ContentValues();
        values.put(REQUEST_QUEUE.FAILED_THIS_SESSION, 0);

        SQLiteDatabase database = getWritableDataBaseSafe();
        if(database == null)
            return 0;
        try {
            return database.update(REQUEST_QUEUE.TABLE_NAME, values, null, null);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Reads request_tries for one id. It returns 0 when the database, cursor or row is missing or
     * any error occurs, so a caller cannot tell an absent row from zero tries.
     */
    private synchronized int getTotalRetries(String requestId){

        try {
            SQLiteDatabase database = getReadableDataBaseSafe();

            if (database == null) {
                return 0;
            }

            // Query by primary key, so at most one row comes back.
            Cursor cursor = database.query(REQUEST_QUEUE.TABLE_NAME, new String[]{REQUEST_QUEUE.REQUEST_TRIES}, REQUEST_QUEUE.REQUEST_ID + "=?", new String[]{requestId}, null, null, null);

            if (cursor == null)
                return 0;

            if (cursor.getCount() < 1 ||
                    !cursor.moveToFirst()) {

                cursor.close();
                return 0;
            }

            int totalRetries = 0;
            totalRetries = cursor.getInt(cursor.getColumnIndex(REQUEST_QUEUE.REQUEST_TRIES));

            cursor.close();

            return totalRetries;
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to get TotalRetries ");
            return 0;
        }
    }

    /**
     * Returns every queued row, including those flagged as failed this session, ordered by
     * priority ascending and then time ascending. An empty table gives null, not an empty list.
     */
    public synchronized ArrayList<CommonRequest> getAllRequest() {
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if(database == null)
                return null;

            Cursor cursor = database.query(REQUEST_QUEUE.TABLE_NAME, null, null, null, null, null, REQUEST_QUEUE.REQUEST_PRIORITY +" ASC ," + REQUEST_QUEUE.REQUEST_TIME + " ASC");
            if (cursor == null)
                return null;

            if (cursor.getCount() < 1 ||
                    !cursor.moveToFirst()){

                cursor.close();
                return null;
            }


            ArrayList<CommonRequest> list = new ArrayList<CommonRequest>(cursor.getCount());

            do{
                CommonRequest commonRequest = extractCommonRequestFromCursor(cursor);
                list.add(commonRequest);
            }while(cursor.moveToNext());

            cursor.close();

            return list;
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to get top request ");
            return null;
        }
    }

    /**
     * Lowest priority value first, then oldest time, among rows not failed this session; null when
     * none qualify.
     */
    public synchronized CommonRequest getTopRequest(){
        return getRequest(REQUEST_QUEUE.REQUEST_PRIORITY +" ASC ,"+REQUEST_QUEUE.REQUEST_TIME+" ASC");
    }

    /**
     * Counts all queue rows, failed ones included; 0 also stands for a database that could not be
     * opened or queried.
     */
    public synchronized long getTotalRequestCount() {
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if(database == null)
                return 0;

            return DatabaseUtils.queryNumEntries(database, REQUEST_QUEUE.TABLE_NAME);
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to get top request ");
            return 0;
        }
    }

    /**
     * Reverses getTopRequest on priority: the highest priority value wins, and among equal values
     * the oldest time. Example: rows with priorities 1, 3, 3 and times 10, 20, 30 give the
     * priority 3 row with time 20, while getTopRequest gives the priority 1 row.
     */
    public synchronized CommonRequest getLeastImportantRequest(){
        return getRequest(REQUEST_QUEUE.REQUEST_PRIORITY +" DESC ,"+REQUEST_QUEUE.REQUEST_TIME +" ASC");
    }

    /**
     * Applies the given ORDER BY text to rows whose failed_this_session is 0 and keeps only the
     * first row through LIMIT 1. The order string is placed into the SQL unchanged, so it must be
     * a valid ORDER BY clause over these columns, as the two callers above build it.
     */
    public synchronized CommonRequest getRequest(String order) {
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if(database == null)
                return null;

            //1: true
            //0 : false
            Cursor cursor = database.query(REQUEST_QUEUE.TABLE_NAME, null, REQUEST_QUEUE.FAILED_THIS_SESSION + "=?", new String[]{"0"}, null, null, order, "1");
            if (cursor == null)
                return null;

            if (cursor.getCount() < 1 ||
                    !cursor.moveToFirst()) {

                cursor.close();
                return null;
            }

            CommonRequest commonRequest = extractCommonRequestFromCursor(cursor);

            cursor.close();

            return commonRequest;
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to get top request ");
            return null;
        }
    }

    /**
     * Rebuilds a CommonRequest from the cursor's current row without moving the cursor. Headers
     * and params are set only when their stored JSON text is non-empty, and jsonData is set to the
     * stored string.
     */
    private synchronized CommonRequest extractCommonRequestFromCursor(Cursor cursor){

        if (cursor == null) {
            return null;
        }
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setId(cursor.getString(cursor.getColumnIndex(REQUEST_QUEUE.REQUEST_ID)));
        commonRequest.setUrl(cursor.getString(cursor.getColumnIndex(REQUEST_QUEUE.REQUEST_URL)));
        commonRequest.setRequestType(cursor.getInt(cursor.getColumnIndex(REQUEST_QUEUE.REQUEST_TYPE)));

        String mapString = cursor.getString(cursor.getColumnIndex(REQUEST_QUEUE.REQUEST_HEADERS));
        if (!TextUtils.isEmpty(mapString)) {
            commonRequest.setHeaders(GeneralUtil.jsonToMap(mapString));
        }

        mapString = cursor.getString(cursor.getColumnIndex(REQUEST_QUEUE.REQUEST_PARAMS));
        if (!TextUtils.isEmpty(mapString)) {
            commonRequest.setParam(GeneralUtil.jsonToMap(mapString));
        }

        String jsonString = cursor.getString(cursor.getColumnIndex(REQUEST_QUEUE.REQUEST_JSON));
        if (!TextUtils.isEmpty(jsonString)) {
            commonRequest.setJsonData(jsonString);
        }

        commonRequest.setTimeStamp(cursor.getLong(cursor.getColumnIndex(REQUEST_QUEUE.REQUEST_TIME)));
        commonRequest.setPriority(cursor.getInt(cursor.getColumnIndex(REQUEST_QUEUE.REQUEST_PRIORITY)));
        commonRequest.setRetries(cursor.getInt(cursor.getColumnIndex(REQUEST_QUEUE.REQUEST_TRIES)));

		int i = cursor.getInt(cursor.getColumnIndex(REQUEST_QUEUE.FAILED_THIS_SESSION));
        // Any stored value other than 1 reads as not failed.
        commonRequest.setIsFailedThisSession(i == 1 ? true : false);
        return commonRequest;
    }


    /**
     * Builds the placeholder list for an IN clause: count 3 gives "? ,? ,?", count 1 gives "?" and
     * 0 gives an empty string. The number of placeholders must equal the number of bound values
     * passed with the statement.
     */
    private StringBuilder getStringForInQuery(int count) {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < count; i++) {
            s.append("?");
            if (i < count - 1)
                s.append(" ,");
        }
        return s;
    }

	/**
	 * Same filter as getRequest but keeps up to count rows in the given order. Returns null for an
	 * empty result or any error; count 0 yields no rows and so null, and a negative count means no
	 * limit in SQLite.
	 */
	public synchronized List<CommonRequest> getRequestList(String order,int count){

        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if(database == null)
                return null;

            // count becomes the LIMIT string; count 5 keeps the first five matching rows.
            Cursor cursor = database.query(REQUEST_QUEUE.TABLE_NAME, null, REQUEST_QUEUE.FAILED_THIS_SESSION + "=?", new String[]{"0"}, null, null, order, String.valueOf(count));
            if (cursor == null)
                return null;

            if (cursor.getCount() < 1 ||
                    !cursor.moveToFirst()) {

                cursor.close();
                return null;
            }

            List<CommonRequest> list = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                list.add(extractCommonRequestFromCursor(cursor));
                cursor.moveToNext();
            }

            cursor.close();

            return list;
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to get top request ");
            return null;
        }
	}

    /**
     * Up to count rows in getTopRequest's order.
     */
    public synchronized List<CommonRequest> getTopLimitRequest(int count){
        return getRequestList(REQUEST_QUEUE.REQUEST_PRIORITY +" ASC ,"+REQUEST_QUEUE.REQUEST_TIME+" ASC",count);
    }

    /**
     * Deletes every queue row and returns how many were removed, or 0 when the database is
     * unavailable.
     */
    public synchronized int deleteRequestTable() {
        try {
            SQLiteDatabase database = getWritableDataBaseSafe();
            if(database == null)
                return 0;

            return database.delete(REQUEST_QUEUE.TABLE_NAME, null, null);

        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to delete entries ");
            return 0;
        }
    }

    /**
     * Deletes the queue rows whose ids are in listePriority: one id uses a plain delete, several
     * use a single DELETE with IN. requestId is used for the failure log message, and a null or
     * empty list deletes nothing.
     */
    public synchronized void deleteEntry(String requestId, List<String> listePriority) {

        SQLiteDatabase database = getWritableDataBaseSafe();
        if(database == null)
            return;

        try {
            String[] listPriorityvalues = null;
            if(listePriority != null && !listePriority.isEmpty())
            listPriorityvalues = listePriority.toArray(new String[listePriority.size()]);

            if (listPriorityvalues != null) {
                if (listPriorityvalues.length == 1) {
                    database.delete(REQUEST_QUEUE.TABLE_NAME, REQUEST_QUEUE.REQUEST_ID + " = ?", listPriorityvalues);
                }else {
                    StringBuilder s = getStringForInQuery(listPriorityvalues.length);
                    // One statement covers the whole list, and the placeholders bind each id, so
                    // id text is never pasted into the SQL.
                    database.execSQL
                            ("DELETE FROM " + REQUEST_QUEUE.TABLE_NAME + " WHERE "
                                    + REQUEST_QUEUE.REQUEST_ID + " IN ("
                                    + s.toString() + ")", listPriorityvalues);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to delete entry " + requestId);
        }
    }


    /**
     * ********************beacon api here************************** *
     */

    public synchronized int getBeaconFlag(String uuid) {
        // Returns the stored flag for a beacon, or 0 when the beacon is unknown, the database is
        // closed or the query throws. 0 equals BEACON_EXITED, so a beacon never seen reads as
        // exited. The finally block closes the cursor on every path.
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            int flag = 0;

            if (database == null) {
                CLog.d("beaconDEBUG beacon flag 0");
                return flag;
            }

            cursor = database.query(BEACON.TABLE_NAME, null, BEACON.BEACON_ID + "=?", new String[]{uuid}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                flag = cursor.getInt(cursor.getColumnIndex(BEACON.BEACON_FLAG));
                CLog.d("beaconDEBUG beacon flag " + flag);
                return flag;
            } else {
                CLog.d("beaconDEBUG beacon flag 0");
                return 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.d("beaconDEBUG beacon flag 0");
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Deletes region rows one id at a time and returns the summed count. A null list returns 0,
     * and an exception partway also returns 0 even when some rows were already deleted.
     */
    public synchronized int deleteRegionFlagEntry(final List<String> locationArray) {
        SQLiteDatabase database = getWritableDataBaseSafe();

        if (database == null)
            return 0;
        try {
            int deletedCount = 0;
            //TODO check count
            if (locationArray != null && locationArray.size() >= 0) {
                    for(String locationId : locationArray)
                    deletedCount += database.delete(REGION.TABLE_NAME, REGION.REGION_ID + "=?", new String[]{locationId});

            }
            CLog.d("deleteRegionFlagEntry deleted Row count :" + deletedCount);
            return deletedCount;
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to delete entry ");
        }
        return 0;
    }

    /**
     * Inserts a beacon row when uuid is new, otherwise updates only its flag. The lookup and the
     * write happen inside one synchronized call, so two calls on this helper cannot both see no
     * row and both insert.
     */
    public synchronized void addOrUpdateBeacon(String uuid, int flag) {
        CLog.d("beacon DEBUG addOrUpdateBeacon() called with: uuid = [" + uuid + "], flag = [" + flag + "]");

        Cursor cursor = null;
        try {
            SQLiteDatabase database = getWritableDataBaseSafe();
            ContentValues values = new ContentValues();
            if (database == null)
                return;

            cursor = database.query(BEACON.TABLE_NAME, null, BEACON.BEACON_ID + "=?", new String[]{uuid}, null, null, null);
            if (cursor == null) {
                return;
            }
            if (cursor.getCount() == 0) {
                values.put(BEACON.BEACON_ID, uuid);
                values.put(BEACON.BEACON_FLAG, flag);

                try {
                    database.insertOrThrow(BEACON.TABLE_NAME, null, values);
                    CLog.d(" addOrUpdateBeacon with uuid : " + uuid + " flag : " + flag);
                } catch (SQLException e) {
                    e.printStackTrace();
                    CLog.d("UNABLE to addOrUpdateBeacon with uuid : \"+uuid+\" flag : \"+flag");
                }
            } else if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // BEACON_ID is the primary key, so at most one row matches; each pass puts the
                // same flag value.
                while (!cursor.isAfterLast()) {
                    values.put(BEACON.BEACON_FLAG, flag);
                    cursor.moveToNext();
                }
                database.update(BEACON.TABLE_NAME, values, BEACON.BEACON_ID + "=?", new String[]{uuid});
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Insert-or-update like addOrUpdateBeacon. A new region stores id, flag, name and radius, but
     * an existing one only has its flag changed and keeps its earlier name and radius.
     */
    public synchronized void addOrUpdateRegion(String regionID, int flag, String regionName, Double radius) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getWritableDataBaseSafe();
            ContentValues values = new ContentValues();
            if (database == null) {
                CLog.e("addOrUpdateRegion failed, Db is null");
                return;
            }

            cursor = database.query(REGION.TABLE_NAME, null, REGION.REGION_ID + "=?", new String[]{regionID}, null, null, null);
            if (cursor == null) {
                CLog.e("addOrUpdateRegion failed, Cursor is null");
                return;
            }
            if (cursor.getCount() == 0) {
                values.put(REGION.REGION_ID, regionID);
                values.put(REGION.REGION_FLAG, flag);
                values.put(REGION.REGION_NAME, regionName);
                values.put(REGION.REGION_RADIUS, radius);

                try {
                    database.insertOrThrow(REGION.TABLE_NAME, null, values);
                    CLog.d(" addOrUpdateBeacon  insert to db with uuid : " + regionID + " flag : " + flag);
                } catch (SQLException e) {
                    e.printStackTrace();
                    CLog.d("UNABLE to addOrUpdateBeacon with uuid : \"+uuid+\" flag : \"+flag");
                }
            } else if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    values.put(REGION.REGION_FLAG, flag);
                    cursor.moveToNext();
                }
                database.update(REGION.TABLE_NAME, values, REGION.REGION_ID + "=?", new String[]{regionID});
                CLog.d(" addOrUpdateBeacon update to db with uuid : " + regionID + " flag : " + flag);
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

    }

    /**
     * Flag for one region, or -1, equal to REGION_UNKNOWN, when it is absent or the query throws;
     * when the database cannot be opened it returns 0, which equals REGION_EXITED.
     */
    public synchronized int getRegionFlag(String regionID) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if (database == null) {
                return 0;
            }

            cursor = database.query(REGION.TABLE_NAME, null, REGION.REGION_ID + "=?", new String[]{regionID}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                return cursor.getInt(cursor.getColumnIndex(REGION.REGION_FLAG));
            } else {
                return -1;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }

    }

    /**
     * Lists regions whose flag is REGION_ENTERED as GeoFenceModel objects carrying id, name and
     * radius. It returns a list on every path, empty when nothing matches or on failure, and rows
     * read before an exception stay in it.
     */
    public synchronized ArrayList<GeoFenceModel> getEnteredGeofenceRegions() {
        ArrayList<GeoFenceModel> list = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if (database == null) {
                return list;
            }

            cursor = database.query(REGION.TABLE_NAME, null, REGION.REGION_FLAG + "=?", new String[]{String.valueOf(REGION.REGION_ENTERED)}, null, null, null);
            if (cursor == null) {
                return list;
            }

            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
            }

            // An empty cursor reports isAfterLast as true, so with no rows the loop body never
            // runs even though moveToFirst was skipped.
            while (!cursor.isAfterLast()) {
                GeoFenceModel model = new GeoFenceModel();
                RegionResource resource = new RegionResource();
                resource.setRadius(cursor.getDouble(cursor.getColumnIndex(REGION.REGION_RADIUS)));
                model.setRegionResource(resource);
                model.setRegionName(cursor.getString(cursor.getColumnIndex(REGION.REGION_NAME)));
                model.setRegionId(cursor.getString(cursor.getColumnIndex(REGION.REGION_ID)));

                list.add(model);
                cursor.moveToNext();
            }


        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return list;
    }


    /**
     * ********************user get/put************************** *
     */

    public synchronized boolean insertUserMap(UserList userList) {
        // Replaces the stored detail for a user: the old row is deleted, then the Lava object is
        // serialized with Gson and inserted. A failed delete is only logged; if the old row is
        // still there, the insert then fails on the primary key and the method returns false.
        if (userList == null || TextUtils.isEmpty(userList.getUserId()) || userList.getLava() == null) {
            CLog.e("UserList null or id null");
            return false;
        }

        SQLiteDatabase database = getWritableDataBaseSafe();
        if (database == null) {
            CLog.e("Unable to open database");
            return false;
        }

        try {
            database.delete(USERMAP.TABLE_NAME, USERMAP.USER_ID + "=?", new String[]{userList.getUserId()});
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to delete data");
        }

        ContentValues values = new ContentValues();
        values.put(USERMAP.USER_ID, userList.getUserId());
        // Serialized with Lava as the declared type, which is the same class
        // getDetailOfUserFromExecList parses back into.
        values.put(USERMAP.USER_DETAIL, new Gson().toJson(userList.getLava(), Lava.class));


        try {
            database.insertOrThrow(USERMAP.TABLE_NAME, null, values);
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to insert " + values);
            return false;
        }
        return true;
    }

    /**
     * Delegates to getDetailOfUserFromExecList, so the same "@" trimming and null results apply.
     */
    public synchronized Lava getDetailOfUser(String uuid) {
        return getDetailOfUserFromExecList(uuid);
    }

    /**
     * Joins first and last name with one space, treats a null part as empty and trims the result,
     * so a first name "Ann" with no last name gives "Ann". Falls back to the uuid itself when no
     * detail is stored or both names are empty.
     */
    public synchronized String getDetailOfUserPrettyPrint(String uuid) {
        String name = "";

        Lava signUpModel = getDetailOfUser(uuid);

        if (signUpModel == null)
            return uuid;

        if (TextUtils.isEmpty(signUpModel.getFirstName()) && TextUtils.isEmpty(signUpModel.getLastName())) {
            return uuid;

        }
        name = ((signUpModel.getFirstName() == null ? "" : signUpModel.getFirstName()) +
                " " + (signUpModel.getLastName() == null ? "" : signUpModel.getLastName())).trim();
        return name;
    }

    /**
     * Returns the trimmed first name if it is non-empty, else the trimmed last name, else the
     * uuid.
     */
    public synchronized String getDetailOfUserPrettyPrintOnlyFirstNameOrLastName(String uuid) {
        Lava signUpModel = getDetailOfUser(uuid);


        if (signUpModel == null)
            return uuid;

        if (!TextUtils.isEmpty(signUpModel.getFirstName()))
            return signUpModel.getFirstName().trim();
        else if (!TextUtils.isEmpty(signUpModel.getLastName()))
            return signUpModel.getLastName().trim();
        else
            return uuid;
    }

    /**
     * Looks up the stored user detail; any "@" suffix of the id is ignored.
     */
    public synchronized Lava getDetailOfUserFromExecList(String uuid) {
        // Returns null for an empty id, a database that cannot be opened, a missing row, or stored
        // JSON that Gson cannot parse.
        if (TextUtils.isEmpty(uuid)) {
            CLog.e("empty userId");
            return null;
        }

        try {
            // Keeps only the part before the first "@", so "user42@x" is looked up as "user42".
            if (uuid.contains("@")) {

                uuid = uuid.substring(0, uuid.indexOf("@"));
            }
        } catch (Throwable e) {
            e.printStackTrace();

        }

        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if (database == null) {
                return null;
            }

            cursor = database.query(USERMAP.TABLE_NAME, null, USERMAP.USER_ID + "=?", new String[]{uuid}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                // A Gson parse error is caught below and gives null.
                return new Gson().fromJson(cursor.getString(cursor.getColumnIndex(USERMAP.USER_DETAIL)), Lava.class);
            } else {
                return null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }


    /**
     * ********************inbox messages api here************************** *
     */

    public synchronized boolean insertInboxMessageList(ArrayList<InboxMessageData> inboxMessageArrayList) {
        // Inserts each message as a new row. It returns true once the list is non-empty and the
        // database opened, even when some or all inserts fail, since failures per row are only
        // logged. Null entries are skipped. A message whose id is already stored fails on the
        // primary key, so the existing row, including its state, stays unchanged.
        if (inboxMessageArrayList == null || inboxMessageArrayList.size() == 0) {
            CLog.e("inboxMessageArrayList null or empty");
            return false;
        }

        SQLiteDatabase database = getWritableDataBaseSafe();
        if (database == null) {
            CLog.e("Unable to open database");
            return false;
        }

        for(InboxMessageData newMessage : inboxMessageArrayList) {
            if (newMessage == null)
                continue;

            String payload = newMessage.getPayload();
            JSONObject payloadObj;
            // tags stays null when the payload is empty or not valid JSON; for JSON without the
            // TAGS key optString gives an empty string.
            String tags = null;
            try {
                if (!TextUtils.isEmpty(payload)) {
                    payloadObj = new JSONObject(payload);
                    // This text is later searched with a LIKE pattern of the form %"tag"%, so a
                    // tag only matches where it appears inside double quotes here.
                    tags = payloadObj.optString(LavaConstants.TAGS);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ContentValues values = new ContentValues();
            values.put(INBOX_MESSAGE.USER_ID, newMessage.getUserId());
            values.put(INBOX_MESSAGE.STATE, newMessage.getState());
            values.put(INBOX_MESSAGE.MESSAGE_ID, newMessage.getMessageId());
            values.put(INBOX_MESSAGE.CREATED_DATE, newMessage.getCreatedDate());
            values.put(INBOX_MESSAGE.EDITED_DATE, newMessage.getEditedDate());
            values.put(INBOX_MESSAGE.EXPIRATION_DATE, newMessage.getExpirationDate());
            values.put(INBOX_MESSAGE.PAYLOAD, newMessage.getPayload());
            values.put(INBOX_MESSAGE.TAGS, tags);

            try {

                database.insertOrThrow(INBOX_MESSAGE.TABLE_NAME, null, values);
            } catch (Throwable e) {
                e.printStackTrace();
                CLog.e("unable to insert " + values);
            }
        }
        return true;
    }

    /**
     * Sets the state of one message; an unknown id updates zero rows, which is only logged.
     */
    public synchronized void updateInboxMessageStatus(String messageId,String status) {
        CLog.d("updateInboxMessageStatus() called with: messsageId = [" + messageId + "], status = [" + status + "]");
        try {

            SQLiteDatabase database = getWritableDataBaseSafe();
            ContentValues values = new ContentValues();
            values.put(INBOX_MESSAGE.STATE, status);

            if (database == null) {

                return;
            }

            // Returns how many rows matched; 0 means no message with that id.
            int count = database.update(INBOX_MESSAGE.TABLE_NAME, values, INBOX_MESSAGE.MESSAGE_ID + "=?", new String[]{messageId});
            CLog.d("updateInboxMessageStatus() ," + "Row count : " + count);

        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("failed - updateInboxMessageStatus() called with: messsageId = ["
                    + messageId + "], status = [" + status + "]");
        }
    }

    /**
     * Deletes messages one id at a time and sums the counts. A null list returns 0, and an
     * exception midway also returns 0.
     */
    public synchronized int deleteInboxMessageEntry(final List<String> messageIds) {
        SQLiteDatabase database = getWritableDataBaseSafe();

        if (database == null)
            return 0;
        try {
            int deletedCount = 0;
            if (messageIds != null) {
                for(String messageId : messageIds)
                    deletedCount += database.delete(INBOX_MESSAGE.TABLE_NAME, INBOX_MESSAGE.MESSAGE_ID + "=?", new String[]{messageId});
            }
            CLog.d("deleteInboxMessageEntry deleted Row count :" + deletedCount);
            return deletedCount;

        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("deleteInboxMessageEntry - unable to delete entry ");
        }
        return 0;
    }

    /**
     * Removes every inbox message while keeping the table.
     */
    public synchronized void deleteAllInboxMessageEntry() {
        SQLiteDatabase database = getWritableDataBaseSafe();
        if (database == null) {
            CLog.e("deleteAllInboxMessageEntry failed - db is null");
            return;
        }

        String sql = "delete from "+INBOX_MESSAGE.TABLE_NAME;
        try {
            database.execSQL(sql);
        } catch (SQLException e) {
            e.printStackTrace();
            CLog.e("deleteAllInboxMessageEntry failed - exception caught");
        }
    }

    /**
     * Upserts the single row keyed by the ID constant: the first call inserts it and later calls
     * overwrite last_modified_time. getInboxMessageLastModifiedTime reads 0 until the first call.
     */
    public synchronized void updateInboxMessageLastModifiedTime(long lastModifiedTime) {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getWritableDataBaseSafe();
            ContentValues values = new ContentValues();
            if (database == null)
                return;

            // The bound key value is the ID constant itself, so the lookup always targets the one
            // fixed row.
            cursor = database.query(INBOX_MESSAGE_LAST_MODIFIED_TIME.TABLE_NAME, null,
                    INBOX_MESSAGE_LAST_MODIFIED_TIME.ID+"=?",
                    new String[]{INBOX_MESSAGE_LAST_MODIFIED_TIME.ID}, null, null, null);
            if (cursor == null) {
                return;
            }
            if (cursor.getCount() == 0) {
                values.put(INBOX_MESSAGE_LAST_MODIFIED_TIME.ID, INBOX_MESSAGE_LAST_MODIFIED_TIME.ID);
                values.put(INBOX_MESSAGE_LAST_MODIFIED_TIME.LAST_MODIFIED_TIME, lastModifiedTime);

                try {
                    database.insertOrThrow(INBOX_MESSAGE_LAST_MODIFIED_TIME.TABLE_NAME, null, values);
                    CLog.d(" updateInboxMessageLastModifiedTime with Id : " + INBOX_MESSAGE_LAST_MODIFIED_TIME.ID + "" +

                            " Time : " + lastModifiedTime);
                } catch (SQLException e) {
                    e.printStackTrace();
                    CLog.d("UNABLE to updateInboxMessageLastModifiedTime with Id : " +
                            INBOX_MESSAGE_LAST_MODIFIED_TIME.ID + "" +

                            " Time : " + lastModifiedTime);
                }
            } else if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                values.put(INBOX_MESSAGE_LAST_MODIFIED_TIME.LAST_MODIFIED_TIME, lastModifiedTime);

                database.update(INBOX_MESSAGE_LAST_MODIFIED_TIME.TABLE_NAME, values,
                        INBOX_MESSAGE_LAST_MODIFIED_TIME.ID + "=?", new String[]{INBOX_MESSAGE_LAST_MODIFIED_TIME.ID});
            }
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Returns the stored time, or 0 when nothing is stored, the database cannot be opened or the
     * query throws, so 0 also means not known.
     */
    public synchronized long getInboxMessageLastModifiedTime() {
        Cursor cursor = null;
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            long lastModifiedTime = 0;

            if (database == null) {
                CLog.d("getInboxMessageLastModifiedTime");
                return lastModifiedTime;
            }

            cursor = database.query(INBOX_MESSAGE_LAST_MODIFIED_TIME.TABLE_NAME, null,
                    INBOX_MESSAGE_LAST_MODIFIED_TIME.ID + "=?",
                    new String[]{INBOX_MESSAGE_LAST_MODIFIED_TIME.ID}, null, null, null);
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                lastModifiedTime = cursor.getLong(cursor.getColumnIndex(INBOX_MESSAGE_LAST_MODIFIED_TIME.LAST_MODIFIED_TIME));
                CLog.d("LstModified time " + lastModifiedTime);
                return lastModifiedTime;
            } else {
                return 0;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return 0;
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
    }

    /**
     * Counts messages whose state equals the given text exactly; SQLite's default text comparison
     * is case-sensitive, so the caller must pass the stored spelling. Returns LavaConstants.ERROR
     * when the database or cursor is unavailable or the query throws.
     */
    public synchronized int getInboxMessageCount(final String state) {
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if (database == null)
                return LavaConstants.ERROR;

            // Loads all matching rows to read their count; the cursor is closed before returning.
            Cursor cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,INBOX_MESSAGE.STATE + "=?" , new String[]{state}, null, null, null);
            if (cursor == null)
                return LavaConstants.ERROR;

            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (Throwable e) {
            e.printStackTrace();
            return LavaConstants.ERROR;
        }
    }

    /**
     * Reads one message by id into an InboxMessageData with payload, dates, id and state; tags and
     * user id are not set on it. Null when the id is absent or on error.
     */
    public synchronized InboxMessageData getInboxMessage(final String messageId) {
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if (database == null)
                return null;

            Cursor cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null, INBOX_MESSAGE.MESSAGE_ID + "=?", new String[]{messageId}, null, null, null);
            if (cursor == null)
                return null;

            if (cursor.getCount() < 1 ||
                    !cursor.moveToFirst()) {

                cursor.close();
                return null;
            }

            InboxMessageData inboxMessage = null;
            cursor.moveToFirst();
            // The break exits after the first row; message_id is the primary key, so there is at
            // most one.
            while (!cursor.isAfterLast()) {
                inboxMessage = new InboxMessageData();
                inboxMessage.setPayload(cursor.getString(cursor.getColumnIndex(INBOX_MESSAGE.PAYLOAD)));
                inboxMessage.setCreatedDate(cursor.getLong(cursor.getColumnIndex(INBOX_MESSAGE.CREATED_DATE)));
                inboxMessage.setMessageId(cursor.getString(cursor.getColumnIndex(INBOX_MESSAGE.MESSAGE_ID)));
                inboxMessage.setEditedDate(cursor.getLong(cursor.getColumnIndex(INBOX_MESSAGE.EDITED_DATE)));
                inboxMessage.setExpirationDate(cursor.getLong(cursor.getColumnIndex(INBOX_MESSAGE.EXPIRATION_DATE)));
                inboxMessage.setState(cursor.getString(cursor.getColumnIndex(INBOX_MESSAGE.STATE)));

                break;
            }

            cursor.close();
            return inboxMessage;
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Lists messages filtered by state, an optional tag and an optional expiry, newest edited_date
     * first. READ and UNREAD compare the state column with the enum's toString lowercased, and ALL
     * applies no state filter. Returns null for no rows, a null state or any failure; each item
     * gets the id, a title from the payload, state, created date and expiration date.
     */
    public synchronized List<LavaInboxMessage> getInboxMessageList(LavaInboxMessageManager.State state, String tag, Boolean expired) {
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if (database == null)
                return null;

            // expired true keeps rows whose expiration_date is before now, false keeps rows at or
            // after now, and null applies no date filter. The current time is written into the SQL
            // as a number; at a time of 1000, expired true adds expiration_date < 1000.
            final String expiredDateQuery;
            if (expired != null) {
                if (expired)
                    expiredDateQuery = INBOX_MESSAGE.EXPIRATION_DATE+" < "+System.currentTimeMillis();
                else
                    expiredDateQuery = INBOX_MESSAGE.EXPIRATION_DATE+" >= "+System.currentTimeMillis();
            } else {
                expiredDateQuery = null;
            }

            Cursor cursor = null;

            // A null state throws here, and the catch below turns that into a null return.
            switch (state) {
                case READ:
                case UNREAD:
                    if (TextUtils.isEmpty(tag)) {
                        if (TextUtils.isEmpty(expiredDateQuery))
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                INBOX_MESSAGE.STATE + "=?",
                                new String[]{state.toString().toLowerCase()}, null, null,
                                INBOX_MESSAGE.EDITED_DATE+ " DESC");
                        else
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                    INBOX_MESSAGE.STATE + "=? AND "+expiredDateQuery,
                                    new String[]{state.toString().toLowerCase()}, null, null,
                                    INBOX_MESSAGE.EDITED_DATE+ " DESC");
                    }
                    else {
                        // The tag is bound as a LIKE pattern wrapped in %" and "%, so a tag news
                        // becomes %"news"%. Because it is a pattern, % or _ inside the tag act as
                        // wildcards, and SQLite's LIKE ignores ASCII case.
                        if (TextUtils.isEmpty(expiredDateQuery))
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                INBOX_MESSAGE.STATE + "=? AND " + INBOX_MESSAGE.TAGS + " LIKE ?",
                                new String[]{state.toString().toLowerCase(), "%\"" + tag + "\"%"},
                                null, null
                                , INBOX_MESSAGE.EDITED_DATE+ " DESC");
                        else
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                    INBOX_MESSAGE.STATE + "=? AND " + INBOX_MESSAGE.TAGS + " LIKE ? AND "+expiredDateQuery,
                                    new String[]{state.toString().toLowerCase(), "%\"" + tag + "\"%"},
                                    null, null
                                    , INBOX_MESSAGE.EDITED_DATE+ " DESC");
                    }
                    break;
                case ALL:
                    if (TextUtils.isEmpty(tag)) {
                        // With no tag and no expiry filter the selection is null, so every message
                        // is returned.
                        cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                TextUtils.isEmpty(expiredDateQuery) ? null : expiredDateQuery, null, null, null, INBOX_MESSAGE.EDITED_DATE+ " DESC ");
                    }
                    else {
                        if (TextUtils.isEmpty(expiredDateQuery))
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                INBOX_MESSAGE.TAGS + " LIKE ?", new String[]{"%\"" + tag + "\"%"},
                                null, null, INBOX_MESSAGE.EDITED_DATE+ " DESC ");
                        else
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                    INBOX_MESSAGE.TAGS + " LIKE ? AND "+expiredDateQuery, new String[]{"%\"" + tag + "\"%"},
                                    null, null, INBOX_MESSAGE.EDITED_DATE+ " DESC ");
                    }
                    break;
            }
            // Stays null only when state matched none of the cases above.
            if (cursor == null)
                return null;

            if (cursor.getCount() < 1 ||
                    !cursor.moveToFirst()) {

                cursor.close();
                return null;
            }

            List<LavaInboxMessage> list = new ArrayList<>();
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                String payload = cursor.getString(cursor.getColumnIndex(INBOX_MESSAGE.PAYLOAD));
                // The title comes from LavaInboxMessageManager.getTitleFromPayload; edited date
                // and tags are not passed to the message object.
                LavaInboxMessage inboxMessage = new LavaInboxMessage(cursor.getString(cursor.getColumnIndex(INBOX_MESSAGE.MESSAGE_ID)),
                          LavaInboxMessageManager.getTitleFromPayload(payload),
                            cursor.getString(cursor.getColumnIndex(INBOX_MESSAGE.STATE)),
                            cursor.getLong(cursor.getColumnIndex(INBOX_MESSAGE.CREATED_DATE)),
                            cursor.getLong(cursor.getColumnIndex(INBOX_MESSAGE.EXPIRATION_DATE)))
                    ;
                list.add(inboxMessage);
                cursor.moveToNext();
            }

            cursor.close();

            return list;
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("unable to get top request ");
            return null;
        }
    }

    /**
     * Applies the same filters as getInboxMessageList without ordering and returns the row count.
     * Gives LavaConstants.ERROR for a database that cannot be opened, a null state or any failure,
     * and 0 when nothing matches.
     */
    public synchronized int getNumberOfMessages(LavaInboxMessageManager.State state, String tag, Boolean expired) {
        try {
            SQLiteDatabase database = getReadableDataBaseSafe();
            if (database == null)
                return LavaConstants.ERROR;

            final String expiredDateQuery;
            if (expired != null) {
                if (expired)
                    expiredDateQuery = INBOX_MESSAGE.EXPIRATION_DATE+" < "+System.currentTimeMillis();
                else
                    expiredDateQuery = INBOX_MESSAGE.EXPIRATION_DATE+" >= "+System.currentTimeMillis();
            } else {
                expiredDateQuery = null;
            }

            Cursor cursor = null;
            switch (state) {
                case READ:
                case UNREAD:
                    if (TextUtils.isEmpty(tag)) {
                        if (TextUtils.isEmpty(expiredDateQuery))
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                INBOX_MESSAGE.STATE + "=?",
                                new String[]{state.toString().toLowerCase()}, null, null, null);
                        else
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                    INBOX_MESSAGE.STATE + "=? AND "+expiredDateQuery,
                                    new String[]{state.toString().toLowerCase()}, null, null, null);
                    }
                    else {
                        if (TextUtils.isEmpty(expiredDateQuery))
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                INBOX_MESSAGE.STATE + "=? AND " + INBOX_MESSAGE.TAGS + " LIKE ?",
                                new String[]{state.toString().toLowerCase(), "%\"" + tag + "\"%"},
                                null, null, null);
                        else
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                    INBOX_MESSAGE.STATE + "=? AND " + INBOX_MESSAGE.TAGS + " LIKE ? AND "+expiredDateQuery,
                                    new String[]{state.toString().toLowerCase(), "%\"" + tag + "\"%"},
                                    null, null, null);
                    }
                    break;
                case ALL:
                    if (TextUtils.isEmpty(tag)) {
                        cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                TextUtils.isEmpty(expiredDateQuery) ? null : expiredDateQuery, null, null, null, null);
                    }
                    else {
                        if (TextUtils.isEmpty(expiredDateQuery))
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                INBOX_MESSAGE.TAGS + " LIKE ?", new String[]{"%\"" + tag + "\"%"},
                                null, null, null);
                        else
                            cursor = database.query(INBOX_MESSAGE.TABLE_NAME, null,
                                    INBOX_MESSAGE.TAGS + " LIKE ? AND "+expiredDateQuery, new String[]{"%\"" + tag + "\"%"},
                                    null, null, null);
                    }
                    break;
            }

            if (cursor == null)
                return LavaConstants.ERROR;

            int count = cursor.getCount();
            cursor.close();
            return count;
        } catch (Throwable e) {
            e.printStackTrace();
            return LavaConstants.ERROR;
        }
    }


    /**
     * ********************RequestQueueTable************************** *
     */

    public static class REQUEST_QUEUE {
        /**
         * Table and column names for the request queue, used by every queue statement above.
         * Because tables are created with IF NOT EXISTS, changing a value here shapes new installs
         * but not existing tables, which keep their old columns until the next drop and recreate.
         */
        public static final String TABLE_NAME = "REQUEST_QUEUE";

        public static final String REQUEST_ID = "request_id";
        public static final String REQUEST_URL = "request_url";
        public static final String REQUEST_TYPE = "request_type";
        public static final String REQUEST_HEADERS = "request_headers";
        public static final String REQUEST_PARAMS  = "request_params";
        public static final String REQUEST_JSON = "request_json";
        public static final String REQUEST_TIME = "request_time";
        public static final String REQUEST_PRIORITY = "request_priority";
        /**
         * Holds 0 or 1; rows with 1 are hidden from getRequest and getRequestList.
         */
        public static final String FAILED_THIS_SESSION = "failed_this_session";
        public static final String REQUEST_TRIES = "request_tries";
    }

    /**
     * Names for the beacon table plus the two flag values callers write; getBeaconFlag's fallback
     * of 0 equals BEACON_EXITED.
     */
    public static class BEACON {
        public static final String TABLE_NAME = "BEACON";
        public static final String BEACON_ID = "beacon_id";
        public static final String BEACON_FLAG = "beacon_flag";
        public static final int  BEACON_ENTERED    = 1;
        public static final int  BEACON_EXITED     = 0;
    }

    /*
     *******************Geofence**************************
     */

    public static class REGION {
        /**
         * Region table names and flag values; getRegionFlag returns REGION_UNKNOWN's value for an
         * unknown region, and getEnteredGeofenceRegions selects rows flagged REGION_ENTERED.
         */
        public static final String TABLE_NAME = "REGION";
        public static final String REGION_ID = "region_id";
        public static final String REGION_FLAG = "region_flag";
        public static final String REGION_NAME = "region_name";
        public static final String REGION_RADIUS = "region_radius";
        public static final int  REGION_ENTERED = 1;
        public static final int  REGION_EXITED = 0;
        public static final int  REGION_UNKNOWN = -1;
    }

    /**
     * *****************UserMap***************************
     */

    public static class USERMAP {
        /**
         * Keyed by user id, with the detail kept as Gson JSON text.
         */
        public static final String TABLE_NAME   = "UserMap";
        public static final String USER_ID   = "USER_ID";
        public static final String USER_DETAIL = "USER_DETAIL";
    }

        /**
     * *****************InboxMessage***************************
     */

    public static class INBOX_MESSAGE {
        /**
         * The list and count queries compare state with the lowercased enum text and search tags
         * with a quoted LIKE pattern.
         */
        public static final String TABLE_NAME   = "InboxMessage";
        public static final String USER_ID   = "user_id";
        public static final String MESSAGE_ID = "message_id";
        public static final String PAYLOAD = "payload";
        public static final String STATE = "state";
        public static final String CREATED_DATE = "created_date";
        public static final String EXPIRATION_DATE  = "expiration_date";
        public static final String EDITED_DATE = "edited_date";
        public static final String TAGS = "tags";
    }



    /**
     * *****************InboxMessageLastModifiedTime***************************
     */

    public static class INBOX_MESSAGE_LAST_MODIFIED_TIME {
        public static final String TABLE_NAME   = "InboxMessageLastModifiedTime";
        /**
         * ID is both the key column's name and the fixed key value of the single row.
         */
        public static final String ID   = "id";
        public static final String LAST_MODIFIED_TIME = "last_modified_time";

    }

}
