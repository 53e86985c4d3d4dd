/*
 * Builds and sends the SDK's HTTP calls: most static methods here fill one CommonRequest and hand
 * it to the VolleyHelper singleton. The URL comes from ApiManager's base URL plus a path from a
 * NetworkConstants.URL constant. The same constant supplies the api index and HTTP method.
 * getGenericHeader supplies headers read from LSDK state at call time. The caller passes in the
 * body, the observers, the persist flag and the priority. File uploads go through
 * VolleyHelper.fileUpload instead of networkCall. retryApiWithLatestHeaderTokenAndUserId resends
 * an existing request with fresh headers, and updateRequestWithUserId rewrites the user ids inside
 * its JSON body before it goes out again.
 */
package com.melrarex.lavasdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.NetworkUtil;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.builder.area.AreaEnterOrExitBuilder;
import com.melrarex.lavasdk.builder.auth.LinkAccountBuilder;
import com.melrarex.lavasdk.builder.auth.LoginBuilder;
import com.melrarex.lavasdk.builder.auth.executive.UserListBuilder;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.inboxmessage.LavaInboxMessageManager;
import com.melrarex.lavasdk.model.auth.login.LoggedUser;
import com.melrarex.lavasdk.model.executive.image.ImageMeta;
import com.melrarex.lavasdk.network.observer.BaseObserver;
import com.melrarex.lavasdk.sp.SPManager;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class has no fields, so every value a request needs is read from the arguments, ApiManager,
 * SPManager or LSDK when a method runs. Most request methods follow one order: guard the context,
 * build the URL, attach headers, body, api index and method, attach observers, persist flag and
 * priority, and only then call VolleyHelper.
 */
public class NetworkHelper {

    /**
     * Checks that the server answers by calling the bare host. The URL is SPManager's base URL up
     * to the domain with no endpoint path appended, whereas the other calls start from
     * ApiManager's base URL. No body is attached; only the TEST_SERVER id and method are set.
     */
    public static void testServer(Context context,
                                  BaseObserver internalBaseObserver,
                                  BaseObserver externalBaseObserver, boolean isPersistance, int priority) {

        // A null context returns before anything is queued, and nothing in this method calls
        // either observer in that case. The same guard recurs in most methods below.
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrlTillDomain = SPManager.getInstance(context).getBaseUrlTillDomain();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(baseUrlTillDomain);
        // getGenericHeader builds a new map on each call, so the tokens it reads are the ones held
        // at the moment this request is built, not when the app started.
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.TEST_SERVER.getId());
        commonRequest.setRequestType(NetworkConstants.URL.TEST_SERVER.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        // Every setter above has to run before this hand-off, because this method keeps no
        // reference to the request afterwards.
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }


    /**
     * Sends the caller's JSON as given to the REGISTER endpoint. The body is neither validated nor
     * changed here, and req may hold whatever fields the server expects.
     */
    public static void register(Context context, JSONObject req,
                                BaseObserver internalBaseObserver,
                                BaseObserver externalBaseObserver, boolean isPersistance, int priority) {

        if (context == null) {
            CLog.e("Context is null");
            return;
        }
        // Endpoint paths are joined to this base by plain string concatenation, with no separator
        // inserted, so the base and the path must already fit together.
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.REGISTER.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(req);
        commonRequest.setApiIndex(NetworkConstants.URL.REGISTER.getId());
        commonRequest.setRequestType(NetworkConstants.URL.REGISTER.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Same shape as register but aimed at VERIFY_OTP. The caller's JSON carries whatever the OTP
     * check needs, and headers may include a user token if one is stored.
     */
    public static void verifyOtp(Context context, JSONObject req,
                                 BaseObserver internalBaseObserver,
                                 BaseObserver externalBaseObserver, boolean isPersistance, int priority) {

        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        String url = baseUrl + NetworkConstants.URL.VERIFY_OTP.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(req);
        commonRequest.setApiIndex(NetworkConstants.URL.VERIFY_OTP.getId());
        commonRequest.setRequestType(NetworkConstants.URL.VERIFY_OTP.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * The body comes from the LoginBuilder, and build() is called here at send time, so the
     * builder must be fully set up before login is invoked. A null reqBuilder throws
     * NullPointerException at build() because only the context is guarded.
     */
    public static void login(Context context, LoginBuilder reqBuilder,
                             BaseObserver internalBaseObserver,
                             BaseObserver externalBaseObserver, boolean isPersistance, int priority) {

        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        // urlConst supplies only the path. The id and method below read LOGIN directly, so the two
        // must keep naming the same constant.
        NetworkConstants.URL urlConst = NetworkConstants.URL.LOGIN;
        String url = ApiManager.getsInstance(context).getBaseUrl() + urlConst.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(reqBuilder.build());
        commonRequest.setApiIndex(NetworkConstants.URL.LOGIN.getId());
        commonRequest.setRequestType(NetworkConstants.URL.LOGIN.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);


    }

    /**
     * Headers are built now, so whatever user token LSDK holds at this moment travels with the
     * logout request alongside the caller's JSON body.
     */
    public static void logout(Context context, JSONObject jsonObject,
                              BaseObserver internalBaseObserver,
                              BaseObserver externalBaseObserver, boolean isPersistance, int priority) {

        if (context == null) {
            CLog.e("Context is null");
            return;
        }
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        String url = baseUrl + NetworkConstants.URL.LOGOUT.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(jsonObject);
        commonRequest.setApiIndex(NetworkConstants.URL.LOGOUT.getId());
        commonRequest.setRequestType(NetworkConstants.URL.LOGOUT.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);


    }

    /**
     * Sends the caller's JSON to DELETE_ACCOUNT. The body is set after the request type here, but
     * the setters are independent, so their order doesn't matter before networkCall.
     */
    public static void deleteAccount(Context context, JSONObject jsonObject,
                                     BaseObserver internalBaseObserver,
                                     BaseObserver externalBaseObserver, boolean isPersistance, int priority) {

        if (context == null) {
            CLog.e("Context is null");
            return;
        }
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        String url = baseUrl + NetworkConstants.URL.DELETE_ACCOUNT.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.DELETE_ACCOUNT.getId());
        commonRequest.setRequestType(NetworkConstants.URL.DELETE_ACCOUNT.getMethod());
        commonRequest.setJsonData(jsonObject);
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);

        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Uploads a profile picture through fileUpload instead of networkCall, and no request type is
     * set on this path. The context is used without a null check, so callers must pass a non-null
     * one.
     */
    public static void sendProfilePic(Context context, File profilePic, String internalId,
                                      BaseObserver internalBaseObserver,
                                      BaseObserver externalBaseObserver, boolean isPersistance, int priority) {
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        String url = baseUrl + NetworkConstants.URL.PROFILE_PIC.getUrl();
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.PROFILE_PIC.getId());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        // These form fields are sent next to the file. The server gets internalId as a plain
        // string field, and a null internalId is stored as a null value since HashMap accepts it.
        HashMap<String, String> map = new HashMap<>();
        map.put("internalId", internalId);
        VolleyHelper.getInstance(context).fileUpload(commonRequest, profilePic, map);
    }

    /**
     * Uploads a chat image: the file is read from imageMeta's local path, and the conversation id
     * and serialized meta go alongside it. imageMeta must be non-null because its getters are
     * called directly, and the context is not null-checked.
     */
    public static void uploadChatImage(Context context, ImageMeta imageMeta,
                                       BaseObserver internalBaseObserver,
                                       BaseObserver externalBaseObserver, boolean isPersistance, int priority) {
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        String url = baseUrl + NetworkConstants.URL.CHAT_IMAGE_UPLOAD.getUrl();
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.CHAT_IMAGE_UPLOAD.getId());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        HashMap<String, String> map = new HashMap<>();
        map.put("chatId", imageMeta.getConversationId());
        // metaData carries the whole ImageMeta as a JSON string, so the server receives every meta
        // field even though chatId is also sent on its own.
        map.put("metaData", imageMeta.toJson());
        // new File only wraps the path; this method does not check that the file exists before
        // passing it to fileUpload.
        VolleyHelper.getInstance(context).fileUpload(commonRequest, new File(imageMeta.getLocalPath()), map);
    }


    /**
     * Fetches a profile by substituting internalId into the GET_PROFILE path. No body is attached,
     * and the request goes out with the generic headers only.
     */
    public static void requestProfile(Context context, String internalId, BaseObserver internalBaseObserver, BaseObserver externalBaseObserver,
                                      boolean isPersistance, int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        // String.replace is literal, not a regex, so "$1" is matched as text and every occurrence
        // is substituted. For a path such as users/$1 and internalId "u42", the result is
        // users/u42. A null internalId makes replace throw NullPointerException.
        String url = baseUrl + NetworkConstants.URL.GET_PROFILE.getUrl().replace("$1", internalId);

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_PROFILE.getId());
        commonRequest.setRequestType(NetworkConstants.URL.GET_PROFILE.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);

        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Sends the caller's JSON to UPDATE_PROFILE with the generic headers. Which fields are changed
     * is decided by the body and the server, not here.
     */
    public static void updateProfile(Context context, JSONObject jsonObject, BaseObserver internalBaseObserver, BaseObserver externalBaseObserver,
                                     boolean isPersistance, int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        String url = baseUrl + NetworkConstants.URL.UPDATE_PROFILE.getUrl();
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(jsonObject);
        commonRequest.setApiIndex(NetworkConstants.URL.UPDATE_PROFILE.getId());
        commonRequest.setRequestType(NetworkConstants.URL.UPDATE_PROFILE.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Like the other JSON posts, but with an extra Authorization-Token header taken from the
     * authToken argument instead of from LSDK state.
     */
    public static void changePassword(Context context, JSONObject jsonObject, String authToken, BaseObserver internalBaseObserver, BaseObserver externalBaseObserver,
                                      boolean isPersistance, int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        String url = baseUrl + NetworkConstants.URL.CHANGE_PASSWORD.getUrl();
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        // getGenericHeader returns a fresh mutable map, so adding Authorization-Token here affects
        // only this request and no shared header set.
        HashMap<String, String> genericHeaderMap = getGenericHeader(context);
        genericHeaderMap.put("Authorization-Token", authToken);
        commonRequest.setHeaders(genericHeaderMap);
        commonRequest.setJsonData(jsonObject);
        commonRequest.setApiIndex(NetworkConstants.URL.CHANGE_PASSWORD.getId());
        commonRequest.setRequestType(NetworkConstants.URL.CHANGE_PASSWORD.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * duplicateApplication is the Context under that name. It feeds ApiManager, getGenericHeader
     * and VolleyHelper just as context does in the sibling methods.
     */
    public static void forgotPassword(Context duplicateApplication, JSONObject obj, BaseObserver internalBaseObserver, BaseObserver externalBaseObserver,
                                      boolean isPersistance, int priority) {

        if (duplicateApplication == null) {
            CLog.e("Context is null");
            return;
        }
        String baseUrl = ApiManager.getsInstance(duplicateApplication).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.FORGOT_PASSWORD.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(duplicateApplication));
        commonRequest.setJsonData(obj);
        commonRequest.setApiIndex(NetworkConstants.URL.FORGOT_PASSWORD.getId());
        commonRequest.setRequestType(NetworkConstants.URL.FORGOT_PASSWORD.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(duplicateApplication).networkCall(commonRequest);

    }

    /**
     * Posts the caller's JSON to RESEND_EMAIL_VERIFICATION. Repeated calls queue separate
     * requests, and nothing here suppresses duplicates.
     */
    public static void resendEmailVerification(Context context, JSONObject obj, BaseObserver internalBaseObserver, BaseObserver externalBaseObserver,
                                               boolean isPersistance, int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();

        String url = baseUrl + NetworkConstants.URL.RESEND_EMAIL_VERIFICATION.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(obj);
        commonRequest.setApiIndex(NetworkConstants.URL.RESEND_EMAIL_VERIFICATION.getId());
        commonRequest.setRequestType(NetworkConstants.URL.RESEND_EMAIL_VERIFICATION.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Posts the caller's JSON to RESEND_OTP, with the same null-context guard and header set as
     * verifyOtp.
     */
    public static void resendOtp(Context context, JSONObject obj, BaseObserver internalBaseObserver, BaseObserver externalBaseObserver,
                                 boolean isPersistance, int priority) {

        if (context == null) {
            CLog.e("Context is null");
            return;
        }
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.RESEND_OTP.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(obj);
        commonRequest.setApiIndex(NetworkConstants.URL.RESEND_OTP.getId());
        commonRequest.setRequestType(NetworkConstants.URL.RESEND_OTP.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Posts the caller's JSON to RESET_PASSWORD_OTP. The body presumably holds the OTP and new
     * credentials, but that depends entirely on the caller.
     */
    public static void resetPasswordOtp(Context context, JSONObject obj, BaseObserver internalBaseObserver, BaseObserver externalBaseObserver,
                                        boolean isPersistance, int priority) {

        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.RESET_PASSWORD_OTP.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(obj);
        commonRequest.setApiIndex(NetworkConstants.URL.RESET_PASSWORD_OTP.getId());
        commonRequest.setRequestType(NetworkConstants.URL.RESET_PASSWORD_OTP.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Posts to VERIFICATION_STATUS. Unlike most siblings it has no null-context guard, so callers
     * must pass a non-null context.
     */
    public static void verificationStatus(Context context, JSONObject obj, BaseObserver internalBaseObserver, BaseObserver externalBaseObserver,
                                          boolean isPersistance, int priority) {

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();

        String url = baseUrl + NetworkConstants.URL.VERIFICATION_STATUS.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(obj);
        commonRequest.setApiIndex(NetworkConstants.URL.VERIFICATION_STATUS.getId());
        commonRequest.setRequestType(NetworkConstants.URL.VERIFICATION_STATUS.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * The path is GET_DYNAMIC_NOTIFICATION_META, with "/" and internalId added only when
     * internalId is non-empty. The api index also has internalId appended, so calls for different
     * ids get distinct index values.
     */
    public static void getDynamicNotificationMetadata(Context context, String internalId,
                                                      BaseObserver internalBaseObserver,
                                                      BaseObserver externalBaseObserver, boolean isPersistance,
                                                      int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        // With internalId "u7" the URL ends in the constant's path followed by /u7. With an empty
        // string or null, TextUtils.isEmpty is true and the bare path is used.
        String url = baseUrl + NetworkConstants.URL.GET_DYNAMIC_NOTIFICATION_META.getUrl() + (TextUtils.isEmpty(internalId) ? "" : "/" + internalId);
        CLog.e("DynamicNotification url " + url);

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        // This concatenation is not guarded by the isEmpty check above, so an empty internalId
        // appends nothing, while a null one appends the text "null".
        commonRequest.setApiIndex(NetworkConstants.URL.GET_DYNAMIC_NOTIFICATION_META.getId() + internalId);
        commonRequest.setRequestType(NetworkConstants.URL.GET_DYNAMIC_NOTIFICATION_META.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Looks up a pass by substituting passId into GET_IN_APP_PASS's "$1" placeholder. A null
     * passId fails inside String.replace.
     */
    public static void getInAppPass(Context context, String passId,
                                    BaseObserver internalBaseObserver,
                                    BaseObserver externalBaseObserver, boolean isPersistance,
                                    int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        String url = baseUrl + NetworkConstants.URL.GET_IN_APP_PASS.getUrl().replace("$1", passId);


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_IN_APP_PASS.getId());
        commonRequest.setRequestType(NetworkConstants.URL.GET_IN_APP_PASS.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Fetches every region from GET_ALL_REGION with no body. Only the internal observer is
     * attached to this request.
     */
    public static void getRegion(Context context,
                                 BaseObserver internalBaseObserver,
                                 BaseObserver externalBaseObserver, boolean isPersistance,
                                 int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();

        String url = baseUrl + NetworkConstants.URL.GET_ALL_REGION.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_ALL_REGION.getId());
        commonRequest.setRequestType(NetworkConstants.URL.GET_ALL_REGION.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Reports entering or leaving an area. Both the context and the builder must be non-null. The
     * builder both selects the endpoint and supplies the body, and only an internal observer is
     * set.
     */
    public static void regionStatusChange(Context context, AreaEnterOrExitBuilder rscb,
                                          BaseObserver internalBaseObserver,
                                          boolean isPersistance,
                                          int priority) {
        if (context == null || rscb == null) {
            CLog.e("Context or rscb is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();

        NetworkConstants.URL urlConst;
        // Boolean.TRUE.equals is null-safe: getIsEnter() of TRUE picks AREA_ENTER, while FALSE or
        // null both pick AREA_LEAVE.
        if (Boolean.TRUE.equals(rscb.getIsEnter())) {
            urlConst = NetworkConstants.URL.AREA_ENTER;
        } else {
            urlConst = NetworkConstants.URL.AREA_LEAVE;
        }


        String url = baseUrl + urlConst.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        // build() runs after the endpoint was chosen from the same builder, so the body and the
        // endpoint reflect one snapshot of rscb only if it is not changed between these calls.
        commonRequest.setJsonData(rscb.build());
        commonRequest.setApiIndex(urlConst.getId());
        commonRequest.setRequestType(urlConst.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Like regionStatusChange, but the caller passes the endpoint constant and a ready JSON body.
     * urlConst must be non-null, since getUrl is called on it unguarded.
     */
    public static void areaEnterOrExit(Context context, JSONObject obj, NetworkConstants.URL urlConst,
                                       BaseObserver internalBaseObserver,
                                       BaseObserver externalBaseObserver, boolean isPersistance,
                                       int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        String url = baseUrl + urlConst.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(obj);
        commonRequest.setApiIndex(urlConst.getId());
        commonRequest.setRequestType(urlConst.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Delegates cancellation of queued requests to the VolleyHelper singleton for this context.
     * The context is not null-checked here.
     */
    public static void destroyAllRequests(Context context) {

        VolleyHelper.getInstance(context).destroyAllRequests();

    }

    /**
     * Builds a new header map on each call. sdk-version and response-version are always present.
     * Lava-User-Token, Lava-Authorization and App-Id are added only when LSDK holds a non-empty
     * value for them. Callers may add to the returned map freely.
     */
    public static HashMap<String, String> getGenericHeader(Context context) {
        HashMap<String, String> headerMap = new HashMap<>();
        headerMap.put("sdk-version", LSDK.Version.getSdkVersion());

        // The token is added only when all three hold: the token flag is set, user data exists,
        // and the token string is non-empty. Otherwise the header is left out rather than sent
        // empty.
        if (LSDK.Auth.isUserTokenPresent()) {
            LoggedUser loggedUser = LSDK.Auth.getUserData();
            if (loggedUser != null) {
                String userToken = loggedUser.getToken();
                if (!TextUtils.isEmpty(userToken)) {
                    headerMap.put("Lava-User-Token", userToken);
                }
            }
        }

        // App-level params come from LSDK. A null map skips both headers below, and so does a
        // missing or empty entry.
        HashMap<String, String> appMap = LSDK.getAllParams();

        if (appMap != null) {
            String userLavaToken = appMap.get("Lava-Authorization");
            if (!TextUtils.isEmpty(userLavaToken)) {
                // The stored value is sent with a Bearer prefix: a stored "abc" becomes the header
                // value "Bearer abc".
                headerMap.put("Lava-Authorization", "Bearer " + userLavaToken);
            }
            String appId = appMap.get("App-Id");
            if (!TextUtils.isEmpty(appId)) {
                headerMap.put("App-Id", appId);
            }
        }

        // HashMap keeps no order, so adding response-version last has no effect on the order in
        // which the headers are sent.
        headerMap.put("response-version", "v1");
        return headerMap;
    }


    /**
     * Posts the caller's JSON to VALIDATE_ACCOUNT. Like verificationStatus it has no null-context
     * guard, so ApiManager receives whatever context is passed.
     */
    public static void validateAccount(Context context, JSONObject object,
                                       BaseObserver internalBaseObserver,
                                       BaseObserver externalBaseObserver, boolean isPersistance,
                                       int priority) {


        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        String url = baseUrl + NetworkConstants.URL.VALIDATE_ACCOUNT.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(object);
        commonRequest.setApiIndex(NetworkConstants.URL.VALIDATE_ACCOUNT.getId());
        commonRequest.setRequestType(NetworkConstants.URL.VALIDATE_ACCOUNT.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Links an account: the builder's isExisting flag picks LINK_EXISITING_ACCOUNT or
     * LINK_ACCOUNT. The path, api index and method all come from that one chosen constant, so they
     * stay consistent.
     */
    public static void linkAccount(Context context, LinkAccountBuilder object,
                                   BaseObserver internalBaseObserver,
                                   BaseObserver externalBaseObserver, boolean isPersistance,
                                   int priority) {

        if (context == null || object == null) {
            CLog.e("Context or lab is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();
        NetworkConstants.URL url = object.isExisting() ? NetworkConstants.URL.LINK_EXISITING_ACCOUNT : NetworkConstants.URL.LINK_ACCOUNT;
        String urlStr = baseUrl + url.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(urlStr);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(object.build());
        commonRequest.setApiIndex(url.getId());
        commonRequest.setRequestType(url.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Fetches the app configuration from GET_APP_CONFIG with no body. Only the internal observer
     * is attached.
     */
    public static void getAppConfig(Context context,
                                    BaseObserver internalBaseObserver,
                                    BaseObserver externalBaseObserver, boolean isPersistance,
                                    int priority) {


        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();

        String url = baseUrl + NetworkConstants.URL.GET_APP_CONFIG.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_APP_CONFIG.getId());
        commonRequest.setRequestType(NetworkConstants.URL.GET_APP_CONFIG.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Continues a login with a user token supplied by the caller instead of one stored in LSDK.
     * The token may not be stored yet at this step.
     */
    public static void continueLogin(Context context, JSONObject object,
                                     String userToken, BaseObserver internalBaseObserver,
                                     BaseObserver externalBaseObserver, boolean isPersistance,
                                     int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();

        String url = baseUrl + NetworkConstants.URL.LOGIN_CONTINUE.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        HashMap<String, String> genericHeaderMap = getGenericHeader(context);
        // This put runs after getGenericHeader, so it replaces any stored Lava-User-Token and the
        // request always carries the passed userToken.
        genericHeaderMap.put("Lava-User-Token", userToken);
        commonRequest.setHeaders(genericHeaderMap);
        commonRequest.setJsonData(object);
        commonRequest.setApiIndex(NetworkConstants.URL.LOGIN_CONTINUE.getId());
        commonRequest.setRequestType(NetworkConstants.URL.LOGIN_CONTINUE.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Sends device details to SEND_DEVICE_INFO. The signature takes only an internal observer, so
     * no external callback is involved.
     */
    public static void deviceInfo(Context context, JSONObject object, BaseObserver internalBaseObserver, boolean isPersistance,
                                  int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();

        String url = baseUrl + NetworkConstants.URL.SEND_DEVICE_INFO.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(object);
        commonRequest.setApiIndex(NetworkConstants.URL.SEND_DEVICE_INFO.getId());
        commonRequest.setRequestType(NetworkConstants.URL.SEND_DEVICE_INFO.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Fetches areas from the AREA endpoint with no body. Only the internal observer is attached.
     */
    public static void getArea(Context context,
                               BaseObserver internalBaseObserver,
                               BaseObserver externalBaseObserver, boolean isPersistance,
                               int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.AREA.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.AREA.getId());
        commonRequest.setRequestType(NetworkConstants.URL.AREA.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Posts the caller's JSON to CONTENT_REQUEST_FRAME_ID. This is a different endpoint and api
     * index from requestContent below, though the shape is identical.
     */
    public static void contentRequest(Context context, JSONObject object,
                                      BaseObserver internalBaseObserver,
                                      BaseObserver externalBaseObserver, boolean isPersistance,
                                      int priority)
    {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.CONTENT_REQUEST_FRAME_ID.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(object);
        commonRequest.setApiIndex(NetworkConstants.URL.CONTENT_REQUEST_FRAME_ID.getId());
        commonRequest.setRequestType(NetworkConstants.URL.CONTENT_REQUEST_FRAME_ID.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Fetches beacon data from the BEACON endpoint with no body, passing both observers.
     */
    public static void requestBeacon(Context context,
                                     BaseObserver internalBaseObserver,
                                     BaseObserver externalBaseObserver, boolean isPersistance,
                                     int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.BEACON.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.BEACON.getId());
        commonRequest.setRequestType(NetworkConstants.URL.BEACON.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Posts the caller's JSON to CONTENT_REQUEST. Keep it distinct from contentRequest, which
     * targets CONTENT_REQUEST_FRAME_ID.
     */
    public static void requestContent(Context context, JSONObject object,
                                      BaseObserver internalBaseObserver,
                                      BaseObserver externalBaseObserver, boolean isPersistance,
                                      int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.CONTENT_REQUEST.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(object);
        commonRequest.setApiIndex(NetworkConstants.URL.CONTENT_REQUEST.getId());
        commonRequest.setRequestType(NetworkConstants.URL.CONTENT_REQUEST.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Sends an analytics payload to ANALYTICS with only an internal observer. urlConst is a local
     * alias, so the path, id and method all come from the same constant.
     */
    public static void analytics(Context context,
                                 JSONObject reqObj,
                                 BaseObserver internalBaseObserver,
                                 boolean isPersistance,
                                 int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();

        NetworkConstants.URL urlConst = NetworkConstants.URL.ANALYTICS;


        String url = baseUrl + urlConst.getUrl();

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(reqObj);
        commonRequest.setApiIndex(urlConst.getId());
        commonRequest.setRequestType(urlConst.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Posts user tags in the caller's JSON to POST_USER_TAGS. Reading them back is done by
     * getUserTags below.
     */
    public static void updateScopeTag(Context context, JSONObject obj,
                                      BaseObserver internalBaseObserver,
                                      BaseObserver externalBaseObserver, boolean isPersistance,
                                      int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.POST_USER_TAGS.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(obj);
        commonRequest.setApiIndex(NetworkConstants.URL.POST_USER_TAGS.getId());
        commonRequest.setRequestType(NetworkConstants.URL.POST_USER_TAGS.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Reads a user's tags by substituting internalId into GET_USER_TAGS. A null internalId fails
     * inside String.replace.
     */
    public static void getUserTags(Context context, String internalId,
                                   BaseObserver internalBaseObserver,
                                   BaseObserver externalBaseObserver, boolean isPersistance,
                                   int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.GET_USER_TAGS.getUrl().replace("$1", internalId);


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_USER_TAGS.getId());
        commonRequest.setRequestType(NetworkConstants.URL.GET_USER_TAGS.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Marks inbox messages read or unread. The JSONArray body lists the messages, and internalId
     * is substituted into the chosen endpoint's "$1".
     */
    public static void changeInboxMessageState(Context context, String internalId,
                                               JSONArray obj, LavaInboxMessageManager.State state,
                                               BaseObserver internalBaseObserver,
                                               BaseObserver externalBaseObserver, boolean isPersistance, int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        NetworkConstants.URL urlConst = NetworkConstants.URL.POST_INBOX_MESSAGE_UNREAD;
        // Only READ selects the read endpoint. Every other state, including null, leaves the
        // unread endpoint in place.
        if (state == LavaInboxMessageManager.State.READ)
            urlConst = NetworkConstants.URL.POST_INBOX_MESSAGE_READ;
        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + urlConst.getUrl().replace("$1", internalId);


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(urlConst.getId());
        commonRequest.setJsonData(obj);
        commonRequest.setRequestType(urlConst.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Deletes inbox messages listed in the JSONArray body, with internalId substituted into
     * DELETE_INBOX_MESSAGE's path.
     */
    public static void deleteInboxMessage(Context context, String internalId,
                                          JSONArray obj, BaseObserver internalBaseObserver,
                                          BaseObserver externalBaseObserver, boolean isPersistance,
                                          int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.DELETE_INBOX_MESSAGE.getUrl().replace("$1", internalId);


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.DELETE_INBOX_MESSAGE.getId());
        commonRequest.setJsonData(obj);
        commonRequest.setRequestType(NetworkConstants.URL.DELETE_INBOX_MESSAGE.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Lists users: the builder's output is turned into URL parameters instead of a body. ub must
     * be non-null, because build() is called on it unguarded.
     */
    public static void getUserList(Context context, UserListBuilder ub,
                                   BaseObserver internalObserver,
                                   BaseObserver externalObserver, boolean isPersistance,
                                   int priority) {

        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String basUrl = ApiManager.getsInstance(context).getBaseUrl();
        String urlConst = NetworkConstants.URL.GET_USERS.getUrl();


        String user_list_url = basUrl + urlConst;

        // NetworkUtil.getUrlWithParams merges the builder's params into the URL, so any filters
        // reach the server through the query and not the body.
        user_list_url = NetworkUtil.getUrlWithParams(user_list_url, ub.build());


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(user_list_url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_USERS.getId());
        commonRequest.setRequestType(NetworkConstants.URL.GET_USERS.getMethod());
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Resolves a user code by substituting userCode into GET_USER_CODE's path. A null userCode
     * fails inside String.replace.
     */
    public static void getUserCode(Context context, String userCode,
                                   BaseObserver internalBaseObserver,
                                   BaseObserver externalBaseObserver, boolean isPersistance,
                                   int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.GET_USER_CODE.getUrl().replace("$1", userCode);


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_USER_CODE.getId());
        commonRequest.setRequestType(NetworkConstants.URL.GET_USER_CODE.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Uses the same GET_USERS path and api index as getUserList, so responses carry the same
     * index. It differs by sending Id as the request data and setting the request type directly
     * instead of from the enum constant.
     */
    public static void getUserListBasedOnTigaseId(Context context, String Id,
                                                  BaseObserver internalObserver,
                                                  BaseObserver externalObserver, boolean isPersistance,
                                                  int priority)
    {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String basUrl = ApiManager.getsInstance(context).getBaseUrl();
        String urlConst = NetworkConstants.URL.GET_USERS.getUrl();


        String user_list_url = basUrl + urlConst;

        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(user_list_url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(Id);
        commonRequest.setApiIndex(NetworkConstants.URL.GET_USERS.getId());
        commonRequest.setRequestType(1);
        commonRequest.setInternalObserver(internalObserver);
        commonRequest.setExternalObserver(externalObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Fetches a user's inbox messages by substituting internalId into GET_INBOX_MESSAGE's path,
     * with no body.
     */
    public static void getInboxMessageList(Context context, String internalId,
                                           BaseObserver internalBaseObserver,
                                           BaseObserver externalBaseObserver, boolean isPersistance,
                                           int priority) {

        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.GET_INBOX_MESSAGE.getUrl().replace("$1", internalId);


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_INBOX_MESSAGE.getId());
        commonRequest.setRequestType(NetworkConstants.URL.GET_INBOX_MESSAGE.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Fetches the inbox's last-modified time for internalId, letting callers compare it before
     * pulling the full list with getInboxMessageList.
     */
    public static void getInboxMessageLastModifiedTime(Context context, String internalId,
                                                       BaseObserver internalBaseObserver,
                                                       BaseObserver externalBaseObserver, boolean isPersistance,
                                                       int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.GET_INBOX_MESSAGE_LAST_MODIFIED_TIME.getUrl().replace("$1", internalId);


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setApiIndex(NetworkConstants.URL.GET_INBOX_MESSAGE_LAST_MODIFIED_TIME.getId());
        commonRequest.setRequestType(NetworkConstants.URL.GET_INBOX_MESSAGE_LAST_MODIFIED_TIME.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Requests id, name, email and a large picture for the access token from the Graph me
     * endpoint, using FB_LOGIN's api index and method. The context is used without a null check.
     */
    public static void getFBDetails(Context context, String access_token,
                                    BaseObserver internalBaseObserver,
                                    BaseObserver externalBaseObserver, boolean isPersistance,
                                    int priority) {
        // The Graph host is the stand-in server the raiders.server setting names. No headers are set,
        // so none of the SDK tokens from getGenericHeader are sent to this host. The access token is concatenated into the query string exactly as given, with no
        // encoding.
        String url = System.getProperty("raiders.server", "http://127.0.0.1:8080") + "/graph/me?fields=id,name,email,picture.type(large)&access_token=" + access_token;
        // Unlike every other request here, no setHeaders call is made, so the request carries
        // whatever VolleyHelper applies when no headers are set.
        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setApiIndex(NetworkConstants.URL.FB_LOGIN.getId());
        commonRequest.setRequestType(NetworkConstants.URL.FB_LOGIN.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);

    }

    /**
     * Posts the caller's JSON to TEST_PUSH_NOTIFICATION with the generic headers, in the same
     * shape as the other JSON posts.
     */
    public static void pushNotificationTest(Context context, JSONObject obj, BaseObserver internalBaseObserver,
                                            BaseObserver externalBaseObserver, boolean isPersistance,
                                            int priority) {
        if (context == null) {
            CLog.e("Context is null");
            return;
        }

        String baseUrl = ApiManager.getsInstance(context).getBaseUrl();


        String url = baseUrl + NetworkConstants.URL.TEST_PUSH_NOTIFICATION.getUrl();


        CommonRequest commonRequest = new CommonRequest();
        commonRequest.setUrl(url);
        commonRequest.setHeaders(getGenericHeader(context));
        commonRequest.setJsonData(obj);
        commonRequest.setApiIndex(NetworkConstants.URL.TEST_PUSH_NOTIFICATION.getId());
        commonRequest.setRequestType(NetworkConstants.URL.TEST_PUSH_NOTIFICATION.getMethod());
        commonRequest.setInternalObserver(internalBaseObserver);
        commonRequest.setExternalObserver(externalBaseObserver);
        commonRequest.setIsPersist(isPersistance);
        commonRequest.setPriority(priority);
        VolleyHelper.getInstance(context).networkCall(commonRequest);
    }

    /**
     * Resends an existing request after replacing its headers with current ones and rewriting user
     * ids in its body to LSDK's current internal id. Each request may be resent at most twice.
     */
    public static void retryApiWithLatestHeaderTokenAndUserId(Context duplicateApplication, CommonRequest commonRequest) {
        if (duplicateApplication == null) {
            CLog.e("Context is null");
            return;
        }
        if (commonRequest == null) {
            CLog.e("commonRequest is null, retry is ignored");
            return;
        }

        // The retry count lives on the request itself. Starting from 0, the first call sets it to
        // 1 and resends, and the second sets it to 2 and resends. At 2 the check is true and
        // nothing further is sent.
        int retries = commonRequest.getRetries();
        if (retries > 1)
            return;
        commonRequest.setRetries(retries + 1);
        // The headers are replaced wholesale, so extras added by a method, such as
        // changePassword's Authorization-Token or continueLogin's passed-in user token, are not
        // kept on a retry.
        commonRequest.setHeaders(getGenericHeader(duplicateApplication));

        // Any failure while rewriting the body is caught and printed, so the request below is
        // still resent with its body as far as it was rewritten.
        try {
            Object jsonObject = commonRequest.getJsonData();
            if (jsonObject != null) {
                String internalId = LSDK.Auth.getInternalId();
                // With no internal id stored, the body is left as is, and only the fresh headers
                // change on this retry.
                if (!TextUtils.isEmpty(internalId)) {
                    updateRequestWithUserId(jsonObject, internalId);
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        // This sends the same CommonRequest object with its original URL, observers, persist flag
        // and priority, so the observers receive the retried result.
        VolleyHelper.getInstance(duplicateApplication).networkCall(commonRequest);
    }

    /**
     * Replaces the values of user_id and internalId keys, matched case-insensitively, with userId,
     * at any depth of nested objects and arrays. For example,
     * {"user_id":"old","items":[{"internalId":"x"}]} with "u1" becomes
     * {"user_id":"u1","items":[{"internalId":"u1"}]}. Inputs that are neither an object nor an
     * array are ignored.
     */
    public static void updateRequestWithUserId(Object jsonObject, String userId) throws Exception {
        JSONObject jb = null;
        // An array is handled entirely by recursing into each element; jb stays null for it, so
        // the check below returns right after the loop.
        if (jsonObject instanceof JSONObject)
            jb = (JSONObject) jsonObject;
        else if (jsonObject instanceof JSONArray) {
            JSONArray arr = (JSONArray) jsonObject;
            for (int i = 0; i < arr.length(); i++) {
                updateRequestWithUserId(arr.get(i), userId);
            }
        }
        if (jb == null)
            return;


        // put only replaces values under existing keys and adds none, so the key set being
        // iterated keeps the same members during the loop.
        for (Iterator<String> iter = jb.keys(); iter.hasNext(); ) {
            String key = iter.next();
            // A key is rewritten only when its value is neither an array nor an object, so
            // {"user_id":{...}} is descended into rather than overwritten. JSON null and number
            // values are replaced with the string userId.
            if (jb.optJSONArray(key) == null && jb.optJSONObject(key) == null &&
                    (key.equalsIgnoreCase("user_id") || key.equalsIgnoreCase("internalId"))
            ) {
                // The new value is always the string userId, even when the old id was a number.
                jb.put(key, userId);
            }
            // From inside an object both nested objects and arrays held under a key are descended
            // into, so ids inside them are rewritten as well.
            if (jb.optJSONObject(key) != null) {
                JSONObject jObject = jb.getJSONObject(key);
                updateRequestWithUserId(jObject, userId);
            } else if (jb.optJSONArray(key) != null) {
                updateRequestWithUserId(jb.getJSONArray(key), userId);
            }


        }
    }

}
