/*
 * Process-wide singleton that asks the API for promotional content on behalf of a caller's
 * Activity, then turns the asynchronous result into either a ContentRequestActivity launch or a
 * failure notice. requestContent stores the Activity weakly along with the caller's UI listener,
 * then passes ApiManager a RequestContentForwarder that routes the result back to
 * processRequestContent. informStateChange delivers DIALOG_SHOWN and FAILED from here, and
 * BUTTON_CLICKED and DISMISSED from ContentRequestActivity, to that listener.
 */
package com.melrarex.lavasdk.contentrequest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.model.content.requestcontent.RequestContent;
import com.melrarex.lavasdk.network.ApiManager;

import org.json.JSONObject;

import java.lang.ref.WeakReference;

/**
 * Requests content and shows it in {@link ContentRequestActivity}.
 */
public class ContentRequestManager {
    public static final String REQUEST_CONTENT_BUNDLE_KEY = "REQUEST_CONTENT_BUNDLE_KEY";
    /**
     * Created lazily inside the synchronized getInstance, so concurrent first calls share one
     * instance.
     */
    private static ContentRequestManager sInstance;
    private WeakReference<Activity> mContext;
    /**
     * Replaced on each requestContent call, so only the most recent caller receives events; while
     * it is null, events are only logged.
     */
    private RequestContentUiListener mUiListener;

    public static synchronized ContentRequestManager getInstance() {
        if (sInstance == null) {
            sInstance = new ContentRequestManager();
        }
        return sInstance;
    }

    /**
     * Launches the dialog only when status is true, content is non-null and the caller's Activity
     * still exists; every other combination reports FAILED. statusCode and message are not
     * consulted.
     */
    final void processRequestContent(boolean status, int statusCode, String message, RequestContent requestContent) {
        // The screen is held weakly, so a closed screen is not kept alive by this singleton.
        Activity activity = mContext == null ? null : mContext.get();
        if (status && requestContent != null && activity != null) {
            Intent ci = new Intent(activity, ContentRequestActivity.class);
            Bundle data = new Bundle();
            data.putParcelable(ContentRequestManager.REQUEST_CONTENT_BUNDLE_KEY, requestContent);
            ci.putExtras(data);
            activity.startActivity(ci);
            // Reported as soon as the launch is requested, before ContentRequestActivity has been
            // created.
            this.informStateChange(RequestContentUiListener.ContentUiAction.DIALOG_SHOWN);
        } else {
            this.informStateChange(RequestContentUiListener.ContentUiAction.FAILED);
        }
    }

    public void informStateChange(RequestContentUiListener.ContentUiAction requestContentStatus) {
        if (mUiListener != null) {
            mUiListener.onAction(requestContentStatus);
        } else {
            CLog.e("mUiListener null " + requestContentStatus);
        }
    }

    public void requestContent(Activity activity, JSONObject promotionMetaData, RequestContentUiListener rciUiListener) {
        /*
         * If activity is null then log expression and return.
         */
        if (activity == null) {
            CLog.e("Activity null");
            return;
        }
        this.mContext = new WeakReference<>(activity);
        mUiListener = rciUiListener;
        // The forwarder holds this manager so the API result comes back to processRequestContent.
        ApiManager.getsInstance(activity).requestContent(promotionMetaData, new RequestContentForwarder(this),
                false, 2);
    }
}
