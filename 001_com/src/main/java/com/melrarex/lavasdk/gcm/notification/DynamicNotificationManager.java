/*
 * Caches notification metadata templates and resolves them against incoming push messages.
 * saveDynamicNotification stores each JSON object under its "id". processDynamicNotification reads
 * the message from the intent, loads the cached template named in meta_data_info and requires its
 * version to match. On a match it fills app arguments and startup dependencies from message
 * fields, falling back to the template's own fields. On a miss or mismatch it can request the
 * template again and keep the intent for onDynamicNotificationFetched to replay, with retryCount
 * shared between that callback and retryFetchMetadata. canShowNotification separately checks that
 * the app is in the foreground and not already showing a notification activity.
 */
package com.melrarex.lavasdk.gcm.notification;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.LinkedTreeMap;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.GeneralUtil;
import com.melrarex.lavasdk.ad.ui.DynamicNotificationActivity;
import com.melrarex.lavasdk.ad.ui.FullScreenActivity;
import com.melrarex.lavasdk.ad.ui.GCMAdActivity;
import com.melrarex.lavasdk.ad.ui.GCMSponsorOfferAdActivity;
import com.melrarex.lavasdk.gcm.GCMAnalyticsReceiver;
import com.melrarex.lavasdk.model.dynamicnotification.AppArg;
import com.melrarex.lavasdk.model.dynamicnotification.ArgDependency;
import com.melrarex.lavasdk.model.dynamicnotification.ArgDependencyArgData;
import com.melrarex.lavasdk.model.dynamicnotification.DynamicNotification;
import com.melrarex.lavasdk.model.dynamicnotification.MetaData;
import com.melrarex.lavasdk.model.dynamicnotification.StartupDependency;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.dynamicnotification.DynamicNotificationMetaDataFetchListener;
import com.melrarex.lavasdk.sp.SPManager;

import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * One instance, from getInstance, holds the pending intent and the retry count, and passes itself
 * as the fetch listener so its own callback sees the result.
 */
public class DynamicNotificationManager implements DynamicNotificationMetaDataFetchListener {

    /**
     * Created on the first getInstance call; the context given to any later call is ignored.
     */
    private static DynamicNotificationManager sInstance;
    /**
     * Always the application context, so the static instance does not hold on to an activity.
     */
    private Context mContext;

    /**
     * Intent of the last message whose metadata was requested again; the fetch callback replays
     * it.
     */
    private Intent pendingNotificationIntent = null;
    private int retryCount = 0;

    public static final String IN_NOTIFICATION_CENTER = "in_notification_center";
    public static final String REPEAT_TITLE = "repeat_title";
    public static final String SHOW_OVERLAY = "show_overlay";

    private DynamicNotificationManager(Context context) {
        mContext = context.getApplicationContext();
    }

    private DynamicNotificationManager() {

    }

    /**
     * Resolves a field name to a value, trying the message first and the template metadata second.
     * An empty or missing message key counts as absent, because optString returns an empty string
     * for it: with field "title" and message {"title":""}, the lookup falls through to the
     * metadata. A null or empty field name gives null.
     */
    private String getAppArgFromFieldName(String field, JSONObject messageData, JSONObject
            metaData) {
        String valueString = null;
        try {
            if (!TextUtils.isEmpty(field)) {
                if (messageData != null)
                    valueString = messageData.optString(field);
                if (TextUtils.isEmpty(valueString) && metaData != null)
                    valueString = GeneralUtil.getStringFromJson(metaData, field);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return !TextUtils.isEmpty(valueString) ? valueString : null;
    }

    public static DynamicNotificationManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new DynamicNotificationManager(context);
        }
        return sInstance;
    }

    /**
     * Defaults to background and flips only when this package is seen in the foreground.
     */
    private boolean isAppIsInBackground(Context context) {
        boolean isInBackground = true;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above API 20 the check uses the importance of the running processes; otherwise it
        // compares the package of the top activity of the first task.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> runningProcesses = activityManager.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo processInfo : runningProcesses) {
                if (processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activeProcess : processInfo.pkgList) {
                        if (activeProcess.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            ComponentName componentInfo = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<ActivityManager.AppTask> appTaskList = activityManager.getAppTasks();
                componentInfo = appTaskList.get(0).getTaskInfo().topActivity;
            } else {
                List<ActivityManager.RunningTaskInfo> taskList = activityManager.getRunningTasks(1);
                componentInfo = taskList.get(0).topActivity;
            }
            if (componentInfo != null && componentInfo.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }

        return isInBackground;
    }

    /**
     * True only when the app is in the foreground, the first task holds at least one activity, and
     * that task's top activity is not one of the notification activities. Any exception, such as
     * get(0) on an empty task list, gives false.
     */
    public boolean canShowNotification() {
        try {
            boolean canShow = false;
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                List<ActivityManager.AppTask> tasks = activityManager.getAppTasks();
                ActivityManager.AppTask task = tasks.get(0); // first task

                if (!isAppIsInBackground(mContext) &&
                        task.getTaskInfo().numActivities > 0) {
                    // Check whether topActivity is the Notification Activity
                    canShow = !isNotificationActivity(task.getTaskInfo().topActivity.getClassName());
                }
            } else {
                List<ActivityManager.RunningTaskInfo> tasks = activityManager.getRunningTasks(10);
                ActivityManager.RunningTaskInfo task = tasks.get(0);
                if (!isAppIsInBackground(mContext) && task.numActivities > 0) {
                    // Check whether topActivity is the Notification Activity
                    canShow = !isNotificationActivity(task.topActivity.getClassName());
                }
            }
            return canShow;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Matches the exact class name against the four notification activity classes; a null name
     * throws NullPointerException.
     */
    public static boolean isNotificationActivity(String className) {
        if (className.equals(DynamicNotificationActivity.class.getName()) ||
                className.equals(FullScreenActivity.class.getName()) ||
                className.equals(GCMAdActivity.class.getName()) ||
                className.equals(GCMSponsorOfferAdActivity.class.getName()))
            return true;
        return false;
    }

    /**
     * Returns the cached template for the id, parsed with Gson, or null when nothing is stored or
     * the stored JSON does not fit DynamicNotification.
     */
    public DynamicNotification fetchDynamicNotificationMetaData(String
                                                                        notificationId) {
        try {
            String dynamicNotificationMetaData = SPManager.getInstance(mContext).getDynamicNotificationMetaData(notificationId);
            if (!TextUtils.isEmpty(dynamicNotificationMetaData)) {
                CLog.d("DynamicNotification metadata " + dynamicNotificationMetaData);
                return new Gson().fromJson(dynamicNotificationMetaData, DynamicNotification.class);
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Fills each app argument's empty value, type and loading message from the field named by its
     * matching field-name property, then resolves its dependencies. The loading message is taken
     * in this order: its own value, the named field, the default message, then the field named by
     * the default field. For example, with no loading message, an empty named field and a default
     * message "Please wait", the argument gets "Please wait".
     */
    private void processAppArgs(DynamicNotification dynamicNotification, JSONObject messageData) {
        JSONObject metaData = null;
        try {
            // The template's metadata is turned back into a JSONObject so that field lookups can
            // fall back to it. If this fails it stays null and only the message is searched.
            metaData = new JSONObject(new Gson().toJson(dynamicNotification.getMetaData(), MetaData.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Changes are made in place on the template objects, so the returned DynamicNotification
        // carries the resolved values.
        for (AppArg appArg : dynamicNotification.getMetaData().getAppArgs()) {
            if (TextUtils.isEmpty(appArg.getArgValue())) {
                String valueString = getAppArgFromFieldName(appArg.getArgValueField(), messageData, metaData);
                appArg.setArgValue(valueString);
            }
            if (TextUtils.isEmpty(appArg.getArgType())) {
                String argTypeString = getAppArgFromFieldName(appArg.getArgTypeField(), messageData, metaData);
                appArg.setArgType(argTypeString);
            }
            if (TextUtils.isEmpty(appArg.getLoadingMsg())) {
                String loadingMessage1 = getAppArgFromFieldName(appArg.getLoadingMsgField(), messageData, metaData);
                if (TextUtils.isEmpty(loadingMessage1)) {
                    if (!TextUtils.isEmpty(appArg.getDefaultLoadingMsg())) {
                        loadingMessage1 = appArg.getDefaultLoadingMsg();
                    } else {
                        loadingMessage1 = getAppArgFromFieldName(appArg.getDefaultLoadingMsgField(), messageData, metaData);
                    }
                }
                appArg.setLoadingMsg(loadingMessage1);
            } else {
                appArg.setLoadingMsg(appArg.getLoadingMsg());
            }
            processArgDependencies(appArg, messageData, metaData);
        }
    }

    /**
     * For each dependency, wraps a non-empty raw arg map into ArgDependencyArgData together with
     * the message and metadata, and fills an empty operation from the message field that the
     * dependency names.
     */
    private void processArgDependencies(AppArg appArg, JSONObject messageData, JSONObject metaData) {
        if (appArg.getArgDependencies() != null && appArg.getArgDependencies().size() != 0) {
            for (ArgDependency dependency : appArg.getArgDependencies()) {
                JSONObject argObject = linkedTreeMapToJson(dependency.getArgData());
                if (argObject != null && argObject.length() > 0) {
                    dependency.setDependencyArgData(new ArgDependencyArgData(argObject,
                            messageData,
                            metaData));
                }
                //if operation string is empty .. setup operation
                if (TextUtils.isEmpty(dependency.getArgOperation())) {
                    String argOperationField = dependency.getArgOperationField();
                    if (!TextUtils.isEmpty(argOperationField)) {
                        // The has check leaves the operation unchanged when the message lacks the
                        // key, instead of setting the empty string that optString would return.
                        if (messageData.has(argOperationField))
                            dependency.setArgOperation(messageData.optString(argOperationField));
                    }
                }
                // The raw map is cleared for every dependency, whether or not it was converted.
                dependency.setArgData(null);
            }
        }
    }

    /**
     * Same resolution for startup dependencies, except that an empty arg name is filled only from
     * the message, never from the metadata.
     */
    private void processStartupDependencies(DynamicNotification dynamicNotification, JSONObject messageData) {
        JSONObject metaData = null;
        try {
            metaData = new JSONObject(new Gson().toJson(dynamicNotification.getMetaData(), MetaData.class));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        for (StartupDependency startupDependency : dynamicNotification.getMetaData().getStartupDependencies()) {
            LinkedTreeMap<String, Object> argData = startupDependency.getArgData();
            if (argData != null && argData.size() > 0) {
                JSONObject argObject = linkedTreeMapToJson(argData);
                if (argObject != null) {
                    startupDependency.setDependencyArgData(new ArgDependencyArgData(argObject,
                            messageData,
                            metaData));
                }
            }
            startupDependency.setArgData(null);
            // If the message lacks the named field, optString sets the arg name to the empty
            // string.
            if (TextUtils.isEmpty(startupDependency.getArgName()) &&
                    !TextUtils.isEmpty(startupDependency.getArgNameField()))
                startupDependency.setArgName(messageData.optString(startupDependency.getArgNameField()));
        }
    }

    /**
     * Hands the id and listener to ApiManager; the result arrives through the listener, and any
     * exception thrown while starting the request is only printed.
     */
    public void requestDynamicNotificationMetadata(Context context, String notificationId,
                                                   DynamicNotificationMetaDataFetchListener
                                                           metaDataFetchListener) {
        try {
            ApiManager.getsInstance(context).getDynamicNotificationMetadata(notificationId,
                    metaDataFetchListener,
                    false,
                    2);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Objects without a non-empty "id" are skipped, since the id is the storage key that
     * fetchDynamicNotificationMetaData reads back.
     */
    private void saveNotificationJsonMetaData(JSONObject jsonObject) {
        if (jsonObject != null) {
            String id = jsonObject.optString("id");
            if (!TextUtils.isEmpty(id)) {
                SPManager.getInstance(mContext).saveDynamicNotificationMetaData(jsonObject.toString(), id);
            }
        }
    }

    /**
     * Accepts one JSON object or an array of them. Array elements that are not objects come back
     * as null from optJSONObject and are skipped. Any other top-level value is ignored, and parse
     * errors are printed and swallowed.
     */
    public void saveDynamicNotification(String jsonString) {
        try {
            JSONTokener tokener = new JSONTokener(jsonString);
            Object firstlookObject = tokener.nextValue();
            if (firstlookObject instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) firstlookObject;
                saveNotificationJsonMetaData(jsonObject);
            } else if (firstlookObject instanceof JSONArray) {
                JSONArray jsonArray = (JSONArray) firstlookObject;
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.optJSONObject(i);
                    saveNotificationJsonMetaData(jsonObject);
                }
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the resolved template, or null when the data bundle, the template id or the cached
     * template is missing, or when the versions differ. An exception thrown after resolution
     * starts returns the template as far as it was filled.
     */
    public DynamicNotification processDynamicNotification(Context context, Intent intent, boolean
            shouldRetry) {
        CLog.d("processing DynamicNotification");
        DynamicNotification dynamicNotification = null;
        try {
            // A missing INTENT_IDENTIFIER extra throws here and is caught below, giving null.
            Bundle dataBundle = intent.getBundleExtra("INTENT_IDENTIFIER").getBundle("DATA");
            if (dataBundle == null) {
                CLog.d("processDynamicNotification dataBundle is null");
                return dynamicNotification;
            }
            JSONObject messageData = new JSONObject(dataBundle.getString("message"));
            // getJSONObject throws if meta_data_info is absent, which also ends in null; optInt
            // turns a missing version into 0.
            String metaDataId = messageData.getJSONObject("meta_data_info").optString("id");
            int notificationVersion = messageData.getJSONObject("meta_data_info").optInt("version");
            if (!TextUtils.isEmpty(metaDataId)) {
                dynamicNotification = fetchDynamicNotificationMetaData(metaDataId);
                if (dynamicNotification == null) {
                    if (shouldRetry) {
                        retryFetchMetadata(intent, metaDataId, this);
                    }
                    CLog.d("DynamicNotification id : " + metaDataId + " is null");
                    return null;
                } else {
                    CLog.d("DynamicNotification id : " + metaDataId + " Version : " + dynamicNotification.getMetaData().getVersion());
                }
                // Example: message version 3 against a cached version 2 returns null and, if
                // shouldRetry allows it, fetches the template again.
                if (notificationVersion != dynamicNotification.getMetaData().getVersion()) {
                    if (shouldRetry) {
                        retryFetchMetadata(intent, metaDataId, this);
                    }
                    return null;
                }
                // App arguments are resolved before startup dependencies, so the metadata
                // serialized again for startup lookups already includes the filled arguments.
                processAppArgs(dynamicNotification, messageData);
                processStartupDependencies(dynamicNotification, messageData);
            }
            CLog.d("Done processDynamicNotification");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return dynamicNotification;
    }

    /**
     * Converts Gson's map into org.json by building a Gson tree and parsing its string form again;
     * returns null for null input or when the conversion throws.
     */
    public JSONObject linkedTreeMapToJson(LinkedTreeMap<String, Object> treeMap) {
        if (treeMap == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            JsonElement element = new Gson().toJsonTree(treeMap);
            JsonObject object = element.getAsJsonObject();
            jsonObject = new JSONObject(object.toString());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Builds the JSONObject directly from the map through its Map constructor; null input or a
     * failure gives null.
     */
    public JSONObject linkedHashMapToJson(LinkedHashMap<String, Object> treeMap) {
        if (treeMap == null) {
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(treeMap);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Each failure adds one. Success sets the count above the limit of 3 while the saved intent is
     * replayed, so a retry from that replay is refused, and then resets it to 0. After four
     * failures the next retry through this listener resets it to 0 and sends no request.
     */
    @Override
    public void onDynamicNotificationFetched(Context context, boolean success, String
            metaData, String errorMessage) {
        if (!success) {
            retryCount++;
        } else {
            retryCount = 99;
        }
        // The saved intent is replayed after both success and failure, always with the application
        // context rather than the callback's context.
        if (pendingNotificationIntent != null) {
            GCMAnalyticsReceiver.openActionOpen(mContext, pendingNotificationIntent, false);
        }
        if (success) {
            retryCount = 0;
        }
    }

    /**
     * Resets the count and sends no request once the count exceeds 3, but only when this instance
     * is the listener, so any other listener is never limited. Counts 0 to 3 still send a request.
     * Otherwise it stores the intent before requesting so the callback can replay it.
     */
    public void retryFetchMetadata(Intent intent, String metaDataId,
                                   DynamicNotificationMetaDataFetchListener
                                           metaDataFetchListener) {
        if (retryCount > 3 && metaDataFetchListener == this) {
            retryCount = 0;
            return;
        }
        this.pendingNotificationIntent = intent;
        requestDynamicNotificationMetadata(mContext, metaDataId, metaDataFetchListener);

    }

}
