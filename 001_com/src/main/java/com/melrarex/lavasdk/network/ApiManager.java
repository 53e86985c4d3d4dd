/*
 * Checks preconditions and connectivity before each SDK server call, and reports failures straight
 * to the caller's listener as PARSE_ERROR or NO_INTERNET strings. When the checks pass, the call
 * goes to NetworkHelper with this manager as its NetworkObserver. Responses come back through
 * onApiResponse, which checks the given response code and then any messageBean code in the body. A
 * token-expired code on any request except analytics, area enter or area leave starts a new login
 * from saved credentials, and its outcome goes to ApiLoginResultListener and
 * RetryAfterLoginListener. Every other response goes to NetworkResponseHandler through
 * handleOnApiResponse.
 */
package com.melrarex.lavasdk.network;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.GeneralUtil;
import com.melrarex.generalutil.NetworkUtil;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.ad.android.AdvertisingIdClient;
import com.melrarex.lavasdk.builder.area.AreaEnterOrExitBuilder;
import com.melrarex.lavasdk.builder.auth.LinkAccountBuilder;
import com.melrarex.lavasdk.builder.auth.LoginBuilder;
import com.melrarex.lavasdk.builder.auth.RegisterBuilder;
import com.melrarex.lavasdk.builder.auth.executive.UserListBuilder;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.inboxmessage.LavaInboxMessageManager;
import com.melrarex.lavasdk.model.auth.login.LoggedUser;
import com.melrarex.lavasdk.model.auth.login.UserCredentialModel;
import com.melrarex.lavasdk.model.executive.image.ImageMeta;
import com.melrarex.lavasdk.network.observer.BaseObserver;
import com.melrarex.lavasdk.network.observer.NetworkObserver;
import com.melrarex.lavasdk.network.observer.area.AreaEnterOrExitListener;
import com.melrarex.lavasdk.network.observer.auth.ChangePasswordListener;
import com.melrarex.lavasdk.network.observer.auth.DeleteAccountListener;
import com.melrarex.lavasdk.network.observer.auth.ForgotPasswordListener;
import com.melrarex.lavasdk.network.observer.auth.LinkAccountListener;
import com.melrarex.lavasdk.network.observer.auth.LoginContinueListener;
import com.melrarex.lavasdk.network.observer.auth.LoginListener;
import com.melrarex.lavasdk.network.observer.auth.LogoutListener;
import com.melrarex.lavasdk.network.observer.auth.RegisterListener;
import com.melrarex.lavasdk.network.observer.auth.ResendEmailVerificationListener;
import com.melrarex.lavasdk.network.observer.auth.ResendOtpListener;
import com.melrarex.lavasdk.network.observer.auth.ResetPasswordOtpListener;
import com.melrarex.lavasdk.network.observer.auth.UserCodeListener;
import com.melrarex.lavasdk.network.observer.auth.ValidateAccountListener;
import com.melrarex.lavasdk.network.observer.auth.VerificationStatusListener;
import com.melrarex.lavasdk.network.observer.auth.VerifyOptListener;
import com.melrarex.lavasdk.network.observer.beacon.BeaconListener;
import com.melrarex.lavasdk.network.observer.content.ContentRequestListener;
import com.melrarex.lavasdk.network.observer.content.RequestContentListener;
import com.melrarex.lavasdk.network.observer.dynamicnotification.DynamicNotificationMetaDataFetchListener;
import com.melrarex.lavasdk.network.observer.executive.GetUserListListener;
import com.melrarex.lavasdk.network.observer.executive.ImageUploadObserver;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageGenericOperationListener;
import com.melrarex.lavasdk.network.observer.inboxmessage.InboxMessageResponseListener;
import com.melrarex.lavasdk.network.observer.pass.InAppPassListener;
import com.melrarex.lavasdk.network.observer.profile.ProfileListener;
import com.melrarex.lavasdk.network.observer.profile.UploadProfileImageListener;
import com.melrarex.lavasdk.network.observer.test.PushNotificationTestListener;
import com.melrarex.lavasdk.network.observer.test.TestServerListener;
import com.melrarex.lavasdk.network.observer.usertags.UserTagsListener;
import com.melrarex.lavasdk.network.responsehandler.NetworkResponseHandler;
import com.melrarex.lavasdk.social.fb.FacebookLoginObserver;
import com.melrarex.lavasdk.sp.SPManager;

import java.io.File;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry point for the SDK's server API calls
 */
public class ApiManager implements NetworkObserver {

    /**
     * Created lazily by getsInstance. The constructor is also public, so an instance built
     * directly is separate from this one.
     */
    private static ApiManager mInstance;
    /**
     * Holds the application context rather than the caller's, so a long-lived manager does not
     * keep an Activity alive. It stays null when the constructor gets a null context.
     */
    Context mContext;

    /**
     * A null context is logged and the constructor returns early, leaving mContext null; later
     * calls hand that null on to NetworkUtil, SPManager and NetworkHelper.
     */
    public ApiManager(Context context)
    {
        if(context==null)
        {
            CLog.e("Context is null");
            return;
        }
        mContext = context.getApplicationContext();
    }

    /**
     * Sent without a listener and, unlike most calls here, without a connectivity check, so the
     * request reaches NetworkHelper even when the device is offline.
     */
    public void deviceInfo(JSONObject obj, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            return;
        }

        NetworkHelper.deviceInfo(this.mContext, obj, this, isComingOutOfPost, requestType);
    }

    /**
     * Pattern shared by most calls below. The parameter check reports PARSE_ERROR and a failed
     * NetworkUtil.isConnected reports NO_INTERNET, each through the listener's own callback and
     * only when the listener is non-null. Otherwise NetworkHelper gets this manager as its
     * NetworkObserver, whose onApiResponse handles the reply. Here the failure callback is
     * onProfile with a null payload.
     */
    public void requestProfile(String url, ProfileListener listener, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onProfile(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(),null);
            }

            return;
        }

        // This check runs after the parameter check, so a parameter failure is the one reported
        // when both apply. Neither failure reaches the server.
        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onProfile(false, NetworkConstants.ErrorCodes.NO_INTERNET.toString(),null);
            }

            return;
        }

        // The listener travels with the request, while this manager is the observer object
        // NetworkHelper receives.
        NetworkHelper.requestProfile(this.mContext, url, this, listener, isComingOutOfPost, requestType);
    }

    /**
     * Same guards and onProfile failure shape as requestProfile. The JSON body is passed to
     * NetworkHelper.updateProfile as given, with no validation here.
     */
    public void updateProfile(JSONObject json, ProfileListener listener, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onProfile(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(),null);
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onProfile(false, NetworkConstants.ErrorCodes.NO_INTERNET.toString(),null);
            }

            return;
        }

        NetworkHelper.updateProfile(this.mContext, json, this, listener, isComingOutOfPost, requestType);
    }

    /**
     * Failure callbacks put -1 in the second argument of onProfileImageUpload. The file and
     * apiIndex are not checked here, so a null file still reaches NetworkHelper.
     */
    public void sendProfilePic(File file, UploadProfileImageListener listener, String apiIndex, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onProfileImageUpload(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onProfileImageUpload(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        NetworkHelper.sendProfilePic(this.mContext, file, apiIndex, this, listener, isComingOutOfPost, requestType);
    }

    /**
     * The first guard also rejects a null meta, or one with an empty local path or conversation
     * id, and reports all of these as PARSE_ERROR. For example, a meta with a path but an empty
     * conversation id never gets to the network check.
     */
    public void uploadChatImage(ImageMeta meta, ImageUploadObserver observer, boolean isComingOutOfPost, int requestType)	{

        if(this.isInvalidateEssentialParams() || meta == null || TextUtils.isEmpty(meta.getLocalPath()) || TextUtils.isEmpty(meta.getConversationId()) ) {

            if(observer != null) {
                observer.onImageUploaded(false,-1, null,NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(observer != null) {
                observer.onImageUploaded(false, -1, null, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        NetworkHelper.uploadChatImage(mContext, meta, this, observer, isComingOutOfPost, requestType);
    }

    /**
     * On failure, onRequestContent gets -1 and a null payload. The obj body is forwarded
     * unchecked.
     */
    public void requestContent(JSONObject obj, RequestContentListener listener, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onRequestContent(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), null);
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onRequestContent(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString(), null);
            }

            return;
        }

        NetworkHelper.requestContent(this.mContext, obj, this, listener, isComingOutOfPost, requestType);
    }

    /**
     * Mirrors requestContent but has its own listener type and its own NetworkHelper entry point,
     * contentRequest.
     */
    public void contentRequest(JSONObject obj, ContentRequestListener listener, boolean isComingOutOfPost, int requestType)
    {
        if(isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onContentRequest(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(), null);
            }

            return;
        }

        if(!NetworkUtil.isConnected(mContext))
        {
            if(listener != null)
            {
                listener.onContentRequest(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString(), null);
            }

            return;
        }

        NetworkHelper.contentRequest(mContext, obj, this, listener, isComingOutOfPost, requestType);
    }

    /**
     * Like deviceInfo, it has no listener and no connectivity check. proceedWithLoginOnTokenExpiry
     * also excludes the analytics api index from re-login.
     */
    public void analytics(JSONObject obj, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            return;
        }

        NetworkHelper.analytics(this.mContext, obj, this, isComingOutOfPost, requestType);
    }

    /**
     * Unlike the other guarded calls, both failure paths give onBeaconReceived the same (false,
     * -1, null). The listener therefore cannot tell a parameter failure from a missing connection.
     */
    public void requestBeacon(BeaconListener listener, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onBeaconReceived(false, -1,null);
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onBeaconReceived(false, -1, null);
            }

            return;
        }

        NetworkHelper.requestBeacon(this.mContext, this, listener, isComingOutOfPost, requestType);
    }

    /**
     * relativeApi selects the endpoint. proceedWithLoginOnTokenExpiry refuses re-login for
     * requests whose api index matches the AREA_ENTER or AREA_LEAVE ids, so a token expiry on
     * those goes straight to handleOnApiResponse.
     */
    public void areaEnterOrExit(JSONObject obj, AreaEnterOrExitListener listener, NetworkConstants.URL relativeApi, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onAreaEnterOrExit(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onAreaEnterOrExit(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        NetworkHelper.areaEnterOrExit(this.mContext, obj, relativeApi, this, listener, isComingOutOfPost, requestType);
    }

    /**
     * Skips the parameter check and tests only connectivity before forwarding.
     */
    public void testServer(TestServerListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onTestServer(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        NetworkHelper.testServer(this.mContext, this, listener, isComingOutOfPost, requestCodeNum);
    }

    /**
     * There is no listener, so failures are only logged. The if chain picks the message and prints
     * it once at the end. The success branch returns early, so it never logs an error.
     */
    public void getArea(boolean isComingOutOfPost, int pendingRequestId)
    {
        String pendingRequestName = null;

        if(this.isInvalidateEssentialParams()) {

            pendingRequestName = "getArea failed isInvalidateEssentialParams";

        } else if(!NetworkUtil.isConnected(this.mContext)) {

            pendingRequestName = "getArea failed NetworkUtil isConnected false";

        } else {

            //check if it should send getArea request
            if(SPManager.getInstance(this.mContext).shouldRequestAreaListFromServer()) {
                // The area list is marked as requested before the call is sent, so the mark stands
                // even if the request then fails. When shouldRequestAreaListFromServer is false,
                // nothing is sent and no error is logged.
                SPManager.getInstance(this.mContext).areaListRequestedFromServer(); //mark now
                CLog.d("Fetching areaList from server");
                // A null listener is passed, so no caller callback goes with this request.
                NetworkHelper.getArea(this.mContext, this, null, isComingOutOfPost, pendingRequestId);
            }
            return;
        }

        CLog.e(pendingRequestName);
    }

    /**
     * Failure callbacks carry no numeric code, only the success flag and the error string.
     */
    public void pushNotificationTest(JSONObject obj, PushNotificationTestListener listener, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onPushNotificationTest(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onPushNotificationTest(false, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        NetworkHelper.pushNotificationTest(this.mContext, obj, this, listener, isComingOutOfPost, requestType);
    }

    /**
     * Synchronized on the manager, so concurrent region changes reach NetworkHelper one at a time.
     * There is no connectivity check. Any Throwable from NetworkHelper is printed and swallowed,
     * so the caller never sees an exception.
     */
    public synchronized void regionStatusChange(AreaEnterOrExitBuilder regionBuilder, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            return;
        }

        try
        {
            NetworkHelper.regionStatusChange(this.mContext, regionBuilder, this, isComingOutOfPost, requestType);
        }
        catch (Throwable e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Standard guard pattern with onValidate callbacks; obj is forwarded unchanged.
     */
    public void validateAccount(JSONObject obj, ValidateAccountListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onValidate(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onValidate(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        NetworkHelper.validateAccount(this.mContext, obj, this, listener, isComingOutOfPost, requestCodeNum);
    }

    /**
     * A null builder is reported as PARSE_ERROR. If a saved non-empty advertising id exists, it is
     * set on the builder and the request is built and sent in this call. Otherwise nothing is sent
     * here, and the builder, listener and flags go to a RegisterAdIdObserver handed to
     * LSDK.Ad.refreshAdId.
     */
    public void register(RegisterBuilder registerBuilder, RegisterListener listener, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams() || registerBuilder == null)
        {
            if(listener != null)
            {
                listener.onRegister(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onRegister(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        //check if advertisement id is in SP
        AdvertisingIdClient.AdInfo savedAdInfo = LSDK.Ad.getSavedAdId();
        // The assignment inside the condition runs only when savedAdInfo is non-null, so this
        // variable is always set when the if body runs. An empty id counts as missing and leads to
        // a refresh.
        String savedAdvertisingID;

        if(savedAdInfo != null && !TextUtils.isEmpty((savedAdvertisingID = savedAdInfo.getId())))
        {
            registerBuilder.setAdvertisingId(savedAdvertisingID);
            // register sends registerBuilder.build(), whereas login hands the builder itself to
            // NetworkHelper.
            NetworkHelper.register(this.mContext, registerBuilder.build(), this, listener, isComingOutOfPost, requestType);
        }
        else
        {
            //we will fetch new ad id and then proceed
            LSDK.Ad.refreshAdId(new RegisterAdIdObserver(this, registerBuilder, listener, isComingOutOfPost, requestType));
        }
    }

    /**
     * Uses the same ad-id flow as register: a saved non-empty id is set as the advertising id and
     * the request goes out now; otherwise LoginAdIdObserver receives the arguments and refreshAdId
     * is called. doLoginOnTokenExpiry calls this method too, so a re-login passes through the same
     * guards.
     */
    public void login(LoginBuilder loginBuilder, LoginListener listener, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams() || loginBuilder == null)
        {
            if(listener != null)
            {
                listener.onLogin(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onLogin(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        //check if advertisement id is in SP
        AdvertisingIdClient.AdInfo savedAdInfo = LSDK.Ad.getSavedAdId();
        String savedAdvertisingID;

        if(savedAdInfo != null && !TextUtils.isEmpty((savedAdvertisingID = savedAdInfo.getId())))
        {
            loginBuilder.setAdvertisingId(savedAdvertisingID);
            NetworkHelper.login(this.mContext, loginBuilder, this, listener, isComingOutOfPost, requestType);
        }
        else
        {
            //we will fetch new ad id and then proceed
            LSDK.Ad.refreshAdId(new LoginAdIdObserver(this, loginBuilder, listener, isComingOutOfPost, requestType));
        }
    }

    /**
     * Differs from login in three ways. A null builder makes it return silently with no callback,
     * the ad id is set as the external id, and the request is sent only when SPManager says an
     * anonymous login is due. When that check is false, the listener is never called.
     */
    public void loginAnonymous(LoginBuilder loginBuilder, LoginListener listener, boolean isComingOutOfPost, int requestType)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onLogin(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            CLog.d("Making_anonymous login call....no network");
            if(listener != null)
            {
                listener.onLogin(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        if(loginBuilder != null)
        {
            //check if advertisement id is in SP
            AdvertisingIdClient.AdInfo savedAdInfo = LSDK.Ad.getSavedAdId();
            String savedAdvertisingID;

            if (savedAdInfo != null && !TextUtils.isEmpty((savedAdvertisingID = savedAdInfo.getId())))
            {
                // The saved ad id is set as the external id here, not as the advertising id as in
                // login.
                loginBuilder.setExternalId(savedAdvertisingID);

                if (SPManager.getInstance(this.mContext).shouldMakeAnonymousLoginCall())
                {
                    // Recorded before the request is sent, so the mark holds whatever the
                    // request's outcome.
                    SPManager.getInstance(this.mContext).anonymousLoginCallMade();
                    CLog.d("Making_anonymous login call");
                    NetworkHelper.login(this.mContext, loginBuilder, this, listener, isComingOutOfPost, requestType);
                }
            }
            else
            {
                //we will fetch new ad id and then proceed
                LSDK.Ad.refreshAdId(new AnonymousLoginAdIdObserver(this, loginBuilder, listener, isComingOutOfPost, requestType));
            }
        }
    }

    /**
     * Handles failures by logging only, like getArea, and passes a null listener to NetworkHelper.
     * There is no SPManager throttle here, so each call made while connected sends a request.
     */
    public void getAppConfig(boolean isComingOutOfPost, int requestCodeNum)
    {
        String pendingRequestName = null;

        if(this.isInvalidateEssentialParams())
        {
            pendingRequestName = "getRegion failed isInvalidateEssentialParams";
        }
        else if(!NetworkUtil.isConnected(this.mContext))
        {
            pendingRequestName = "getRegion failed NetworkUtil isConnected false";
        }
        else
        {
            NetworkHelper.getAppConfig(this.mContext, this, null, isComingOutOfPost, requestCodeNum);
            return;
        }

        CLog.e(pendingRequestName);
    }

    /**
     * Same shape as getAppConfig, forwarding to NetworkHelper.getRegion.
     */
    public void getRegion(boolean isComingOutOfPost, int requestCodeNum)
    {
        String pendingRequestName = null;

        if(this.isInvalidateEssentialParams())
        {
            pendingRequestName = "getRegion failed isInvalidateEssentialParams";
        }
        else if(!NetworkUtil.isConnected(this.mContext))
        {
            pendingRequestName = "getRegion failed NetworkUtil isConnected false";
        }
        else
        {
            NetworkHelper.getRegion(this.mContext, this, null, isComingOutOfPost, requestCodeNum);
            return;
        }

        CLog.e(pendingRequestName);
    }

    /**
     * This method and resetPasswordOtp, resendEmailVerification, verificationStatus, verifyOtp,
     * resendOtp, deleteAccount and logout share the guard pattern. Each reports failures as
     * (false, -1, error) and forwards obj unchanged.
     */
    public void forgotPassword(JSONObject obj, ForgotPasswordListener listener, boolean isComingOutOfPost, int requestCodeNum) {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onForgotPassword(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onForgotPassword(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }
            return;
        }

        NetworkHelper.forgotPassword(this.mContext,obj, this, listener, isComingOutOfPost, requestCodeNum);

    }

    public void resetPasswordOtp(JSONObject obj, ResetPasswordOtpListener listener, boolean isComingOutOfPost, int requestCodeNum) {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onResetPasswordOtp(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onResetPasswordOtp(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }
            return;
        }

        NetworkHelper.resetPasswordOtp(this.mContext, obj, this, listener, isComingOutOfPost, requestCodeNum);

    }

    /**
     * Adds a third check after connectivity: a stored LoggedUser with a non-empty token is
     * required. That token goes to NetworkHelper separately from obj. If there is no user or the
     * token is empty, the listener gets NO_ACCESS_TOKEN.
     */
    public void changePassword(JSONObject obj, ChangePasswordListener listener, boolean isComingOutOfPost, int requestType) {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onChangePassword(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onChangePassword(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }
            return;
        }

        // Read from SPManager on each call rather than cached on the manager.
        LoggedUser user = SPManager.getInstance(mContext).getUser();

        if(user != null && !TextUtils.isEmpty(user.getToken()))
        {
            NetworkHelper.changePassword(this.mContext,obj, user.getToken(), this, listener, isComingOutOfPost, requestType);
        }
        else
        {
            if(listener != null)
            {
                listener.onChangePassword(false, -1, NetworkConstants.ErrorCodes.NO_ACCESS_TOKEN.toString());
            }
        }

    }

    public void resendEmailVerification (JSONObject obj, ResendEmailVerificationListener listener, boolean isComingOutOfPost, int requestCodeNum) {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onResendEmailVerificaion(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onResendEmailVerificaion(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }
            return;
        }

        NetworkHelper.resendEmailVerification(this.mContext, obj, this, listener, isComingOutOfPost, requestCodeNum);

    }

    public void verificationStatus (JSONObject obj, VerificationStatusListener listener, boolean isComingOutOfPost, int requestCodeNum) {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onVerification(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onVerification(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }
            return;
        }

        NetworkHelper.verificationStatus(this.mContext, obj, this, listener, isComingOutOfPost, requestCodeNum );

    }

    public void verifyOtp (JSONObject obj, VerifyOptListener listener, boolean isComingOutOfPost, int requestCodeNum) {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onVerifyOtp(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onVerifyOtp(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }
            return;
        }

        NetworkHelper.verifyOtp(this.mContext, obj, this, listener, isComingOutOfPost, requestCodeNum );

    }

    public void resendOtp (JSONObject obj, ResendOtpListener listener, boolean isComingOutOfPost, int requestCodeNum) {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onResendOtp(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onResendOtp(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }
            return;
        }

        NetworkHelper.resendOtp(this.mContext, obj, this, listener, isComingOutOfPost, requestCodeNum );

    }

    public void deleteAccount (JSONObject obj, DeleteAccountListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onAccountDelete(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onAccountDelete(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }
            return;
        }

        NetworkHelper.deleteAccount(this.mContext, obj, this, listener, isComingOutOfPost, requestCodeNum);

    }

    public void logout(JSONObject obj, LogoutListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onLogout(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onLogout(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }
            return;
        }

        NetworkHelper.logout(this.mContext, obj, this, listener, isComingOutOfPost, requestCodeNum);

    }

    /**
     * The empty internalId check sits between the parameter and connectivity checks. An empty id
     * is therefore reported with the literal message even when offline.
     */
    public void getUserCode(String internalId, UserCodeListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onUserCode(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(),null);
            }
            return;
        }

        if(TextUtils.isEmpty(internalId))
        {
            if(listener != null)
            {
                listener.onUserCode(false,"internal id not found",null);
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onUserCode(false, NetworkConstants.ErrorCodes.NO_INTERNET.toString(),null);
            }
            return;
        }

        NetworkHelper.getUserCode(this.mContext, internalId, this, listener, isComingOutOfPost, requestCodeNum);
    }

    /**
     * Unlike getUserCode, internalId is not checked here and is forwarded even when empty or null.
     */
    public void getUserTags(String internalId, UserTagsListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onUserTags(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(),null);
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onUserTags(false, NetworkConstants.ErrorCodes.NO_INTERNET.toString(),null);
            }
            return;
        }

        NetworkHelper.getUserTags(this.mContext, internalId, this, listener, isComingOutOfPost, requestCodeNum);
    }

    /**
     * Reports through the same onUserTags callback as getUserTags, with a null payload on failure.
     */
    public void updateScopeTag(JSONObject obj, UserTagsListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onUserTags(false, NetworkConstants.ErrorCodes.PARSE_ERROR.toString(),null);
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext)) {
            if(listener != null)
            {
                listener.onUserTags(false, NetworkConstants.ErrorCodes.NO_INTERNET.toString(),null);
            }
            return;
        }

        NetworkHelper.updateScopeTag(this.mContext, obj, this, listener, isComingOutOfPost, requestCodeNum);
    }

    /**
     * A listener is accepted, but both early failures are only logged and the listener is not
     * called. The listener reaches NetworkHelper only when a request is actually sent.
     */
    public void getDynamicNotificationMetadata(String internalId, DynamicNotificationMetaDataFetchListener listener, boolean isComingOutOfPost, int requestType)
    {
        String pendingRequestName = null;

        if(this.isInvalidateEssentialParams())
        {
            pendingRequestName = "getDynamicNotificationMetadata failed isInvalidateEssentialParams";
        }
        else if(!NetworkUtil.isConnected(this.mContext))
        {
            pendingRequestName = "getDynamicNotificationMetadata failed NetworkUtil isConnected false";
        }
        else {
            NetworkHelper.getDynamicNotificationMetadata(this.mContext, internalId, this, listener, isComingOutOfPost, requestType);
            return;
        }

        CLog.e(pendingRequestName);
    }

    /**
     * The inbox calls skip the parameter check and require a non-empty internalId instead. Here
     * both failures are only logged, and the listener is not called.
     */
    public void getInboxMessageList(String internalId, boolean isComingOutOfPost, int requestType, InboxMessageResponseListener listener)
    {
        if(TextUtils.isEmpty(internalId))
        {
            CLog.e("getMessages from server failed - Internal id is null");
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            CLog.e(NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            return;
        }

        NetworkHelper.getInboxMessageList(this.mContext, internalId, this, listener, isComingOutOfPost, requestType);
    }

    /**
     * Unlike deleteInboxMessage, a null idsList is not rejected before conversion.
     */
    public void changeInboxMessageState(String internalId, List<String> idsList, LavaInboxMessageManager.State state, boolean isComingOutOfPost, int requestCodeNum, InboxMessageGenericOperationListener listener)
    {
        if(TextUtils.isEmpty(internalId))
        {
            CLog.e("changeMessagesState from server failed - Internal id is null");
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            CLog.e(NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            return;
        }

        // The id list is converted to a JSONArray by GeneralUtil.listToJson. The state enum is
        // passed through as given.
        JSONArray json = GeneralUtil.listToJson(idsList);

        NetworkHelper.changeInboxMessageState(this.mContext, internalId, json, state, this, listener, isComingOutOfPost, requestCodeNum);
    }

    /**
     * A null idsList is rejected with a log message only. An empty list passes the checks and is
     * sent.
     */
    public void deleteInboxMessage(String internalId, List<String> idsList, boolean isComingOutOfPost, int requestCodeNum, InboxMessageGenericOperationListener listener)
    {
        if(TextUtils.isEmpty(internalId))
        {
            CLog.e("deleteInboxMessage from server failed - Internal id is null");
            return;
        }

        if(idsList == null)
        {
            CLog.e("deleteInboxMessage from server failed - messageIds is null");
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            CLog.e(NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            return;
        }

        JSONArray json = GeneralUtil.listToJson(idsList);

        NetworkHelper.deleteInboxMessage(this.mContext, internalId, json, this, listener, isComingOutOfPost, requestCodeNum);
    }

    /**
     * The only inbox call that reports early failures to its listener, with 0L as the time value.
     * For example, an empty internalId yields (false, "Internal id is null", 0L).
     */
    public void getInboxMessageLastModifiedTime(String internalId, boolean isComingOutOfPost, int requestCodeNum, InboxMessageGenericOperationListener listener)
    {
        if(TextUtils.isEmpty(internalId))
        {
            CLog.e("getInboxMessageLastModifiedTime from server failed - Internal id is null");

            if(listener != null)
            {
                listener.onInboxMessageGenericOperation(false, "Internal id is null", 0L);
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            CLog.e(NetworkConstants.ErrorCodes.NO_INTERNET.toString());

            if(listener != null)
            {
                listener.onInboxMessageGenericOperation(false, NetworkConstants.ErrorCodes.NO_INTERNET.toString(), 0L);
            }

            return;
        }

        NetworkHelper.getInboxMessageLastModifiedTime(this.mContext, internalId, this, listener, isComingOutOfPost, requestCodeNum);
    }

    /**
     * Forwards unconditionally, with no parameter, connectivity or pageId checks.
     */
    public void getFBDetails (String pageId, FacebookLoginObserver listener, boolean isComingOutOfPost, int requestCodeNum) {
        NetworkHelper.getFBDetails(this.mContext, pageId, this, listener, isComingOutOfPost, requestCodeNum);
    }

    /**
     * Checks internalId and connectivity but skips the parameter check used elsewhere.
     */
    public void getInAppPass(String internalId, InAppPassListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(TextUtils.isEmpty(internalId))
        {
            if(listener != null)
            {
                listener.onInAppPassFetched(false, "internal id not found",null);
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onInAppPassFetched(false, NetworkConstants.ErrorCodes.NO_INTERNET.toString(),null);
            }
            return;
        }

        NetworkHelper.getInAppPass(this.mContext, internalId, this, listener, isComingOutOfPost, requestCodeNum);
    }
    /**
     * A null builder is treated as a parameter failure and reported as PARSE_ERROR, with -1 and a
     * null list.
     */
    public void getUserList (UserListBuilder builder, GetUserListListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(this.isInvalidateEssentialParams() || builder == null)
        {
            if(listener != null)
            {
                listener.onUserListFetched(false, -1,null, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onUserListFetched(false, -1,null, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        NetworkHelper.getUserList(this.mContext, builder, this, listener, isComingOutOfPost, requestCodeNum);

    }
    /**
     * apiUrl is forwarded unchecked to NetworkHelper.getUserListBasedOnTigaseId.
     */
    public void getUserListBasedOnIds (String apiUrl, GetUserListListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onUserListFetched(false, -1,null,NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onUserListFetched(false, -1,null, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        NetworkHelper.getUserListBasedOnTigaseId(this.mContext, apiUrl, this, listener, isComingOutOfPost, requestCodeNum);

    }


    /**
     * Unlike register, login and getUserList, this method does not reject a null builder.
     */
    public void linkAccount (LinkAccountBuilder builder, LinkAccountListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onLink(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }

            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onLink(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }

            return;
        }

        NetworkHelper.linkAccount(this.mContext, builder, this, listener, isComingOutOfPost, requestCodeNum);

    }
    /**
     * Both obj and url are forwarded unchecked.
     */
    public void continueLogin(JSONObject obj, String url, LoginContinueListener listener, boolean isComingOutOfPost, int requestCodeNum)
    {
        if(this.isInvalidateEssentialParams())
        {
            if(listener != null)
            {
                listener.onContinue(false, -1, NetworkConstants.ErrorCodes.PARSE_ERROR.toString());
            }
            return;
        }

        if(!NetworkUtil.isConnected(this.mContext))
        {
            if(listener != null)
            {
                listener.onContinue(false, -1, NetworkConstants.ErrorCodes.NO_INTERNET.toString());
            }
            return;
        }

        NetworkHelper.continueLogin(this.mContext, obj, url, this, listener, isComingOutOfPost, requestCodeNum);
    }

    /**
     * Read from SPManager on every call, so the manager never caches a base URL.
     */
    public String getBaseUrl()
    {
        SPManager sp = SPManager.getInstance(this.mContext);
        return sp.getBaseUrl();
    }

    /**
     * The class-level lock makes creation happen once across threads. After the first call the
     * context argument is ignored: a later call with a different Activity still gets the manager
     * holding the first call's application context.
     */
    public static synchronized ApiManager getsInstance(Context context)
    {
        if(mInstance == null)
        {
            mInstance = new ApiManager(context);
        }

        return mInstance;
    }

    private boolean isInvalidateEssentialParams()
    {
        return false;
    }

    /**
     * First checks the response code as given. If that code already means token expiry and the
     * request qualifies, re-login starts without parsing the body. Otherwise
     * extractMessageBeanAndCallOnApiResponse checks again using the messageBean code.
     */
    @Override
    public void onApiResponse(boolean isComingOutOfPost, int responseCode, String response, String requestCodeToken, List<String> additionalInfo, BaseObserver observer, CommonRequest failedRequest)
    {
        // The full response body is logged at debug level.
        CLog.d("Response Code "+responseCode);
        CLog.d("Request Code "+requestCodeToken);
        CLog.d("Response "+response);

        if(proceedWithLoginOnTokenExpiry(failedRequest, responseCode)) {
            //login and wait for the response
            doLoginOnTokenExpiry(isComingOutOfPost, responseCode, response, requestCodeToken, observer, failedRequest);
        } else {
            extractMessageBeanAndCallOnApiResponse(isComingOutOfPost, responseCode, response, requestCodeToken, observer, failedRequest);
        }
    }

    @Override
    public void onTokenExpired(CommonRequest failedRequest) {
    }

    /**
     * Rebuilds a login from the credentials SPManager saved as JSON, copying external id,
     * password, external system, domain and the third-party flag onto a builder from LSDK.Auth.
     * The failed request and the original response details go into the two listeners that receive
     * the login outcome. Without saved credentials, the original response is delivered unchanged.
     */
    private void doLoginOnTokenExpiry(boolean isComingOutOfPost, int responseCode, String response, String requestCodeToken, BaseObserver observer, CommonRequest failedRequest)
    {
        SPManager sp = SPManager.getInstance(this.mContext);
        // An empty or absent value means no re-login is possible, and the else branch delivers the
        // response.
        String savedCred = sp.getSavedCred();

        //check credential
        if(!TextUtils.isEmpty(savedCred))
        {
            Gson gson = new Gson();
            // A malformed saved string makes Gson throw JsonSyntaxException, which this method
            // does not catch.
            UserCredentialModel userCred = gson.fromJson(savedCred, UserCredentialModel.class);

            LoginBuilder builder = LSDK.Auth.getLoginBuilder();
            builder.setExternalId(userCred.getExternalId());
            builder.setPassword(userCred.getPassword());
            builder.setExternalSystem(userCred.getExternalSystem());
            builder.setDomain(userCred.getDomain());
            builder.setThirdPartyLogin(userCred.isThirdPartyLogin());

            // Both listeners receive this manager, whose package-level handleOnApiResponse and
            // retryPendingApiAfterLogin are reachable from this package. The re-login calls login
            // below, so it passes the same connectivity and ad-id steps; if the device is offline,
            // loginListener gets NO_INTERNET.
            RetryAfterLoginListener retryAfterLogin = new RetryAfterLoginListener(this, failedRequest);
            ApiLoginResultListener loginListener = new ApiLoginResultListener(this, retryAfterLogin, failedRequest, responseCode, response, requestCodeToken, observer);

            //send request
            this.login(builder, loginListener, false, 1);
        }
        else
        {
            //just return response
            this.handleOnApiResponse(isComingOutOfPost, responseCode, response, requestCodeToken, observer, failedRequest);
        }
    }

    /**
     * Prefers the messageBean code over the given response code whenever the body has one, then
     * applies the token-expiry rule again to the result.
     */
    private void extractMessageBeanAndCallOnApiResponse(boolean isComingOutOfPost, int responseCode, String response, String requestCodeToken, BaseObserver observer, CommonRequest failedRequest)
    {
        //get message bean info if any
        int innerResponseCode = ApiManager.getCodeFromMessageBean(response);
        // For example, response code 200 with body {"messageBean":{"code":0}} continues as 0. A
        // body without messageBean makes getCodeFromMessageBean return -1, so 200 is kept. A
        // messageBean code of -1 looks the same as having none.
        responseCode = (innerResponseCode == -1 ? responseCode : innerResponseCode);

        // This second check lets a token expiry reported only inside the body also trigger
        // re-login. The replaced code is the one passed on either way.
        if(proceedWithLoginOnTokenExpiry(failedRequest, responseCode)) {
            //login and wait for the response
            this.doLoginOnTokenExpiry(isComingOutOfPost, responseCode, response, requestCodeToken, observer, failedRequest);
        } else {
            //just return response
            this.handleOnApiResponse(isComingOutOfPost, responseCode, response, requestCodeToken, observer, failedRequest);
        }
    }

    /**
     * The single exit to NetworkResponseHandler for every response that does not lead to re-login.
     * Being package-private, it can be called from classes in this package, and it does not re-run
     * the token-expiry checks.
     */
    final void handleOnApiResponse(boolean isComingOutOfPost, int responseCode, String response, String requestCodeToken, BaseObserver observer, CommonRequest failedRequest)
    {
        NetworkResponseHandler.onApiResponse(this.mContext, isComingOutOfPost, responseCode, response, requestCodeToken, observer, failedRequest);
    }

    /**
     * Hands the stored request to NetworkHelper.retryApiWithLatestHeaderTokenAndUserId. Any
     * Throwable is printed and swallowed, so the caller sees no exception.
     */
    final void retryPendingApiAfterLogin(CommonRequest request) {
        try {
            NetworkHelper.retryApiWithLatestHeaderTokenAndUserId(this.mContext, request);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Returns null for an empty response, a body that is not a JSON object, or one whose
     * messageBean is missing or not an object. If messageBean exists without a message key,
     * optString gives an empty string rather than null; for example, {"messageBean":{}} returns
     * "".
     */
    public static String getMessageFromMessageBean(String response)
    {
        if(TextUtils.isEmpty(response))
        {
            return null;
        }

        try
        {
            // A body that is a JSON array or plain text throws JSONException here, which is
            // printed and ends in the null result.
            JSONObject json = new JSONObject(response);
            json = json.optJSONObject("messageBean");

            if(json != null)
            {
                return json.optString("message");
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * -1 is the no-code marker. It is returned for an empty or non-JSON response, a missing
     * messageBean, or a code that cannot be read as an int. optInt also converts numeric strings,
     * so {"messageBean":{"code":"12"}} yields 12.
     */
    public static int getCodeFromMessageBean(String response)
    {
        if(TextUtils.isEmpty(response))
        {
            return -1;
        }

        try
        {
            JSONObject json = new JSONObject(response);
            json = json.optJSONObject("messageBean");

            if(json != null)
            {
                return json.optInt("code", -1);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Returns true only when all three conditions hold: the code equals the id of
     * ERROR_CODE_TOKEN_EXPIRED, a failed request is present, and its api index is not the
     * analytics, area enter or area leave id. It is called from onApiResponse with the given code
     * and from extractMessageBeanAndCallOnApiResponse with the body code.
     */
    private boolean proceedWithLoginOnTokenExpiry(CommonRequest failedRequest, int code) {

        if(code != NetworkConstants.ServerErrorCodes.ERROR_CODE_TOKEN_EXPIRED.getId()) {
            return false;
        }

        if(failedRequest == null) {
            return false;
        }

        String apiIndex = failedRequest.getApiIndex();

        // These three endpoints never trigger re-login, so their token-expired responses go
        // straight to handleOnApiResponse.
        if(apiIndex.equals(NetworkConstants.URL.ANALYTICS.getId()) ||
                apiIndex.equals(NetworkConstants.URL.AREA_ENTER.getId()) ||
                apiIndex.equals(NetworkConstants.URL.AREA_LEAVE.getId())) {

            return false;
        }

        return true;
    }
}
