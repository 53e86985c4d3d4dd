/*
 * Describes one network request to send and track: URL, request type, headers, params, JSON body,
 * priority, retry count and two observers. Each instance gets a random UUID id when built.
 * mergeIdAndApiIndex appends the API index to that id with MERGE_CONSTANT, and
 * unMergeAndGetApiIndex splits a merged id to get the index back. setJsonData(String) tries to
 * parse the text as a JSON object, then as an array.
 */
package com.melrarex.lavasdk.network;

import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.network.observer.BaseObserver;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * CommonRequest
 * <p>
 * PoJo for a generic request
 */
public class CommonRequest {
    /**
     * This separates the request id from the API index in a merged id. A UUID string holds only
     * hex digits and single hyphens, so a generated id never contains this run of underscores.
     */
    public static final String MERGE_CONSTANT = "_______";
    private String mId;
    private String mUrl = null;
    private int mRequestType;
    private Map<String, String> mHeaders = null;
    private Map<String, String> mParam = null;
    private boolean mIsPersist = false;

    private Object mJsonData;
    /**
     * This is set to the current epoch time in milliseconds when the object is built, and
     * setTimeStamp can override it.
     */
    private long mTimeStamp = Calendar.getInstance().getTimeInMillis();
    /**
     * The default priority is 2 unless setPriority changes it.
     */
    private int mPriority = 2;
    private BaseObserver mInternalObserver;
    private BaseObserver mExternalObserver;
    private String mApiIndex;
    private int mRetries = 0;
    private boolean isFailedThisSession = false;
    private List<String> requestIds = null;

    /**
     * Returns the part after the first MERGE_CONSTANT, so "abc_______7" gives "7". An id with no
     * separator splits into one element, index 1 throws, and the catch returns the input
     * unchanged. A null input also lands in the catch and returns null.
     */
    public static String unMergeAndGetApiIndex(String mergeRequestId) {
        try {
            return mergeRequestId.split(MERGE_CONSTANT)[1];
        } catch (Throwable e) {
            e.printStackTrace();
            return mergeRequestId;
        }
    }

    public CommonRequest() {
        // Each request starts with a random UUID string as its id, so ids differ without any
        // shared counter.
        this.mId = UUID.randomUUID().toString();
    }

    public String getApiIndex() {
        return mApiIndex;
    }

    public BaseObserver getExternalObserver() {
        return mExternalObserver;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getId() {
        return mId;
    }

    public BaseObserver getInternalObserver() {
        return mInternalObserver;
    }

    public Object getJsonData() {
        return mJsonData;
    }

    public Map<String, String> getParam() {
        return mParam;
    }

    public int getPriority() {
        return mPriority;
    }

    public List<String> getRequestIds() {
        return requestIds;
    }

    public int getRequestType() {
        return mRequestType;
    }

    public int getRetries() {
        return mRetries;
    }

    public long getTimeStamp() {
        return mTimeStamp;
    }

    public String getUrl() {
        return mUrl;
    }

    public boolean isFailedThisSession() {
        return isFailedThisSession;
    }

    public boolean isPersist() {
        return mIsPersist;
    }

    /**
     * Appends the separator and the API index to the id, so id "u1" with index "7" becomes
     * "u1_______7". Each call appends again, so the id keeps growing. If the id or the index is
     * null or empty, the id is left as it was and an error is logged.
     */
    public void mergeIdAndApiIndex() {
        if (!TextUtils.isEmpty(mId) && !TextUtils.isEmpty(mApiIndex)) {
            this.mId = this.mId + MERGE_CONSTANT + mApiIndex;
        } else {
            CLog.e("Unable to mergeIdAndApiIndex ");
        }
    }

    public void setApiIndex(String apiIndex) {
        this.mApiIndex = apiIndex;
    }

    public void setExternalObserver(BaseObserver observer) {
        this.mExternalObserver = observer;
    }

    public void setHeaders(Map<String, String> headers) {
        this.mHeaders = headers;
    }

    public void setId(String id) {
        this.mId = id;
    }

    public void setInternalObserver(BaseObserver internalObserver) {
        this.mInternalObserver = internalObserver;
    }

    public void setIsFailedThisSession(boolean isFailedThisSession) {
        this.isFailedThisSession = isFailedThisSession;
    }

    public void setIsPersist(boolean isPersist) {
        this.mIsPersist = isPersist;
    }

    /**
     * This tries JSONObject first, and if that throws it logs and tries JSONArray, so "{\"a\":1}"
     * becomes an object and "[1,2]" an array. If both fail, including for null, mJsonData keeps
     * its earlier value and both stack traces are printed.
     */
    public void setJsonData(String data) {
        try {
            mJsonData = new JSONObject(data);
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to parse json as object" + data);
            try {
                mJsonData = new JSONArray(data);
            } catch (Throwable e1) {
                e1.printStackTrace();
                CLog.e("Unable to parse json as array as well" + data);
            }
        }
    }

    public void setJsonData(JSONArray data) {
        this.mJsonData = data;
    }

    public void setJsonData(JSONObject data) {
        this.mJsonData = data;
    }

    public void setParam(HashMap<String, String> param) {
        this.mParam = param;
    }

    public void setPriority(int priority) {
        this.mPriority = priority;
    }

    public void setRequestIds(List<String> requestIds) {
        this.requestIds = requestIds;
    }

    public void setRequestType(int requestType) {
        this.mRequestType = requestType;
    }

    public void setRetries(int retries) {
        this.mRetries = retries;
    }

    public void setTimeStamp(long timeStamp) {
        this.mTimeStamp = timeStamp;
    }

    public void setUrl(String url) {
        this.mUrl = url;
    }

    @Override
    public String toString() {
        // Null headers, params and body print as the text null, and the whole JSON body is
        // included, so the result can be long.
        return "CommonRequest{" +
                " mId='" + mId + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mRequestType=" + mRequestType + "', mHeaders=" + (mHeaders == null ? "null" : mHeaders.toString()) +
                "', mParam=" + (mParam == null ? "null" : mParam.toString()) +
                "', mJsonData=" + (mJsonData == null ? "null" : mJsonData.toString()) +
                "', mTimeStamp=" + mTimeStamp +
                "', mPriority=" + mPriority +
                "', mApiIndex='" + mApiIndex +
                "', mRetries='" + mRetries +
                "', isFailedThisSession='" + isFailedThisSession +
                "', observers= internal: " + mInternalObserver +
                " external: " + mExternalObserver + '}';
    }
}
