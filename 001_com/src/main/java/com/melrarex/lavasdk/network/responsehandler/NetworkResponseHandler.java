/*
 * Routes each backend reply to one per-endpoint method, chosen by comparing the api id passed in
 * as url against the ids in NetworkConstants.URL. Most per-endpoint methods cast the shared
 * BaseObserver to the listener type their endpoint expects, or to null when the observer is some
 * other type. On success they hand the body to a dedicated response handler class, and on failure
 * they call the listener directly with false. A few methods instead only log, or write state
 * through the SPManager, LavaApiExecuteManager, SocialManager or LSDK.Auth singletons. Every
 * member is static and the class keeps no fields, so any lasting effect lives in those singletons.
 */
package com.melrarex.lavasdk.network.responsehandler;

import android.content.Context;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.constant.NetworkConstants;
import com.melrarex.lavasdk.manager.LavaApiExecuteManager;
import com.melrarex.lavasdk.network.CommonRequest;
import com.melrarex.lavasdk.network.observer.BaseObserver;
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
import com.melrarex.lavasdk.network.observer.beacon.BeaconEnterOrExitListener;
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
import com.melrarex.lavasdk.network.responsehandler.area.AreaEnterOrExitResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.area.AreaResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.ChangePasswordResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.DeleteAccountResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.ForgotPasswordResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.HashCodeResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.LinkAccountResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.LoginContinueResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.LoginResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.LogoutResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.RegisterResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.ResendEmailVerificationResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.ResendOtpResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.ResetPasswordOtpResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.ValidateAccountResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.VerificationStatusResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.auth.VerifyOtpResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.beacon.BeaconEnterResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.beacon.BeaconExitResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.beacon.BeaconResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.config.ConfigResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.content.ContentRequestResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.content.RequestContentResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.dynamicnotification.MetaDataResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.executive.ChatImageUpload;
import com.melrarex.lavasdk.network.responsehandler.executive.GetUserListHandler;
import com.melrarex.lavasdk.network.responsehandler.inboxmessage.InboxMessageGenericOperationResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.inboxmessage.InboxMessageListResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.profile.ProfilePicResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.profile.ProfileResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.region.RegionResponseHandler;
import com.melrarex.lavasdk.network.responsehandler.scopeTag.UserTagsResponseHandler;
import com.melrarex.lavasdk.social.fb.FacebookLoginObserver;
import com.melrarex.lavasdk.social.fb.SocialManager;
import com.melrarex.lavasdk.social.fb.model.FaceBookUser;
import com.melrarex.lavasdk.sp.SPManager;

/**
 * ResponseHandler
 * This class will handle every response received from the backend
 */
public class NetworkResponseHandler {

    /**
     * Dispatches the api response to the handler matching the api id
     *
     * @param context       : Context
     * @param isSuccess     : Whether the api call succeeded
     * @param responseCode  : Response Code of the request
     * @param responseBody  : ResponseBody of the API.
     * @param observer      : {@link BaseObserver} listener reference that can be called by this class
     * @param url           : API id from which success and response are coming from.
     * @param commonRequest : {@link CommonRequest} that represents the api. extract things from here
     */
    public static void onApiResponse(Context context,
                                     boolean isSuccess,
                                     int responseCode,
                                     String responseBody,
                                     String url,
                                     BaseObserver observer,
                                     CommonRequest commonRequest) {

        // Any Throwable raised while matching or inside a handler is caught below and only logged,
        // and the observer then gets no callback. That includes a null url, which throws on the
        // first equals, and a malformed body that fails to parse.
        try {

            // The checks run in the order written and the first match returns. An id that matches
            // none of them falls off the end with no callback and no log line, so a newly added
            // endpoint does nothing until it gets a branch here.
            final String URL = url;

            // Almost every branch uses equals, so the id string must match exactly. Only the
            // dynamic notification and in-app pass checks further down use contains.
            if (URL.equals(NetworkConstants.URL.REGISTER.getId())) {
                handleRegister(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.LOGIN.getId())) {
                handleLogin(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.LOGOUT.getId())) {
                handleLogout(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.RESEND_EMAIL_VERIFICATION.getId())) {
                handleResendEmailVerification(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.VERIFY_OTP.getId())) {
                handleVerifyOtp(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.RESEND_OTP.getId())) {
                handleResendOtp(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.FORGOT_PASSWORD.getId())) {
                handleForgotPassword(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.RESET_PASSWORD_OTP.getId())) {
                handleResetPasswordOtp(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            // The Facebook login reply goes to a method that parses the body itself with Gson
            // rather than through a response handler class.
            if (URL.equals(NetworkConstants.URL.FB_LOGIN.getId())) {
                handleFbLogin(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.LOGIN_CONTINUE.getId())) {
                handleLoginContinue(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            // Only this branch forwards commonRequest, because handleSendDeviceInfo stores the
            // JSON body that was sent with the request, not anything taken from the reply.
            if (URL.equals(NetworkConstants.URL.SEND_DEVICE_INFO.getId())) {
                handleSendDeviceInfo(context, isSuccess, responseCode, responseBody, observer, commonRequest);
                return;
            }

            if (URL.equals(NetworkConstants.URL.CHANGE_PASSWORD.getId())) {
                handleChangePassword(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.CONTENT_REQUEST.getId())) {
                handleRequestContent(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.BEACON.getId())) {
                handleBeacon(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.GET_ALL_REGION.getId())) {
                handleGetRegion(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            // Region enter and region exit share one method, which only writes a debug log and
            // reports nothing to the observer.
            if (URL.equals(NetworkConstants.URL.REGION_ENTER.getId()) ||
                    URL.equals(NetworkConstants.URL.REGION_EXIT.getId())) {
                handleRegionEnterExit(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            // Area enter and area leave share one method and one callback, so the listener cannot
            // tell from the call which of the two ids produced it.
            if (URL.equals(NetworkConstants.URL.AREA_ENTER.getId()) ||
                    URL.equals(NetworkConstants.URL.AREA_LEAVE.getId())) {
                handleAreaEnterOrExit(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.BEACON_ENTER.getId())) {
                handleBeaconEnter(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.BEACON_LEAVE.getId())) {
                handleBeaconExit(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.DELETE_ACCOUNT.getId())) {
                handleDeleteAccount(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.VERIFICATION_STATUS.getId())) {
                handleVerificationStatus(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.VALIDATE_ACCOUNT.getId())) {
                handleValidateAccount(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            // Both link ids reach the same method and the same LinkAccountListener callback.
            if (URL.equals(NetworkConstants.URL.LINK_ACCOUNT.getId()) || URL.equals(NetworkConstants.URL.LINK_EXISITING_ACCOUNT.getId())) {
                handleLinkAccount(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            // A profile fetch and the profile update just below both go through handleProfile, so
            // both report through ProfileListener.onProfile.
            if (URL.equals(NetworkConstants.URL.GET_PROFILE.getId())) {
                handleProfile(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.UPDATE_PROFILE.getId())) {
                handleProfile(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            // Posting and fetching user tags, checked next, both go through handleUserTags and
            // report through UserTagsListener.
            if (URL.equals(NetworkConstants.URL.POST_USER_TAGS.getId())) {
                handleUserTags(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.GET_USER_TAGS.getId())) {
                handleUserTags(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.PROFILE_PIC.getId())) {
                handleProfilePic(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.GET_USERS.getId())) {
                handleGetUsers(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.CHAT_IMAGE_UPLOAD.getId())) {
                handleChatImageUpload(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.CONTENT_REQUEST_FRAME_ID.getId())) {
                handleContentRequest(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            // The config, area and region replies never reach a listener; their methods only log,
            // or store results through their response handlers and SPManager.
            if (URL.equals(NetworkConstants.URL.GET_APP_CONFIG.getId())) {
                handleGetAppConfig(context, isSuccess, responseCode, responseBody, observer);
                return;
            }


            if (URL.equals(NetworkConstants.URL.AREA.getId())) {
                handleGetArea(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.GET_USER_CODE.getId())) {
                handleHashCode(context, isSuccess, responseCode, responseBody, observer);
                return;
            }

            // This check uses contains rather than equals, so an id that carries this base id plus
            // a suffix still matches. handleDynamicNotificationMetaData takes the message id from
            // the part after "::".
            if (URL.contains(NetworkConstants.URL.GET_DYNAMIC_NOTIFICATION_META.getId())) {
                handleDynamicNotificationMetaData(context, isSuccess, url, responseCode, responseBody, observer);
                return;
            }

            // This check also uses contains, so any id that includes the in-app pass id lands
            // here. It is reached only after every exact-match check above has failed.
            if (URL.contains(NetworkConstants.URL.GET_IN_APP_PASS.getId())) {
                handleInAppPass(context, isSuccess, url, responseCode, responseBody, observer);
                return;
            }

            // The inbox list fetch has its own listener type. The four inbox ids that follow all
            // share handleInboxMessageGenericOperation.
            if (URL.equals(NetworkConstants.URL.GET_INBOX_MESSAGE.getId())) {
                handleInboxMessageList(context, isSuccess, url, responseCode, responseBody, observer);
                return;
            }

            // The last-modified-time, read, unread and delete replies all report through the same
            // InboxMessageGenericOperationListener callback, with no sign of which operation it
            // was.
            if (URL.equals(NetworkConstants.URL.GET_INBOX_MESSAGE_LAST_MODIFIED_TIME.getId())) {
                handleInboxMessageGenericOperation(context, isSuccess, url, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.POST_INBOX_MESSAGE_READ.getId())) {
                handleInboxMessageGenericOperation(context, isSuccess, url, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.POST_INBOX_MESSAGE_UNREAD.getId())) {
                handleInboxMessageGenericOperation(context, isSuccess, url, responseCode, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.DELETE_INBOX_MESSAGE.getId())) {
                handleInboxMessageGenericOperation(context, isSuccess, url, responseCode, responseBody, observer);
                return;
            }

            // Test endpoints
            if (URL.equals(NetworkConstants.URL.TEST_PUSH_NOTIFICATION.getId())) {
                // The test endpoints get no context, and the push test gets no response code.
                handleTestPushNotification(isSuccess, responseBody, observer);
                return;
            }

            if (URL.equals(NetworkConstants.URL.TEST_SERVER.getId())) {
                handleTestServer(isSuccess, responseCode, responseBody, observer);
                return;
            }


        } catch (Throwable throwable) {
            // The error is printed and logged, and the caller is not notified. A listener waiting
            // on this reply therefore hears nothing.
            throwable.printStackTrace();
            CLog.e("Api response error" + throwable.getMessage());
        }
    }

    /**
     * If the observer is a TestServerListener, it receives the success flag, code and body
     * unchanged. Any other observer type, or null, gets nothing, and no check is made on the body.
     */
    public static void handleTestServer(final boolean success, final int responseCode, final String responseBody,
                                        final BaseObserver observer) {
        final TestServerListener listener = observer instanceof TestServerListener ? (TestServerListener) observer : null;
        if (listener != null) {
            listener.onTestServer(success, responseCode, responseBody);
        }
    }

    /**
     * Works like handleTestServer but passes only the success flag and the raw body on.
     */
    public static void handleTestPushNotification(boolean success, String responseBody, BaseObserver observer) {
        final PushNotificationTestListener listener = observer instanceof PushNotificationTestListener ? (PushNotificationTestListener) observer : null;
        if (listener != null) {
            listener.onPushNotificationTest(success, responseBody);
        }
    }

    /**
     * Gets list of the inbox message
     */
    private static void handleInboxMessageList(final Context context, final boolean success, final String url, final int responseCode, final String responseBody, final BaseObserver finalObserver) {
        // Exceptions are caught locally, so a failure inside InboxMessageListResponseHandler is
        // printed here and does not reach onApiResponse's logging catch.
        try {
            final InboxMessageResponseListener listener = finalObserver instanceof InboxMessageResponseListener ? (InboxMessageResponseListener) finalObserver : null;
            // On failure the listener receives false, a fixed "Response error" text and null for
            // the list. The server's body is not passed on, and the method returns before the list
            // handler runs.
            if (!success || isResponseError(responseBody)) {
                if (listener != null) {
                    listener.onInboxMessageResponse(false, "Response error", null);
                }
                return;
            }
            // Reached only on success. The listener may still be null here when the observer is
            // another type, so the handler gets context, code and body either way.
            InboxMessageListResponseHandler.handle(context, responseCode, responseBody, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the inbox message operations: last modified time, read, unread and delete
     */
    private static void handleInboxMessageGenericOperation(final Context context, final boolean success, final String url, final int responseCode, final String responseBody, final BaseObserver finalObserver) {
        try {
            final InboxMessageGenericOperationListener listener = finalObserver instanceof InboxMessageGenericOperationListener ? (InboxMessageGenericOperationListener) finalObserver : null;
            // Every one of the four operations that share this method takes the same failure path.
            if (!success || isResponseError(responseBody)) {
                if (listener != null) {
                    // On failure the third argument is always 0 and the message is the fixed
                    // "Response error", whichever operation failed.
                    listener.onInboxMessageGenericOperation(false, "Response error", 0);
                }
                return;
            }
            // Unlike the list handler, this response handler gets no context, only the code, the
            // body and a possibly null listener.
            InboxMessageGenericOperationResponseHandler.handle(responseCode, responseBody, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Gets the in app pass
     */
    private static void handleInAppPass(final Context context, final boolean success, final String url, final int responseCode, final String responseBody, final BaseObserver finalObserver) {
        try {
            // The listener is called whether or not the request succeeded, and the success flag
            // tells it which.
            final boolean isValid = finalObserver instanceof InAppPassListener;
            if (isValid) {
                final InAppPassListener listener = (InAppPassListener) finalObserver;
                // The raw body is passed as both the second and the third argument.
                listener.onInAppPassFetched(success, responseBody, responseBody);
            }
            // The body is saved as pass HTML only on success. A null context skips the save, but
            // the listener has already been told above.
            if (success && context != null) {
                SPManager.getInstance(context).savePassHtml(responseBody);
            }
        } catch (Exception e) {
            // Exceptions from the listener or from SPManager are printed here and are not passed
            // to onApiResponse.
            e.printStackTrace();
        }
    }

    /**
     * Handle the profile pic update
     */
    public static void handleProfilePic(Context context,
                                        boolean isSuccess,
                                        int responseCode,
                                        String responseBody, BaseObserver finalObserver) {
        // The listener is null when the observer is not an UploadProfileImageListener.
        final UploadProfileImageListener listener = finalObserver instanceof UploadProfileImageListener ? (UploadProfileImageListener) finalObserver : null;

        // On success the handler runs even with a null listener, so any work it does beyond the
        // callback still happens.
        if (isSuccess && !isResponseError(responseBody)) {
            ProfilePicResponseHandler.handle(context, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // On failure the listener gets the HTTP code and the raw body, so it can show the
                // server's message.
                listener.onProfileImageUpload(false, responseCode, responseBody);
            }
        }
    }

    /**
     * Handle the profile response
     */
    public static void handleProfile(Context context,
                                     boolean isSuccess,
                                     int responseCode,
                                     String responseBody, BaseObserver finalObserver) {
        final ProfileListener listener = finalObserver instanceof ProfileListener ? (ProfileListener) finalObserver : null;

        // Same split as the other handlers: a successful call goes to ProfileResponseHandler with
        // context and code, and anything else goes straight to the listener.
        if (isSuccess && !isResponseError(responseBody)) {
            ProfileResponseHandler.handle(context, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // On failure the raw body is the second argument and null stands in for the parsed
                // profile.
                listener.onProfile(false, responseBody, null);
            }
        }
    }

    /**
     * Handle the user api for user tags
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleUserTags(Context context,
                                      boolean isSuccess,
                                      int responseCode,
                                      String responseBody,
                                      BaseObserver finalObserver) {
        final UserTagsListener listener = finalObserver instanceof UserTagsListener ?
                (UserTagsListener) finalObserver : null;

        // On success UserTagsResponseHandler runs even with a null listener. On failure only an
        // attached listener hears about it.
        if (isSuccess && !isResponseError(responseBody)) {
            UserTagsResponseHandler.handle(context, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // On failure the listener receives the body as its message and null for the tags.
                listener.onUserTags(false, responseBody, null);
            }
        }

    }


    /**
     * Handle the link account response
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleLinkAccount(Context context,
                                         boolean isSuccess,
                                         int responseCode,
                                         String responseBody, BaseObserver finalObserver) {
        final LinkAccountListener listener = finalObserver instanceof LinkAccountListener ?
                (LinkAccountListener) finalObserver : null;

        // This condition differs from the other handlers. With no LinkAccountListener the first
        // operand is true whatever isSuccess is, so the handler also runs on a failed call. With a
        // listener and isSuccess false, the else branch calls onLink(false, code, body). For
        // example, a null listener and a false isSuccess still reach
        // LinkAccountResponseHandler.handle.
        if ((listener == null || isSuccess) && !isResponseError(responseBody)) {
            // No response code is passed to this handler, only context, body and the possibly null
            // listener.
            LinkAccountResponseHandler.handle(context, responseBody, listener);
        } else {
            if (listener != null) {
                listener.onLink(false, responseCode, responseBody);
            }
        }

    }

    /**
     * Handle the account validation
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleValidateAccount(Context context,
                                             boolean isSuccess,
                                             int responseCode,
                                             String responseBody, BaseObserver finalObserver) {
        // There is no success check here. isSuccess and the code go to
        // ValidateAccountResponseHandler, which decides how to report. The listener is null when
        // the observer is another type.
        ValidateAccountResponseHandler.handle(context, isSuccess, responseCode, responseBody,
                finalObserver instanceof ValidateAccountListener ? (ValidateAccountListener) finalObserver : null);
    }

    /**
     * Handle the account deletion
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleDeleteAccount(Context context,
                                           boolean isSuccess,
                                           int responseCode,
                                           String responseBody, BaseObserver finalObserver) {
        // The listener is null when the observer is not a DeleteAccountListener.
        final DeleteAccountListener listener = finalObserver instanceof DeleteAccountListener ?
                (DeleteAccountListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            // isSuccess is always true inside this branch, because the condition above requires
            // it.
            DeleteAccountResponseHandler.handle(isSuccess, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // On failure the third argument is null rather than the body, so the listener
                // receives only the code.
                listener.onAccountDelete(false, responseCode, null);
            }
        }

    }

    /**
     * Handle the verification status
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleVerificationStatus(Context context,
                                                boolean isSuccess,
                                                int responseCode,
                                                String responseBody, BaseObserver finalObserver) {
        // Like handleValidateAccount, this passes the raw success flag through and lets
        // VerificationStatusResponseHandler choose between success and failure.
        VerificationStatusResponseHandler.handle(context, isSuccess, responseCode, responseBody,
                finalObserver instanceof VerificationStatusListener ? (VerificationStatusListener) finalObserver : null);
    }

    /**
     * Handle the beacon response.
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleBeacon(Context context,
                                    boolean isSuccess,
                                    int responseCode,
                                    String responseBody, BaseObserver finalObserver) {
        final BeaconListener listener = finalObserver instanceof BeaconListener ?
                (BeaconListener) finalObserver : null;

        // On success BeaconResponseHandler runs with context and code, whether or not a
        // BeaconListener is attached.
        if (isSuccess && !isResponseError(responseBody)) {
            BeaconResponseHandler.handle(context, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // On failure the listener gets the code and null for the beacon data.
                listener.onBeaconReceived(false, responseCode, null);
            }
        }

    }

    /**
     * Handle the Beacon enter
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleBeaconEnter(Context context,
                                         boolean isSuccess,
                                         int responseCode,
                                         String responseBody, BaseObserver finalObserver) {

        final BeaconEnterOrExitListener listener = finalObserver instanceof BeaconEnterOrExitListener ?
                (BeaconEnterOrExitListener) finalObserver : null;

        // Enter replies go to BeaconEnterResponseHandler. handleBeaconExit below uses the same
        // listener type with BeaconExitResponseHandler.
        if (isSuccess && !isResponseError(responseBody)) {
            BeaconEnterResponseHandler.handle(context, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // The failure call is the same one handleBeaconExit makes, so a listener cannot
                // tell a failed enter from a failed exit.
                listener.onBeaconEnterOrExit(false, responseCode, null);
            }
        }

    }

    /**
     * Handle the Beacon exit
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleBeaconExit(Context context,
                                        boolean isSuccess,
                                        int responseCode,
                                        String responseBody, BaseObserver finalObserver) {
        final BeaconEnterOrExitListener listener = finalObserver instanceof BeaconEnterOrExitListener ?
                (BeaconEnterOrExitListener) finalObserver : null;

        // Exit replies go to BeaconExitResponseHandler with the same arguments that enter replies
        // pass to theirs.
        if (isSuccess && !isResponseError(responseBody)) {
            BeaconExitResponseHandler.handle(context, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // This is the same failure callback as for beacon enter: false, the code and null.
                listener.onBeaconEnterOrExit(false, responseCode, null);
            }
        }

    }

    /**
     * Handle the Area Enter and Exit response.
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleAreaEnterOrExit(Context context,
                                             boolean isSuccess,
                                             int responseCode,
                                             String responseBody, BaseObserver finalObserver) {
        // Both the area enter and area leave ids reach this method.
        final AreaEnterOrExitListener listener = finalObserver instanceof AreaEnterOrExitListener ?
                (AreaEnterOrExitListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            // AreaEnterOrExitResponseHandler gets no context, only the code, the body and the
            // possibly null listener.
            AreaEnterOrExitResponseHandler.handle(responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // On failure the third argument is null, and the raw body is not passed on.
                listener.onAreaEnterOrExit(false, responseCode, null);
            }
        }

    }

    /**
     * Logs the Region Enter and Exit response.
     *
     * @param success true if the api call succeeded else false
     */
    public static void handleRegionEnterExit(Context c, boolean success, int responseCode, String responseBody, BaseObserver finalObserver) {
        // The method only writes a debug log of every argument, including the full response body.
        // The observer is ignored and nothing is stored, so region enter and exit results never
        // reach caller code.
        CLog.d("handleRegionEnterExit() called with: c = [" + c + "], success = [" + success + "], responseCode = [" + responseCode + "], response = [" + responseBody + "], finalObserver = [" + finalObserver + "]");
    }


    /**
     * Handle the Update AppConfig
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleGetAppConfig(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        // There is no observer involved. The config handler gets context, code and body and does
        // its own processing.
        if (isSuccess && !isResponseError(responseBody)) {
            ConfigResponseHandler.handle(context, responseCode, responseBody);
        } else {
            // On failure only an error is logged, and no config work is done.
            CLog.e("Unable to refresh AppConfig");
        }
    }

    /**
     * Handle the area list response and mark it as received in sharedPreference
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleGetArea(Context c, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        if (isSuccess && !isResponseError(responseBody)) {
            // The area handler gets no listener; its results go only wherever the handler stores
            // them.
            AreaResponseHandler.handle(c, responseCode, responseBody);
        } else {
            CLog.e("Unable to refresh area");
        }
        // This line runs after either branch, so SPManager marks the area list as received from
        // the server even when the call failed.
        SPManager.getInstance(c).areaListReceivedFromServer();
    }

    /**
     * Handle the region list response
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleGetRegion(Context c, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        // Same shape as handleGetArea, but nothing is marked in SPManager afterwards, so a failure
        // leaves only the log line.
        if (isSuccess && !isResponseError(responseBody)) {
            RegionResponseHandler.handle(c, responseCode, responseBody);
        } else {
            CLog.e("Unable to refresh region");
        }
    }

    /**
     * Handle the user code api
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleHashCode(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        final UserCodeListener listener = finalObserver instanceof UserCodeListener ? (UserCodeListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            // On success HashCodeResponseHandler receives context, code, body and the listener,
            // which may be null.
            HashCodeResponseHandler.handle(context, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // On failure the listener receives the raw body and null for the user code.
                listener.onUserCode(false, responseBody, null);
            }
        }
    }


    /**
     * Handle the dynamic notification response.
     * The message id is the part of the api id after "::".
     */
    private static void handleDynamicNotificationMetaData(Context c, boolean success, String url, int responseCode, String responseBody, BaseObserver finalObserver) {
        final DynamicNotificationMetaDataFetchListener listener = finalObserver instanceof DynamicNotificationMetaDataFetchListener ? (DynamicNotificationMetaDataFetchListener) finalObserver : null;
        // This stays null when the api id has no "::" part, and that null is passed on to the
        // handler or the listener below.
        String dynamicPushMessageId = null;
        try {
            // For example, "meta::42" splits into ["meta", "42"] and gives "42". "meta" alone
            // yields one element and leaves the id null. "a::b::c" gives "b", because only the
            // second piece is taken.
            String[] split = url.split("::");
            if (split.length > 1) dynamicPushMessageId = split[1];
        } catch (Throwable trace) {
            // A failure here, such as a null url, is only printed. The id stays null and handling
            // carries on to the success check.
            trace.printStackTrace();
        }
        if (success && !isResponseError(responseBody)) {
            // On success the handler gets context, the extracted message id, code, body and the
            // possibly null listener.
            MetaDataResponseHandler.handle(c, dynamicPushMessageId, responseCode, responseBody, listener);
        } else {
            // On failure the listener receives context, the original success flag, the message id
            // (possibly null) and the raw body. The error is logged whether or not a listener is
            // attached.
            if (listener != null) listener.onDynamicNotificationFetched(c, success, dynamicPushMessageId, responseBody);
            CLog.e("Unable to refresh DynamicNotificationMetaData");
        }
    }


    /**
     * Handle the content request api
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleRequestContent(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        final RequestContentListener listener = finalObserver instanceof RequestContentListener ? (RequestContentListener) finalObserver : null;

        // On success RequestContentResponseHandler runs with context and code, even when no
        // RequestContentListener is attached.
        if (isSuccess && !isResponseError(responseBody)) {
            RequestContentResponseHandler.handle(context, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // On failure the arguments are false, the code, the raw body and null for the
                // content.
                listener.onRequestContent(false, responseCode, responseBody, null);
            }
        }
    }

    /**
     * Handle the content request by frame id api
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleContentRequest(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        // This serves the content request by frame id and uses its own ContentRequestListener
        // type, separate from the plain content request above.
        final ContentRequestListener listener = finalObserver instanceof ContentRequestListener ? (ContentRequestListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            ContentRequestResponseHandler.handle(context, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // The failure callback has the same shape as the plain content request's: false,
                // code, body and null.
                listener.onContentRequest(false, responseCode, responseBody, null);
            }
        }
    }

    /**
     * Handle the chat image upload api
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleChatImageUpload(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        final ImageUploadObserver listener = finalObserver instanceof ImageUploadObserver ?
                (ImageUploadObserver) finalObserver : null;
        // The method returns silently unless the observer is an ImageUploadObserver. Unlike most
        // handlers here, ChatImageUpload.handle therefore never runs without a listener.
        if (listener != null) {
            if (isSuccess && !isResponseError(responseBody)) {
                ChatImageUpload.handle(context, responseCode, responseBody, listener);
            } else {
                // On failure the null upload result comes before the raw body in the argument
                // list.
                listener.onImageUploaded(false, responseCode, null, responseBody);
            }
        }
    }

    /**
     * Handle the GetUsers api
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleGetUsers(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        final GetUserListListener listener = finalObserver instanceof GetUserListListener ? (GetUserListListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            // On success GetUserListHandler runs with context and code, even when the listener is
            // null.
            GetUserListHandler.handle(context, responseCode, responseBody, listener);
        } else {
            if (listener != null) {
                // On failure null stands in for the user list, followed by the raw body.
                listener.onUserListFetched(false, responseCode, null, responseBody);
            }
        }
    }

    /**
     * Handle the LoginContinue api
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleLoginContinue(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        final LoginContinueListener listener = finalObserver instanceof LoginContinueListener
                ? (LoginContinueListener) finalObserver : null;

        // Without a LoginContinueListener nothing runs, not even LoginContinueResponseHandler.
        if (listener == null) {
            return;
        }

        if (isSuccess && !isResponseError(responseBody)) {
            // Only context, body and listener are passed here, with no response code.
            LoginContinueResponseHandler.handle(context, responseBody, listener);
        } else {
            // On failure the listener gets the code and the raw body.
            listener.onContinue(false, responseCode, responseBody);
        }
    }


    /**
     * Handle the Facebook login api
     *
     * @param finalObserver
     */
    public static void handleFbLogin(Context context,
                                     boolean isSuccess,
                                     int responseCode,
                                     String responseBody,
                                     BaseObserver finalObserver) {

        // The body is parsed before any success or listener check. Gson returns null for a null
        // body, and a malformed body throws. That exception reaches onApiResponse's catch and
        // produces no callback.
        final FaceBookUser faceBookUser = new Gson().fromJson(responseBody, FaceBookUser.class);

        // Get the fb access token from the sp and set into faceBookUser
        if (faceBookUser != null) {
            // The access token is not part of the response. It is read from SocialManager and
            // attached to the parsed user here.
            faceBookUser.mAccessToken = SocialManager.getInstance(context).getFacebookAccessToken();
        }

        final FacebookLoginObserver listener = finalObserver instanceof FacebookLoginObserver
                ? (FacebookLoginObserver) finalObserver : null;

        // Returning here also skips updateFBId, so the stored Facebook id and name are updated
        // only when a FacebookLoginObserver is attached.
        if (listener == null) {
            return;
        }

        // Any non-null parse on a successful call counts as a user. responseCode and
        // isResponseError are not checked here.
        if (isSuccess && faceBookUser != null) {
            // Update the fb id and username
            SocialManager.getInstance(context).updateFBId(faceBookUser);

            // Call listener
            listener.onUserFetched(faceBookUser);
        } else {
            // A failed call and a successful call whose body parsed to null both report null to
            // the observer.
            listener.onUserFetched(null);
        }

    }


    /**
     * Handle the Send Device Info
     *
     * @param isSuccess true if the api call succeeded else false
     */
    public static void handleSendDeviceInfo(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver, CommonRequest commonRequest) {
        // The full response body and all arguments are written to the debug log before anything
        // else happens.
        CLog.d("device info response handleSendDeviceInfo() called with: c = [" + context + "], success = [" + isSuccess + "], responseCode = [" + responseCode + "], response = [" + responseBody + "], finalObserver = [" + finalObserver + "]");

        // All three conditions are needed: a successful call, a request object, and JSON data on
        // it, because the stored body comes from commonRequest.getJsonData().toString(). A failed
        // call stores nothing and leaves the earlier saved values as they were.
        if (isSuccess
                && commonRequest != null
                && commonRequest.getJsonData() != null) {
            // The time of the call is saved under the device-info time key, and the request body
            // under the device-info body key just below.
            LavaApiExecuteManager.getInstance().saveApiCalledTime(context, LavaApiExecuteManager.ApiKey.DEVICE_INFO_TIME);
            LavaApiExecuteManager.getInstance().saveApiRequestBody(context, LavaApiExecuteManager.ApiKey.DEVICE_INFO_BODY, commonRequest.getJsonData().toString());
        }
    }


    /**
     * Handle the ResetPasswordOtp api
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleResetPasswordOtp(Context context,
                                              boolean isSuccess,
                                              int responseCode,
                                              String responseBody,
                                              BaseObserver finalObserver) {
        // The auth handlers from here down give their response handler only the body and the
        // listener, with no context or code.
        final ResetPasswordOtpListener listener = finalObserver instanceof ResetPasswordOtpListener ? (ResetPasswordOtpListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            ResetPasswordOtpResponseHandler.handle(responseBody, listener);
        } else {
            if (listener != null) {
                // On failure the listener receives false, the code and the raw body, as the other
                // auth handlers below do.
                listener.onResetPasswordOtp(false, responseCode, responseBody);
            }
        }
    }

    /**
     * Handle the ForgotPassword api
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleForgotPassword(Context context,
                                            boolean isSuccess,
                                            int responseCode,
                                            String responseBody,
                                            BaseObserver finalObserver) {
        final ForgotPasswordListener listener = finalObserver instanceof ForgotPasswordListener ? (ForgotPasswordListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            // On success ForgotPasswordResponseHandler runs even with a null listener.
            ForgotPasswordResponseHandler.handle(responseBody, listener);
        } else {
            if (listener != null) {
                listener.onForgotPassword(false, responseCode, responseBody);
            }
        }
    }

    /**
     * Handle the ResendOtp api
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleResendOtp(Context context, boolean isSuccess,
                                       int responseCode,
                                       String responseBody,
                                       BaseObserver finalObserver) {
        final ResendOtpListener listener = finalObserver instanceof ResendOtpListener ? (ResendOtpListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            // On success ResendOtpResponseHandler runs even with a null listener.
            ResendOtpResponseHandler.handle(responseBody, listener);
        } else {
            if (listener != null) {
                listener.onResendOtp(false, responseCode, responseBody);
            }
        }
    }


    /**
     * Handle the VerifyOtp api
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleVerifyOtp(Context context, boolean isSuccess,
                                       int responseCode,
                                       String responseBody,
                                       BaseObserver finalObserver) {
        // The listener type is VerifyOptListener, and the reply is handed to
        // VerifyOtpResponseHandler.
        final VerifyOptListener listener = finalObserver instanceof VerifyOptListener ? (VerifyOptListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            VerifyOtpResponseHandler.handle(responseBody, listener);
        } else {
            if (listener != null) {
                listener.onVerifyOtp(false, responseCode, responseBody);
            }
        }
    }


    /**
     * Handle the ResendEmailVerification api
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleResendEmailVerification(Context context, boolean isSuccess,
                                                     int responseCode,
                                                     String responseBody,
                                                     BaseObserver finalObserver) {
        final ResendEmailVerificationListener listener = finalObserver instanceof ResendEmailVerificationListener ?
                (ResendEmailVerificationListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            // On success ResendEmailVerificationResponseHandler runs even with a null listener.
            ResendEmailVerificationResponseHandler.handle(responseBody, listener);
        } else {
            if (listener != null) {
                // The callback name is used as the listener interface declares it.
                listener.onResendEmailVerificaion(false,
                        responseCode,
                        responseBody);
            }
        }
    }

    /**
     * Handle the logout api response
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleLogout(Context context, final boolean isSuccess, final int responseCode, String responseBody, BaseObserver finalObserver) {
        final LogoutListener listener = finalObserver instanceof LogoutListener ? (LogoutListener) finalObserver : null;

        // clear the user credential
        LSDK.Auth.localLogout();

        // LSDK.Auth.localLogout has already run above, before the outcome is known. Local
        // credentials are therefore cleared even when the server call fails, and the listener
        // learns the server result only here.
        if (isSuccess && !isResponseError(responseBody)) {
            LogoutResponseHandler.handle(responseBody, listener);
        } else {
            if (listener != null) {
                listener.onLogout(false, responseCode, responseBody);
            }
        }
    }

    /**
     * Handle the change password api response
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleChangePassword(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        final ChangePasswordListener listener = finalObserver instanceof ChangePasswordListener ? (ChangePasswordListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            // On success ChangePasswordResponseHandler runs with body and listener, and the
            // listener may be null.
            ChangePasswordResponseHandler.handle(responseBody, listener);
        } else {
            if (listener != null) {
                listener.onChangePassword(false, responseCode, responseBody);
            }
        }
    }

    /**
     * Handle the login api response
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleLogin(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {

        // After either branch, SPManager records that an anonymous login reply has arrived. This
        // happens for every login reply, successful or failed, and whether or not a LoginListener
        // is attached.
        final LoginListener listener = finalObserver instanceof LoginListener ? (LoginListener) finalObserver : null;
        if (isSuccess && !isResponseError(responseBody)) {
            // Login success goes to LoginResponseHandler with context, body and listener, but no
            // code.
            LoginResponseHandler.handle(context, responseBody, listener);
        } else {
            if (listener != null) {
                listener.onLogin(false, responseCode, responseBody);
            }
        }

        // If this is came from anonymous call
        SPManager.getInstance(context).anonymousLoginResponseCame();

    }

    /**
     * Handle the register api response
     *
     * @param finalObserver BaseObserver Instance
     */
    public static void handleRegister(Context context, boolean isSuccess, int responseCode, String responseBody, BaseObserver finalObserver) {
        final RegisterListener listener = finalObserver instanceof RegisterListener ? (RegisterListener) finalObserver : null;

        if (isSuccess && !isResponseError(responseBody)) {
            // On success RegisterResponseHandler gets context, body and listener, and runs even
            // when the listener is null.
            RegisterResponseHandler.handle(context, responseBody, listener);
        } else {
            if (listener != null) {
                // On failure the listener receives the code and the raw body.
                listener.onRegister(false, responseCode, responseBody);
            }
        }
    }

    /**
     * Checks whether the response body carries an error; currently no response is treated as one
     *
     * @param responseBody
     * @return always false
     */
    private static boolean isResponseError(final String responseBody) {
        boolean errorCame = false;

        return errorCame;
    }

}
