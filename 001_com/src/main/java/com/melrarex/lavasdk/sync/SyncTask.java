/*
 * Singleton that drains API requests queued in the local SQLite store to the server, one batch at
 * a time. initiateSync checks connectivity and the isSyncing flag, resets per-run state, and runs
 * PrepareSyncTask, which whitelists stored requests and then calls continueSync. continueSync
 * reads a batch with limit 10, packs the JSON bodies into one array sent through the first
 * request, and registers itself as that request's network observer. Each successful response
 * deletes the sent rows and triggers the next batch; a failure raises their retry count and ends
 * the run. Results go to the single registered SyncObserver.
 */
package com.melrarex.lavasdk.sync;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.NetworkUtil;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.db.MySQLiteHelper;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.CommonRequest;
import com.melrarex.lavasdk.network.NetworkHelper;
import com.melrarex.lavasdk.network.VolleyHelper;
import com.melrarex.lavasdk.network.observer.BaseObserver;
import com.melrarex.lavasdk.network.observer.NetworkObserver;
import com.melrarex.lavasdk.network.responsehandler.NetworkResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncTask implements NetworkObserver {

    public static String SYNC_COMPLETE_STATUS = "sync_complete_status";
    /**
     * Created lazily under getInstance's class lock; it holds the application context rather than
     * the caller's context.
     */
    private static SyncTask sInstance;
    Context mApplicationContext;
    /**
     * Prevents overlapping runs; set in initiateSync and cleared by its no-network branch, by
     * destroy and by killSync.
     */
    private boolean isSyncing = false;
    private boolean uptoDate = true;
    private SyncObserver mSyncObserver;
    private AtomicInteger mResponseCount;
    /**
     * True at the start of each run and set false by a failed response; when the queue is empty it
     * picks SUCCESS or FINISHED_WITH_FAILURE.
     */
    private boolean allRequestSucceeded;

    private SyncTask(Context applicationContext) {
        mApplicationContext = applicationContext;
    }

    /**
     * The context given on the first call fixes the instance's context for the process; later
     * calls only swap the observer, and a null observer keeps the current one.
     */
    public static synchronized SyncTask getInstance(Context applicationContext, SyncObserver syncObserver) {

        if (sInstance == null) {
            CLog.d("SyncTask singletonCreated");
            sInstance = new SyncTask(applicationContext.getApplicationContext());
        }
        if (syncObserver != null)
            sInstance.updateObserver(syncObserver);
        return sInstance;
    }

    private void updateObserver(SyncObserver syncObserver) {
        mSyncObserver = syncObserver;
    }

    /**
     * Cancels requests and detaches the observer without notifying it, so no completion callback
     * follows; clearing the flag lets a new run start.
     */
    public void destroy() {
        NetworkHelper.destroyAllRequests(mApplicationContext);
        mSyncObserver = null;
        isSyncing = false;
    }


    public void initiateSync() {
        CLog.d("initiateSync called");
        // Without a network the run ends at once with INTERNET_CONNECTIVITY_ERROR, even if another
        // run is in progress.
        if (!NetworkUtil.isConnected(mApplicationContext)) {
            isSyncing = false;
            notifySyncComplete(SyncCompleteStatus.INTERNET_CONNECTIVITY_ERROR);
            return;
        }
        if (isSyncing) {
            // A call during a run reports ALREADY_SYNCING to the observer and leaves the current
            // run going.
            notifySyncComplete(SyncCompleteStatus.ALREADY_SYNCING);
        } else {
            isSyncing = true;
            uptoDate = true;
            mResponseCount = new AtomicInteger(0);
            allRequestSucceeded = true;
            PrepareSyncTask prepareSyncTask = new PrepareSyncTask(this);
            // The database whitelist update runs off the main thread, and continueSync is only
            // called after it completes.
            prepareSyncTask.execute();
        }
    }

    private void allNetWorkOperationsCompletedCloset() {
        CLog.i("allNetWorkOperationsCompletedLook");
        isSyncing = false;
        SyncCompleteStatus syncCompleteStatus;
        if (!allRequestSucceeded) {
            syncCompleteStatus = SyncCompleteStatus.FINISHED_WITH_FAILURE;
        } else if (uptoDate) {
            syncCompleteStatus = SyncCompleteStatus.UPTO_DATE;
        } else {
            syncCompleteStatus = SyncCompleteStatus.SUCCESS;
        }
        notifySyncComplete(syncCompleteStatus);
    }


    /**
     * Drops the status when no observer is registered, for example after destroy or killSync.
     */
    private void notifySyncComplete(SyncCompleteStatus status) {
        if (mSyncObserver != null)
            mSyncObserver.syncComplete(status);
    }

    @Override
    public void onTokenExpired(CommonRequest commonRequest) {

    }

    @Override
    public void onApiResponse(boolean success, int responseCode, String response, String tag, List<String> requestIds, BaseObserver baseObserver, CommonRequest mCommonRequest) {
        // Uses only the success flag, body, code, tag and request ids; the observer and request
        // arguments are ignored, and handling happens on the thread that delivered the response.
        onAPIResponseThread(success, response, responseCode, tag, requestIds);
    }


    private void onAPIResponseThread(boolean success, String response, int responseCode, String apiIndex, List<String> requestIds) {
        CLog.d("Request status, success: " + success + " responseCode: " + responseCode + " apiIndex: " + apiIndex + " response: " + response);

        // Response received for a request
        mResponseCount.decrementAndGet();

        // Check if request was successful
        boolean requestStatus = success && (responseCode == 202 || responseCode == 200 || responseCode == 201);
        // Only HTTP 200, 201 and 202 count, and only with transport success; for example, success
        // with 204 takes the failure branch. Deleting the sent rows first means the next
        // continueSync read returns the following requests.
        if (requestStatus) { // Request completed successfully

            // Delete the requests with ids entry from the DB
            MySQLiteHelper.getInstance(mApplicationContext).deleteEntry(apiIndex, requestIds);

            // Extract response code from the response JSON
            int responseCodeFromResponseBody = ApiManager.getCodeFromMessageBean(response);
            // A code in the body wins, and -1 means none was found; for example, a body code of 5
            // with HTTP 200 forwards 5, while -1 forwards 200.
            int responseCodeToSend = responseCodeFromResponseBody != -1 ? responseCodeFromResponseBody : responseCode;
            apiIndex = CommonRequest.unMergeAndGetApiIndex(apiIndex);
            // Hand the response to the response handler and proceed with the flow
            NetworkResponseHandler.onApiResponse(mApplicationContext, true, responseCodeToSend, response, apiIndex, null, null);
            // Each success chains straight into the next batch, so batches are sent strictly one
            // after another.
            continueSync();

        } else { // Request did not complete successfully
            // A failure ends the chain: the observer is told FINISHED_WITH_FAILURE, and no further
            // batch is sent in this run.
            allRequestSucceeded = false;
            // Update retry count in the DB and notify the observer
            MySQLiteHelper.getInstance(mApplicationContext).incrementRetryIndex(apiIndex, requestIds);
            notifySyncComplete(SyncCompleteStatus.FINISHED_WITH_FAILURE);
        }
    }

    final void continueSync() {
        MySQLiteHelper mySQLiteHelper = MySQLiteHelper.getInstance(mApplicationContext);
        // The first request of the batch becomes the carrier whose URL, observers and body are
        // rewritten to send the whole batch.
        List<CommonRequest> reqsToProcess = mySQLiteHelper.getTopLimitRequest(10);

        if (reqsToProcess != null && !reqsToProcess.isEmpty()) {
            CommonRequest commonRequest = reqsToProcess.get(0);

            String baseUrl = ApiManager.getsInstance(mApplicationContext).getBaseUrl();
            String apiIndex = commonRequest.getId();
            if (!TextUtils.isEmpty(apiIndex)) {
                // Splits the id at the first occurrence of the underscore separator, and the part
                // after it is the endpoint key; the limit of 2 keeps any later separators inside
                // the endpoint.
                String[] split = apiIndex.split("_______", 2);
                String endPoint = split[1];
                // Analytics uses its own path constant; other endpoints are looked up by key, and
                // an unknown key ends the run with FINISHED_WITH_FAILURE while the batch stays in
                // the database.
                if (endPoint.equalsIgnoreCase(NetworkConstants.URL.ANALYTICS.getId())) {
                    baseUrl += NetworkConstants.URL.ANALYTICS.getUrl();
                } else {
                    String mUrl = NetworkConstants.URL.getUrl(endPoint);
                    if (TextUtils.isEmpty(mUrl)) {
                        notifySyncComplete(SyncCompleteStatus.FINISHED_WITH_FAILURE);
                        return;
                    }
                    baseUrl += mUrl;
                }
                // The URL is rebuilt from the current base URL on each attempt; with an empty id
                // the carrier's stored URL is kept.
                commonRequest.setUrl(baseUrl);
            }

            // Responses return only to this object and not to any observer of the original caller.
            commonRequest.setExternalObserver(null);
            commonRequest.setInternalObserver(this);

            commonRequest.setApiIndex(commonRequest.getId());
            mResponseCount.incrementAndGet();

            // make the json array from the requests again
            JSONArray jsonArray = new JSONArray();
            ArrayList<String> requestIdsList = new ArrayList<>();

            // Only non-null entries whose body is a JSONObject are packed, and only their ids are
            // listed, so a delete or retry increment affects exactly the rows whose bodies were
            // sent.
            for (int i = 0; i < reqsToProcess.size(); i++) {
                CommonRequest _commonRequest = reqsToProcess.get(i);
                if (_commonRequest != null) {
                    Object object = _commonRequest.getJsonData();
                    if (object instanceof JSONObject) {
                        jsonArray.put(object);
                        requestIdsList.add(_commonRequest.getId());
                    }
                }
            }
            commonRequest.setJsonData(jsonArray);
            commonRequest.setRequestIds(requestIdsList);

            VolleyHelper.getInstance(mApplicationContext).networkCall(commonRequest);
        } else {
            // An empty or null batch ends the run: SUCCESS unless a response in this run failed.
            notifySyncComplete(allRequestSucceeded ? SyncCompleteStatus.SUCCESS : SyncCompleteStatus.FINISHED_WITH_FAILURE);
            return;
        }
    }


    public boolean isSyncing() {
        return isSyncing;
    }

    /**
     * Cancels requests in every case, but notifies ACCOUNT_DELETE and drops the observer only
     * while a run is active.
     */
    public void killSync() {
        NetworkHelper.destroyAllRequests(mApplicationContext);
        if (!isSyncing) {
            return;
        }
        isSyncing = false;
        if (mSyncObserver != null) {
            notifySyncComplete(SyncCompleteStatus.ACCOUNT_DELETE);
        }
        mSyncObserver = null;
    }

    /**
     * SyncService only logs the status it receives and then stops itself.
     */
    public enum SyncCompleteStatus {
        SUCCESS, FINISHED_WITH_FAILURE, ALREADY_SYNCING, INTERNET_CONNECTIVITY_ERROR, DESTROY, UPTO_DATE, ACCOUNT_DELETE, UNKNOWN
    }
}
