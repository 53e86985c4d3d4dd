/*
 * Persists the SDK's state in one private SharedPreferences file and keeps a few parsed lists in
 * memory. A process-wide singleton made by getInstance wraps the file; when it was built without a
 * context, every method returns a default (null, 0, false or the given value) instead of touching
 * storage. Stored area JSON flows through getArea into getBeacons and getRegion, which build lists
 * and keep them until a matching save or delete method clears them. Notification methods keep the
 * five newest messages, a running count and a set of NODE_ID values. The Timings methods stamp
 * request times so callers can skip repeats within ten seconds.
 */
package com.melrarex.lavasdk.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.GeneralUtil;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.gcm.notification.LavaNotificationManager;
import com.melrarex.lavasdk.gcm.notification.NotificationDecoration;
import com.melrarex.lavasdk.gcm.notification.NotificationListModel;
import com.melrarex.lavasdk.geofencing.GeoFenceModel;
import com.melrarex.lavasdk.geofencing.RegionResource;
import com.melrarex.lavasdk.model.area.Area;
import com.melrarex.lavasdk.model.area.AreaResponse;
import com.melrarex.lavasdk.model.auth.login.Account;
import com.melrarex.lavasdk.model.auth.login.LoggedUser;
import com.melrarex.lavasdk.model.beacon.IBeacon;
import com.melrarex.lavasdk.model.profile.ProfileData;
import com.melrarex.lavasdk.model.region.Region;
import com.melrarex.lavasdk.model.scopetags.UserTagsData;
import com.melrarex.lavasdk.network.responsehandler.area.AreaResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.LoginResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.profile.ProfileResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.scopeTag.UserTagsResponseHandler;
import com.melrarex.lavasdk.social.fb.model.Data;
import com.melrarex.lavasdk.social.fb.model.FaceBookUser;
import com.melrarex.lavasdk.social.fb.model.Picture;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class SPManager {

    /**
     * Name of the single preferences file; it is opened in MODE_PRIVATE, and every method in this
     * class reads and writes only this file.
     */
    private static final String SHARED_PREF_NAME = "LavaSharedPrefs";

    /**
     * Set by the first getInstance call and never cleared in this class; getBlindInstance returns
     * it as is, so it is null until getInstance has run.
     */
    private static SPManager sInstance = null;

    /**
     * Null only when the constructor got a null context; every public method checks it first and
     * falls back to a default, so no method touches storage without it.
     */
    private final SharedPreferences sp;

    /**
     * Beacons from the stored area list, keyed by lower-case UUID; getBeacons builds it lazily and
     * saveAreaJson drops it so the next call rebuilds it.
     */
    private HashMap<String, IBeacon> mIbeacons = null;

    /**
     * Region list parsed from the saved region JSON or derived from areas; saveRegionJson,
     * deleteRegion and saveAreaJson set it back to null.
     */
    private List<GeoFenceModel> mRegions = null;

    /**
     * Areas parsed from the stored area JSON; it is set only after a successful parse and is
     * cleared by saveAreaJson.
     */
    private List<Area> mArea = null;

    /**
     * Returns the singleton without needing a context, for code that has none at hand; it gives
     * null if getInstance has not been called yet.
     */
    public static SPManager getBlindInstance() {
        return sInstance;
    }

    /**
     * Synchronized so two threads cannot each create an instance. The first context wins and later
     * contexts are ignored, so if the first one was null the kept instance has no
     * SharedPreferences for the rest of the process.
     */
    public static synchronized SPManager getInstance(Context context) {
        if (sInstance == null)
            sInstance = new SPManager(context);
        return sInstance;
    }

    private SPManager(Context context) {

        // A null context is logged and leaves sp null instead of throwing; all methods then return
        // their defaults.
        if (context == null) {
            CLog.e("Unable to get SharedPref, context is null");
            sp = null;
            return;
        }

        // The preferences are opened from the application context, so the file is the same
        // whichever component passed the context.
        sp = context.getApplicationContext().getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Resolves the server address. The id is loaded on first use (a BASE_ID of -1 means not loaded
     * yet) and then mapped to a Url enum entry through getEnumFromCode.
     */
    public String getBaseUrl() {

        if (NetworkConstants.BaseUrl.BASE_ID == -1) {
            NetworkConstants.BaseUrl.BASE_ID = getBaseId();
        }

        return NetworkConstants.BaseUrl.Url.getEnumFromCode(NetworkConstants.BaseUrl.BASE_ID).getBaseUrl();
    }

    /**
     * Same resolution as getBaseUrl, but returns the entry's getBaseUrlTillDomain form; both read
     * the same static BASE_ID, so they pick the same server entry.
     */
    public String getBaseUrlTillDomain() {

        if (NetworkConstants.BaseUrl.BASE_ID == -1) {
            NetworkConstants.BaseUrl.BASE_ID = getBaseId();
        }

        return NetworkConstants.BaseUrl.Url.getEnumFromCode(NetworkConstants.BaseUrl.BASE_ID).getBaseUrlTillDomain();
    }

    /**
     * Copies the stored id into the static NetworkConstants.BaseUrl.BASE_ID once; after that it
     * returns the static without reading storage. With no SharedPreferences it returns the default
     * id and leaves BASE_ID at -1.
     */
    public int getBaseId() {

        if (NetworkConstants.BaseUrl.BASE_ID == -1) {
            if (sp == null)
                return NetworkConstants.BaseUrl.DEFAULT.getId();
            NetworkConstants.BaseUrl.BASE_ID = sp.getInt(NetworkConstants.BaseUrl.BASE_URL, NetworkConstants.BaseUrl.DEFAULT.getId());
        }
        return NetworkConstants.BaseUrl.BASE_ID;
    }

    /**
     * Writes the id for future loads only. It does not change NetworkConstants.BaseUrl.BASE_ID, so
     * getBaseId and getBaseUrl keep the value already loaded in this process unless BASE_ID is set
     * back to -1.
     */
    public void setBaseId(int baseId) {
        if (sp == null)
            return;
        sp.edit().putInt(NetworkConstants.BaseUrl.BASE_URL, baseId).apply();
    }

    /**
     * Stores the raw region JSON and drops mRegions, so the next getRegion parses this JSON
     * instead of returning the old list.
     */
    public void saveRegionJson(String regionJson) {
        if (sp == null)
            return;
        sp.edit().putString(RegionPrefs.ALL_REGION, regionJson).apply();
        mRegions = null;
    }

    /**
     * Serializes with Gson, and getPreviousRegion reads it back with a matching TypeToken. A null
     * list is stored as the JSON text null, which reads back as null.
     */
    public void savePreviousRegionJson(List<GeoFenceModel> previousRegions) {
        if (sp == null)
            return;
        Gson gson = new Gson();
        String json = gson.toJson(previousRegions);
        sp.edit().putString(RegionPrefs.PREVIOUS_REGION, json).apply();
    }

    /**
     * Clears all three caches because beacons and the area-derived region list are both built from
     * the area list; a leftover cache would keep serving the previous areas.
     */
    public void saveAreaJson(String areaJson) {
        if (sp == null)
            return;
        mArea = null;
        mIbeacons = null;
        mRegions = null;
        sp.edit().putString(AreaPrefs.ALL_AREA, areaJson).apply();
    }

    /**
     * Removes the server region JSON and the cached list, so the next getRegion builds regions
     * from the stored areas.
     */
    public void deleteRegion() {
        if (sp == null)
            return;
        sp.edit().remove(RegionPrefs.ALL_REGION).apply();
        mRegions = null;
    }

    public void deletePreviousRegion() {
        if (sp == null)
            return;
        sp.edit().remove(RegionPrefs.PREVIOUS_REGION).apply();
    }

    public void deleteAppConfig() {
        if (sp == null)
            return;
        sp.edit().remove(AppConfig.APP_CONFIG).apply();
    }

    public void deleteSdkConfig() {
        if (sp == null)
            return;
        sp.edit().remove(SdkConfig.CONFIG).apply();
    }

    /**
     * The key is the caller's raw request code, the same one passed to cacheApiRequestTime or
     * cacheApiRequestBody.
     */
    public void deleteCachedApiRequestTimeOrBody(String key) {
        if (sp == null)
            return;
        sp.edit().remove(key).apply();
    }

    public void deletUserCred() {
        if (sp == null)
            return;
        sp.edit().remove(UserPrefs.USER_CRED).apply();
    }

    public void deleteUser() {
        if (sp == null)
            return;
        sp.edit().remove(UserPrefs.USER_JSON).apply();
    }

    public void deleteUserTags() {
        if (sp == null)
            return;
        sp.edit().remove(UserTags.USER_TAGS_DATA_JSON).apply();
    }

    public void deleteProfileJson() {
        if (sp == null)
            return;
        sp.edit().remove(Profile.PROFILE_DATA_JSON).apply();
    }

    public void deleteGCMId() {
        if (sp == null)
            return;
        sp.edit().remove(GCM.GCM_ID).apply();
    }

    /**
     * An empty title or text is skipped, so an earlier stored value stays; the icon resource is
     * written every time, even when it is 0.
     */
    public void saveNotificationDecoration(NotificationDecoration decoration) {
        if (sp == null || decoration == null)
            return;
        SharedPreferences.Editor editor = sp.edit();
        if (!TextUtils.isEmpty(decoration.getTitle()))
            editor.putString(Notification.TITLE, decoration.getTitle());
        if (!TextUtils.isEmpty(decoration.getText()))
            editor.putString(Notification.CONTENT, decoration.getText());
        editor.putInt(Notification.RES, decoration.getIconRes());
        editor.apply();
    }

    /**
     * Read, increment and write on the stored counter. apply updates the in-memory values at once
     * and writes to disk later, so a following read on the same instance already sees the new
     * count.
     */
    public void saveNotificationCount() {
        if (sp == null)
            return;
        int count = sp.getInt(Notification.NOTIFICATION_COUNT, 0);
        ++count;
        sp.edit().putInt(Notification.NOTIFICATION_COUNT, count).apply();
    }

    /**
     * The request code itself is the key, with no prefix. commit writes synchronously, so the
     * value is on disk before this returns.
     */
    public void saveDynamicNotificationMetaData(String metaData, String requestCode) {
        if (sp == null)
            return;
        sp.edit().putString(requestCode, metaData).commit();
    }

    /**
     * Returns an empty string, not null, when nothing is stored for the code; null comes back only
     * when there is no SharedPreferences.
     */
    public String getDynamicNotificationMetaData(String requestCode) {
        if (sp == null)
            return null;
        return sp.getString(requestCode, "");
    }

    /**
     * Clears the message list, the count and the NODE_ID set in one edit, so getNotificationCount
     * and getNotificationUsersCount both drop to 0.
     */
    public void deleteNotifications() {
        if (sp == null)
            return;
        sp
                .edit()
                .remove(Notification.NOTIFICATION_GROUP_DATA)
                .remove(Notification.NOTIFICATION_COUNT)
                .remove(Notification.NOTIFICATION_USERS)
                .apply();
    }

    /**
     * Keeps the distinct NODE_ID values as a JSON-encoded set. Adding an id that is already
     * present leaves the size unchanged, so getNotificationUsersCount counts distinct ids, not
     * messages.
     */
    public void saveNotificationUser(String notificationId) {

        if (sp == null)
            return;

        try {

            String json = sp.getString(Notification.NOTIFICATION_USERS, null);

            Set<String> set;
            // A null or empty stored value starts a fresh set; otherwise GeneralUtil decodes the
            // JSON.
            if (TextUtils.isEmpty(json)) {
                set = new HashSet<>();
            } else {
                set = GeneralUtil.jsonToSet(json);
            }

            // A set that fails to decode stops here, and the stored value is not overwritten.
            if (set == null)
                return;

            // Add the id
            set.add(notificationId);

            json = GeneralUtil.setToJson(set);

            // An empty encoding is not written, so a failed conversion cannot blank the stored
            // set.
            if (TextUtils.isEmpty(json))
                return;

            sp.edit().putString(Notification.NOTIFICATION_USERS, json).apply();

        } catch (Throwable e) {
            // Failures are only printed; saveNotification goes on to bump the count and store the
            // list regardless.
            e.printStackTrace();
        }
    }

    /**
     * Decodes the stored set and returns its size; a missing value, an undecodable value or any
     * exception gives 0.
     */
    public int getNotificationUsersCount() {

        try {
            if (sp == null)
                return 0;

            String json = sp.getString(Notification.NOTIFICATION_USERS, null);
            Set<String> set = GeneralUtil.jsonToSet(json);
            if (set != null)
                return set.size();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return 0;
    }

    public NotificationDecoration getNotificationDecoration() {

        // Starts from the decoration built by LSDK's builder and overlays the stored title and
        // text only when they are non-empty, so fields that were never saved keep the builder's
        // values.
        NotificationDecoration notificationDecoration = LSDK.Notification.getNotificationDecorationBuilder().build();

        if (sp == null)
            return notificationDecoration;

        String title = sp.getString(Notification.TITLE, null);
        if (!TextUtils.isEmpty(title))
            notificationDecoration.setTitle(title);

        String text = sp.getString(Notification.CONTENT, null);
        if (!TextUtils.isEmpty(text))
            notificationDecoration.setText(text);

        return notificationDecoration;
    }

    public int getNotificationCount() {

        if (sp == null)
            return 0;

        // Total messages recorded by saveNotification since the last deleteNotifications; unlike
        // the stored list, this count is not capped at five.
        return sp.getInt(Notification.NOTIFICATION_COUNT, 0);
    }

    public NotificationListModel saveNotification(JSONObject object) {
        // Appends one message to the stored list, keeps only the five newest, records its NODE_ID
        // and bumps the count, then returns the updated model. It returns null when storage is
        // missing or anything throws.
        if (sp == null)
            return null;

        try {

            NotificationListModel notificationListModel;
            List<JSONObject> notification = new ArrayList<>();

            final String notificationGroupData = sp.getString(Notification.NOTIFICATION_GROUP_DATA, null);
            // A missing list means this is the first message since the last deleteNotifications.
            if (notificationGroupData == null) {
                notificationListModel = new NotificationListModel();
                notification.add(object);
                notificationListModel.setMessage(notification);
                final String json = LavaNotificationManager.parseToString(notificationListModel);

                // getString throws JSONException when NODE_ID is absent; the catch then returns
                // null before the user, the count or the list is written.
                saveNotificationUser(object.getString("NODE_ID"));
                saveNotificationCount();
                sp.edit().putString(Notification.NOTIFICATION_GROUP_DATA, json).apply();
            } else {
                notificationListModel = LavaNotificationManager.parseToNotificationListModel(notificationGroupData);
                if (notificationListModel != null) {
                    notification = notificationListModel.getMessage();
                    if (notification != null) {
                        // Drops entries from the front, the oldest, until there is room. With 5
                        // stored, one is removed and adding the new one gives 5 again; with 7
                        // stored, three are removed and the result is 5.
                        while (notification.size() >= 5)
                            notification.remove(0);
                        notification.add(object);

                        // A missing NODE_ID throws here after the list was already trimmed and
                        // grown in memory; the catch returns null and that list is not saved.
                        saveNotificationUser(object.getString("NODE_ID"));
                        saveNotificationCount();
                    }

                    // Also written when getMessage returned null; in that case the list is saved
                    // back unchanged and the count is not bumped.
                    final String json = LavaNotificationManager.parseToString(notificationListModel);
                    sp.edit().putString(Notification.NOTIFICATION_GROUP_DATA, json).apply();
                } else {
                    // An undecodable list is replaced, because putString with null removes the
                    // key, so the next call starts a fresh list. The incoming message is not
                    // stored, and the method returns null.
                    sp.edit().putString(Notification.NOTIFICATION_GROUP_DATA, null).apply();
                }
            }

            return notificationListModel;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public List<Area> getArea() {
        // Parses the stored area JSON through AreaResponseHandler on first use and caches the
        // list. When parsing gives null it logs and returns null, leaving mArea unset so the next
        // call tries again.
        if (sp == null)
            return null;

        try {
            if (mArea == null) {
                AreaResponse area = AreaResponseHandler.parseArea(sp.getString(AreaPrefs.ALL_AREA, null));
                if (area == null) {
                    CLog.e("Stored area list is null");
                    return null;
                }
                mArea = area.getArea();
            }

            return mArea;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public HashMap<String, IBeacon> getBeacons() {
        if (sp == null)
            return null;

        try {
            // Builds the UUID lookup from the areas that carry an iBeacon, copying the area's name
            // and id onto each beacon so a beacon found by UUID carries its area's identity.
            if (mIbeacons == null) {

                List<Area> areaList = getArea();

                if (areaList == null) {
                    CLog.e("No area list found");
                    return null;
                }

                mIbeacons = new HashMap<>();

                for (Area areaItem : areaList) {

                    IBeacon ibeacon = areaItem.getIBeacon();

                    if (ibeacon == null)
                        continue;

                    ibeacon.setBeaconName(areaItem.getAreaName());
                    ibeacon.setBeaconId(areaItem.getAreaId());

                    // UUIDs are lower-cased, so lookups must lower-case as well; a later area with
                    // the same UUID replaces the earlier one. A null UUID throws, and the catch
                    // resets mIbeacons so a half-filled map is not cached.
                    mIbeacons.put(ibeacon.getUuid().toLowerCase(), ibeacon);
                }
            }
            return mIbeacons;
        } catch (Exception e) {
            mIbeacons = null;
            e.printStackTrace();
        }

        return null;
    }

    public void saveAppConfigJson(String json) {
        if (sp == null)
            return;
        sp.edit().putString(AppConfig.APP_CONFIG, json).apply();
    }

    public void saveSdkConfigJson(String json) {
        if (sp == null)
            return;
        sp.edit().putString(SdkConfig.CONFIG, json).apply();
    }

    /**
     * Stores the caller's timestamp unchanged; getSessionContinueTimout reads it back and takes
     * the default to use when none is stored.
     */
    public void saveSessionContinueTimout(long timeStamp) {
        if (sp == null)
            return;
        sp.edit().putLong(ActivityManager.SESSION_CONTINUE_TIMOUT, timeStamp).apply();
    }

    public long getSessionContinueTimout(long defaultValue) {
        if (sp == null)
            return defaultValue;
        return sp.getLong(ActivityManager.SESSION_CONTINUE_TIMOUT, defaultValue);
    }

    public String getAppConfigJson() {
        if (sp == null)
            return null;
        String json = sp.getString(AppConfig.APP_CONFIG, null);
        return json;
    }

    public String getSdkConfigJson() {
        if (sp == null)
            return null;
        String json = sp.getString(SdkConfig.CONFIG, null);
        return json;
    }

    public void setGCMId(String gcmToken) {
        if (sp == null)
            return;
        sp.edit().putString(GCM.GCM_ID, gcmToken).apply();
    }

    public String getGCMId() {
        if (sp == null)
            return null;
        String id = sp.getString(GCM.GCM_ID, null);
        return id;
    }

    public int getAppVersion() {
        // Integer.MIN_VALUE is returned both when no version was saved and when storage is
        // missing, so callers can test for it as "unknown".
        if (sp == null)
            return Integer.MIN_VALUE;
        int version = sp.getInt(GCM.APP_VERION, Integer.MIN_VALUE);
        return version;
    }

    public void setAppVersion(int version) {
        if (sp == null)
            return;
        sp.edit().putInt(GCM.APP_VERION, version).apply();
    }

    public void setAdId(final AdvertisingIdClient.AdInfo adInfo) {
        // Null or empty ids are skipped, so an id stored by this method is never empty; the id and
        // the limit flag are written in one edit.
        if (sp == null || adInfo == null || TextUtils.isEmpty(adInfo.getId()))
            return;
        sp.edit().putString(Ad.AD_ID, adInfo.getId()).putBoolean(Ad.AD_IS_LIMITED, adInfo.isLimitAdTrackingEnabled()).apply();
    }

    public AdvertisingIdClient.AdInfo getAdId() {
        // Returns an AdInfo whenever storage exists; with nothing saved, the id is null and
        // limited tracking defaults to true.
        if (sp == null)
            return null;
        AdvertisingIdClient.AdInfo info = new AdvertisingIdClient.AdInfo(sp.getString(Ad.AD_ID, null), sp.getBoolean(Ad.AD_IS_LIMITED, true));
        return info;
    }

    public void alterUserWithVerificaionStatus(String externalId, boolean isVerified) {
        // Loads the saved user and sets the verification flag on every account whose external id
        // matches, ignoring case; more than one account can match. It then serializes the whole
        // user with Gson and saves it over the stored user JSON.
        if (sp == null)
            return;
        try {
            LoggedUser loggedUser = getUser();
            if (loggedUser == null || loggedUser.getUser() == null) {
                CLog.e("User null");
                return;
            }
            List<Account> accountList = loggedUser.getUser().getAccounts();
            if (accountList == null || accountList.size() < 1) {
                CLog.e("No accounts found");
                return;
            }

            for (Account acc : accountList) {
                if (acc != null && !TextUtils.isEmpty(acc.getExternalId()) && acc.getExternalId().equalsIgnoreCase(externalId)) {
                    acc.setIsVerified(isVerified);
                }
            }

            String json = new Gson().toJson(loggedUser, LoggedUser.class);
            saveUserJson(json);
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to alter the user data");
        }
    }

    public void alterUserWithAccountDetails(List<Account> serverResponse) {
        // Merges server accounts into the saved user. A saved account that matches on both
        // external system and external id, ignoring case, takes the server's verification flag,
        // id, domain and external id; any unmatched server account is appended. Example: saved
        // [fb/123] and server [FB/123 verified, google/9] update the first and append the second,
        // giving two accounts.
        if (sp == null || serverResponse == null || serverResponse.size() < 1)
            return;
        try {
            LoggedUser loggedUser = getUser();
            if (loggedUser == null || loggedUser.getUser() == null) {
                CLog.e("User null");
                return;
            }

            List<Account> savedAccountList = loggedUser.getUser().getAccounts();
            if (savedAccountList == null || savedAccountList.size() < 1) {
                // User had no accounts previously stored in the shared preferences
                savedAccountList = new ArrayList<>();
                loggedUser.getUser().setAccounts(savedAccountList);
            }

            for (Account serverResponseAcc : serverResponse) {

                if (serverResponseAcc == null)
                    continue;

                boolean foundAccount = false;
                // Appended accounts join savedAccountList, so a later duplicate in serverResponse
                // updates that entry instead of being appended twice. A saved account with a null
                // system or id throws, and the catch skips the save.
                for (Account savedAcc : savedAccountList) {
                    if (savedAcc.getExternalSystem().equalsIgnoreCase(serverResponseAcc.getExternalSystem()) && savedAcc.getExternalId().equalsIgnoreCase(serverResponseAcc.getExternalId())) {
                        savedAcc.setIsVerified(serverResponseAcc.getIsVerified());
                        savedAcc.setExternalId(serverResponseAcc.getExternalId());
                        savedAcc.setDomain(serverResponseAcc.getDomain());
                        savedAcc.setId(serverResponseAcc.getId());
                        foundAccount = true;
                    }
                }

                if (!foundAccount) {
                    savedAccountList.add(serverResponseAcc);
                }

            }

            String json = new Gson().toJson(loggedUser, LoggedUser.class);
            saveUserJson(json);
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("Unable to alter the user data");
        }
    }

    public FaceBookUser getFbData() {
        // Rebuilds a FaceBookUser from separate keys. Fields that were never saved come back null,
        // and picture is created only when a URL is stored.
        if (sp == null)
            return null;

        FaceBookUser fbUser = new FaceBookUser();

        fbUser.id = sp.getString(Social.Facebook.ID, null);
        fbUser.mAccessToken = sp.getString(Social.Facebook.ACCESS_TOKEN, null);
        fbUser.email = sp.getString(Social.Facebook.EMAIL, null);
        fbUser.name = sp.getString(Social.Facebook.NAME, null);

        String pictureUrl = sp.getString(Social.Facebook.PICTURE, null);
        if (pictureUrl != null) {
            fbUser.picture = new Picture();
            fbUser.picture.data = new Data();
            fbUser.picture.data.url = pictureUrl;
        }

        return fbUser;
    }

    public void saveFbData(FaceBookUser faceBookUser) {
        if (sp == null)
            return;

        if (faceBookUser == null)
            return;

        String pic = null;
        if (faceBookUser.picture != null && faceBookUser.picture.data != null)
            pic = faceBookUser.picture.data.url;

        // Each field goes under its own key, and SharedPreferences treats putString with null as
        // remove, so a null field deletes any earlier value.
        sp.edit().
                putString(Social.Facebook.ID, faceBookUser.id).
                putString(Social.Facebook.ACCESS_TOKEN, faceBookUser.mAccessToken).
                putString(Social.Facebook.EMAIL, faceBookUser.email).
                putString(Social.Facebook.NAME, faceBookUser.name).
                putString(Social.Facebook.PICTURE, pic).apply();

    }

    public void deleteFbData() {
        if (sp == null)
            return;

        sp.edit().
                remove(Social.Facebook.ID).
                remove(Social.Facebook.ACCESS_TOKEN).
                remove(Social.Facebook.EMAIL).
                remove(Social.Facebook.NAME).
                remove(Social.Facebook.PICTURE).apply();
    }

    public List<GeoFenceModel> getPreviousRegion() {
        if (sp == null)
            return null;
        try {

            // Reads the list saved by savePreviousRegionJson; a missing key gives null because
            // Gson returns null for null input.
            String json = sp.getString(RegionPrefs.PREVIOUS_REGION, null);
            Gson gson = new Gson();
            List<GeoFenceModel> previousRegions = gson.fromJson(json, new TypeToken<List<GeoFenceModel>>() {
            }.getType());
            return previousRegions;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * The region list the server sent (saveRegionJson) when there is one, else one geofence per
     * area that has a region, carrying the area's id and name plus lat, lon and radius. The list is
     * built once and reused until saveRegionJson or saveAreaJson clears it.
     */
    public List<GeoFenceModel> getRegion() {
        if (sp == null)
            return null;

        try {
            // The server's region JSON takes precedence over the area list, and it is parsed only
            // when nothing is cached.
            String regionJson = sp.getString(RegionPrefs.ALL_REGION, null);
            if (mRegions == null && regionJson != null) {
                mRegions = new Gson().fromJson(regionJson, new GeoFenceListToken(this).getType());
            }
            // Still null when no region JSON is stored or it parsed to null; the regions are then
            // derived from the areas.
            if (mRegions == null) {

                List<Area> areaList = getArea();

                if (areaList == null)
                    return null;

                mRegions = new ArrayList<>();

                for (Area areaItem : areaList) {
                    Region region = areaItem.getRegion();

                    if (region == null)
                        continue;

                    GeoFenceModel model = new GeoFenceModel();
                    model.setRegionId(areaItem.getAreaId());
                    model.setRegionName(areaItem.getAreaName());

                    RegionResource resource = new RegionResource();
                    resource.setLat(region.getLat());
                    resource.setLon(region.getLon());
                    resource.setRadius(region.getRadius());

                    model.setRegionResource(resource);

                    mRegions.add(model);
                }
            }

            return mRegions;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public void saveProfileJson(String json) {
        if (sp == null)
            return;
        sp.edit().putString(Profile.PROFILE_DATA_JSON, json).apply();
    }

    // Returns the whole profile fetched from server. This json will have all
    // the profile information inside it
    public ProfileData getProfile() {
        // Parsed fresh on each call; a parse exception is printed and null is returned.
        if (sp == null)
            return null;
        try {
            String json = sp.getString(Profile.PROFILE_DATA_JSON, null);
            ProfileData profileData = ProfileResponseHandler.parseProfile(json);
            return profileData;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public void saveUserJson(String json) {
        if (sp == null)
            return;
        // Overwrites the whole user JSON; both alterUser methods call this with their
        // re-serialized user.
        sp.edit().putString(UserPrefs.USER_JSON, json).apply();
    }

    public String getUserJson() {
        if (sp == null)
            return null;
        String json = sp.getString(UserPrefs.USER_JSON, null);
        return json;
    }

    public void saveUserCredential(String base64Cred) {
        if (sp == null)
            return;
        // The credential string is stored exactly as given, and getSavedCred returns it unchanged.
        sp.edit().putString(UserPrefs.USER_CRED, base64Cred).apply();
    }

    public String getSavedCred() {
        if (sp == null)
            return null;
        String cred = sp.getString(UserPrefs.USER_CRED, null);
        return cred;
    }

    public void setExecutive(boolean isExecutive) {
        if (sp == null)
            return;
        sp.edit().putBoolean(UserPrefs.IS_EXECUTIVE, isExecutive).apply();
    }

    public boolean isExecutive() {
        if (sp == null)
            return false;
        // False both when the flag was never saved and when storage is missing.
        boolean isExecutive = sp.getBoolean(UserPrefs.IS_EXECUTIVE, false);
        return isExecutive;
    }

    public LoggedUser getUser() {
        if (sp == null)
            return null;
        // Parsed with LoginResponseHandler on every call and not cached, so a change made through
        // saveUserJson shows on the next call.
        LoggedUser user = LoginResponseHandler.parseLoggedinUser(sp.getString(UserPrefs.USER_JSON, null));
        return user;
    }

    public void saveUserTagsDataJson(String json) {
        if (sp == null)
            return;
        sp.edit().putString(UserTags.USER_TAGS_DATA_JSON, json).apply();
    }

    public UserTagsData getUserTagsData() {
        if (sp == null)
            return null;
        try {
            // Parsed on each call; a parser exception is printed and gives null.
            UserTagsData userTags = UserTagsResponseHandler.parseUserTags(sp.getString(UserTags.USER_TAGS_DATA_JSON, null));
            return userTags;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }

    public String getPassHtml() {
        if (sp == null)
            return null;
        try {
            String passHtml = sp.getString(Pass.PASS_HTML, null);
            return passHtml;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    public void savePassHtml(String passHtml) {
        if (sp == null)
            return;
        sp.edit().putString(Pass.PASS_HTML, passHtml).apply();
    }

    public void deletePassHtml() {
        if (sp == null)
            return;
        sp.edit().remove(Pass.PASS_HTML).apply();
    }

    public void regionRequestedFromServer() {
        if (sp == null)
            return;
        // Records the current time as the last region request, which shouldRequestRegionFromServer
        // compares against.
        sp.edit().putLong(Timings.REGION, Calendar.getInstance().getTimeInMillis()).apply();
    }

    public boolean shouldRequestRegionFromServer() {
        if (sp == null)
            return false;
        final long storedTimeInMilli = sp.getLong(Timings.REGION, 0);
        final long currentTimeInMilli = Calendar.getInstance().getTimeInMillis();
        // True when more than DIFF_IN_MILLI (10 seconds) has passed since the stored stamp. A
        // missing stamp reads as 0, so the first check is true. Example: a stamp of 1,000 and a
        // current time of 8,000 give 7,000, which is not over 10,000, so the result is false. No
        // method in this class resets REGION to 0, so only elapsed time allows the next request.
        return (currentTimeInMilli - storedTimeInMilli) > Timings.DIFF_IN_MILLI;
    }

    public void areaListRequestedFromServer() {
        if (sp == null)
            return;
        // commit writes synchronously, so the stamp is on disk before this returns;
        // areaListReceivedFromServer sets it back to 0.
        sp.edit().putLong(Timings.AREA_LIST, Calendar.getInstance().getTimeInMillis()).commit();
    }

    public void areaListReceivedFromServer() {
        if (sp == null)
            return;
        // Zero makes the next shouldRequestAreaListFromServer true at once, because any current
        // time minus 0 exceeds 10 seconds. The stamp therefore blocks only while a request is
        // outstanding and less than 10 seconds old.
        sp.edit().putLong(Timings.AREA_LIST, 0).commit();
    }

    public boolean shouldRequestAreaListFromServer() {
        if (sp == null)
            return false;
        final long storedTimeInMilli = sp.getLong(Timings.AREA_LIST, 0);
        final long currentTimeInMilli = Calendar.getInstance().getTimeInMillis();
        // Same 10-second rule as the region check, against the AREA_LIST stamp.
        return (currentTimeInMilli - storedTimeInMilli) > Timings.DIFF_IN_MILLI;
    }

    public void beaconRequestedFromServer() {
        if (sp == null)
            return;
        // Records the current time as the last beacon request; no method in this class clears it.
        sp.edit().putLong(Timings.BEACON, Calendar.getInstance().getTimeInMillis()).apply();
    }

    public boolean shouldRequestBeaconFromServer() {
        if (sp == null)
            return false;
        final long storedTimeInMilli = sp.getLong(Timings.BEACON, 0);
        final long currentTimeInMilli = Calendar.getInstance().getTimeInMillis();
        return (currentTimeInMilli - storedTimeInMilli) > Timings.DIFF_IN_MILLI;
    }

    public void anonymousLoginCallMade() {
        if (sp == null)
            return;
        // Stamps the start of an anonymous login with a synchronous commit;
        // anonymousLoginResponseCame sets it back to 0 when the answer arrives.
        sp.edit().putLong(Timings.ANONYMOUS_LOGIN, Calendar.getInstance().getTimeInMillis()).commit();
    }

    public void anonymousLoginResponseCame() {
        if (sp == null)
            return;
        // A stamp of 0 lets shouldMakeAnonymousLoginCall return true immediately.
        sp.edit().putLong(Timings.ANONYMOUS_LOGIN, 0).commit();
    }

    public boolean shouldMakeAnonymousLoginCall() {
        if (sp == null)
            return false;
        final long storedTimeInMilli = sp.getLong(Timings.ANONYMOUS_LOGIN, 0);
        final long currentTimeInMilli = Calendar.getInstance().getTimeInMillis();
        // Blocks a new anonymous login for 10 seconds after a call that has not yet been answered.
        return (currentTimeInMilli - storedTimeInMilli) > Timings.DIFF_IN_MILLI;
    }

    public void deviceInfoSentToServer() {
        if (sp == null)
            return;
        // Records the current time as the last device-info send, which
        // shouldSendDeviceInfoToServer compares against.
        sp.edit().putLong(Timings.DEVICE, Calendar.getInstance().getTimeInMillis()).apply();
    }

    public boolean shouldSendDeviceInfoToServer() {
        if (sp == null)
            return false;
        final long storedTimeInMilli = sp.getLong(Timings.DEVICE, 0);
        final long currentTimeInMilli = Calendar.getInstance().getTimeInMillis();
        return (currentTimeInMilli - storedTimeInMilli) > Timings.DIFF_IN_MILLI;
    }

    public void cacheApiRequestTime(String requestCode, Long timeInMilli) {
        if (sp == null)
            return;
        // The request code is the key, with no prefix. It must differ from every key that holds
        // another type, because SharedPreferences.getLong throws ClassCastException on a String
        // value. A null timeInMilli throws NullPointerException on unboxing.
        sp.edit().putLong(requestCode, timeInMilli).apply();
    }

    public long getCachedApiRequestTime(String requestCode) {
        if (sp == null)
            return 0;
        // 0 means no time is cached for this code.
        return sp.getLong(requestCode, 0);
    }

    public void cacheApiRequestBody(String requestCode, String requestBody) {
        if (sp == null)
            return;
        // Uses the same raw-key scheme as cacheApiRequestTime, so a body needs a different request
        // code from the one used for its time.
        sp.edit().putString(requestCode, requestBody).apply();
    }

    public String getCachedApiRequestBody(String requestCode) {
        if (sp == null)
            return null;
        return sp.getString(requestCode, null);
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    private static class AreaPrefs {
        /**
         * Each key is the nested class's simple name plus an underscore and the field's suffix;
         * for example, ALL_AREA is AreaPrefs_ALL_AREA. The prefix keeps keys from different groups
         * apart inside the one file.
         */
        private final static String IDENTIFIER_AREA = AreaPrefs.class.getSimpleName() + "_";

        public static final String ALL_AREA = IDENTIFIER_AREA + "ALL_AREA";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    private static class RegionPrefs {
        /**
         * Gives the keys RegionPrefs_ALL_REGION and RegionPrefs_PREVIOUS_REGION.
         */
        private final static String IDENTIFIER_REGION = RegionPrefs.class.getSimpleName() + "_";

        public static final String ALL_REGION = IDENTIFIER_REGION + "ALL_REGION";

        public static final String PREVIOUS_REGION = IDENTIFIER_REGION + "PREVIOUS_REGION";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    private static class UserPrefs {
        private final static String IDENTIFIER_USER = UserPrefs.class.getSimpleName() + "_";

        public static final String USER_JSON = IDENTIFIER_USER + "USER_JSON";

        public static final String IS_EXECUTIVE = IDENTIFIER_USER + "IS_EXECUTIVE";

        public static final String USER_CRED = IDENTIFIER_USER + "USER_CRED";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    private static class Social {

        private final static String IDENTIFIER_SOCIAL = Social.class.getSimpleName() + "_";

        public static class Facebook {

            /**
             * Nested prefix, so ID becomes Social_Facebook_ID.
             */
            private static String IDENTIFIER_FACEBOOK = IDENTIFIER_SOCIAL + Facebook.class.getSimpleName() + "_";

            public static final String ID = IDENTIFIER_FACEBOOK + "ID";

            public static final String ACCESS_TOKEN = IDENTIFIER_FACEBOOK + "ACCESS_TOKEN";

            public static final String EMAIL = IDENTIFIER_FACEBOOK + "EMAIL";

            public static final String NAME = IDENTIFIER_FACEBOOK + "NAME";

            public static final String PICTURE = IDENTIFIER_FACEBOOK + "PICTURE";
        }

    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class Ad {
        private final static String IDENTIFIER_AD = Ad.class.getSimpleName() + "_";

        public static final String AD_ID = IDENTIFIER_AD + "AD_ID";

        public static final String AD_IS_LIMITED = IDENTIFIER_AD + "AD_IS_LIMITED";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class GCM {
        private final static String IDENTIFIER_GCM = GCM.class.getSimpleName() + "_";

        public static final String GCM_ID = IDENTIFIER_GCM + "GCM_ID";

        public static final String APP_VERION = IDENTIFIER_GCM + "APP_VERION";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class Notification {
        private final static String IDENTIFIER_AD = Notification.class.getSimpleName() + "_";

        /**
         * The prefix already ends in Notification_, so this key reads
         * Notification_Notification_TITLE. Stored data is found by this exact string, so renaming
         * the class or the suffix hides values that were already saved.
         */
        public static final String TITLE = IDENTIFIER_AD + "Notification_TITLE";

        public static final String CONTENT = IDENTIFIER_AD + "Notification_CONTENT";

        public static final String RES = IDENTIFIER_AD + "Notification_RES";

        public static final String NOTIFICATION_GROUP_DATA = IDENTIFIER_AD + "NOTIFICATION_GROUP_DATA";

        public static final String NOTIFICATION_COUNT = IDENTIFIER_AD + "NOTIFICATION_COUNT";

        public static final String NOTIFICATION_USERS = IDENTIFIER_AD + "NOTIFICATION_USERS";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class DynamicNotification {
        private final static String IDENTIFIER_AD = DynamicNotification.class.getSimpleName() + "_";

        public static final String META_DATA = IDENTIFIER_AD + "META_DATA";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class Beacons {
        private final static String IDENTIFIER_BEACON = Ad.class.getSimpleName() + "_";

        public static final String BEACON_ID = IDENTIFIER_BEACON + "BEACON_ID";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class Timings {
        /**
         * 10,000 ms: the window used by all five should... checks above.
         */
        public final static int DIFF_IN_MILLI = 1000 * 10;

        private final static String IDENTIFIER_TIMING = Timings.class.getSimpleName() + "_";

        public static final String BEACON = IDENTIFIER_TIMING + "BEACON";

        public static final String REGION = IDENTIFIER_TIMING + "REGION";

        public static final String AREA_LIST = IDENTIFIER_TIMING + "AREA_LIST";

        public static final String ANONYMOUS_LOGIN = IDENTIFIER_TIMING + "ANONYMOUS_LOGIN";

        public static final String DEVICE = IDENTIFIER_TIMING + "DEVICE";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class Profile {
        private final static String IDENTIFIER_PROFILE = Profile.class.getSimpleName() + "_";

        public static final String PROFILE_DATA_JSON = IDENTIFIER_PROFILE + "PROFILE_DATA_JSON";

        public static final String PROFILE_IMAGE = IDENTIFIER_PROFILE + "PROFILE_DATA_JSON";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class ImageHack {
        private final static String IDENTIFIER_IMAGEHACK = ImageHack.class.getSimpleName() + "_";

        public static final String ID_PROFILE = IDENTIFIER_IMAGEHACK + "ID_PROFILE";

        public static final String ID_EDIT_PROFILE = IDENTIFIER_IMAGEHACK + "ID_EDIT_PROFILE";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class UserTags {
        private final static String IDENTIFIER_USER_TAGS = UserTags.class.getSimpleName() + "_";

        public static final String USER_TAGS_DATA_JSON = IDENTIFIER_USER_TAGS + "USER_TAGS_DATA_JSON";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class AppConfig {
        private final static String IDENTIFIER_PROFILE = AppConfig.class.getSimpleName() + "_";

        public static final String APP_CONFIG = IDENTIFIER_PROFILE + "APP_CONFIG";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class SdkConfig {
        private final static String IDENTIFIER_PROFILE = SdkConfig.class.getSimpleName() + "_";

        public static final String CONFIG = IDENTIFIER_PROFILE + "CONFIG";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class ActivityManager {
        private final static String IDENTIFIER_ACTIVITY_MANAGER = SdkConfig.class.getSimpleName() + "_";

        public static final String SESSION_CONTINUE_TIMOUT = IDENTIFIER_ACTIVITY_MANAGER + "SESSION_CONTINUE_TIMOUT";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class Pass {
        private final static String IDENTIFIER_PASS = Pass.class.getSimpleName() + "_";

        /**
         * Used only by getPassHtml, savePassHtml and deletePassHtml.
         */
        private static final String PASS_HTML = IDENTIFIER_PASS + "PASS_HTML";
    }

    /**
     * Stores the String SP keys. Please make sure they are unique
     */
    public static class InboxMessage {
        private final static String IDENTIFIER_PASS = InboxMessage.class.getSimpleName() + "_";

        private static final String LAST_MODIFIED_TIME = IDENTIFIER_PASS + "LAST_MODIFIED_TIME";
    }
}
