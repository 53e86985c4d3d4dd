/*
 * Keeps Facebook login settings and the signed-in user in one shared instance. enableFacebookLogin
 * must be called before facebookLogin, which launches FBActivity with request code 15. The host
 * activity has to forward its results to onActivityResult. A returned token is kept in memory and
 * stored in a FaceBookUser through SPManager. ApiManager.getFBDetails is then asked for the user
 * details with the saved observer, and each failure path calls the observer with null.
 */
package com.melrarex.lavasdk.social.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.social.fb.model.FaceBookUser;
import com.melrarex.lavasdk.sp.SPManager;

public class SocialManager {

    private Context mContext;
    private FaceBookUser mSavedFbUser;

    private static SocialManager sInstance;

    private String mFacebookClientId = null;
    private String mFacebookScope = null;

    private String mSocialAccessToken = null;
    private FacebookLoginObserver mFacebookObserver = null;

    /**
     * Instances made directly keep their own in-memory token, user and settings, separate from the
     * shared instance.
     */
    public SocialManager(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create only one instance; contexts passed on
     * later calls are ignored.
     */
    public static synchronized SocialManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SocialManager(context);
        }
        return sInstance;
    }

    /**
     * Failures reach the app as onUserFetched(null); nothing happens if no observer is registered.
     */
    private void sendFbLoginErrorMessage() {
        if (mFacebookObserver != null)
            mFacebookObserver.onUserFetched(null);
    }

    /**
     * With the client id cleared, facebookLogin refuses to start and isFacebookLoginEnabled
     * returns false.
     */
    public void disableFacebookLogin() {
        mFacebookClientId = null;
        mFacebookScope = null;
    }

    public void enableFacebookLogin(String clientId, String scope) {
        mFacebookClientId = clientId;
        mFacebookScope = scope;
    }

    public void facebookLogin(Activity activity, FacebookLoginObserver facebookLoginObserver) {

        // Only the client id is checked; a null scope still launches FBActivity, which closes at
        // once.
        if (mFacebookClientId == null) {
            CLog.e("fb login not configured");
            return;
        }
        if (activity != null && facebookLoginObserver != null) {
            // Kept for onActivityResult; a later login replaces it.
            this.mFacebookObserver = facebookLoginObserver;
            Intent intent = new Intent(activity, FBActivity.class);
            intent.putExtra(FBActivity.KEY_CLIENT_ID, mFacebookClientId);
            intent.putExtra(FBActivity.KEY_SCOPE, mFacebookScope);
            // onActivityResult matches on this request code, 15.
            activity.startActivityForResult(intent, 15);
        } else {
            CLog.e("fb login params null");
        }
    }

    public void facebookLogout() {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().removeAllCookie();
        } else {
            CookieManager.getInstance().removeAllCookies(null);
        }

        // Cookies, stored data and the in-memory token and user are all cleared.
        mSocialAccessToken = null;
        mSavedFbUser = null;
        SPManager.getInstance(mContext).deleteFbData();
    }

    public FaceBookUser getFaceBookUser() {
        // Prefers the in-memory user and otherwise falls back to the one stored through SPManager.
        if (mSavedFbUser != null) return mSavedFbUser;
        return SPManager.getInstance(mContext).getFbData();
    }

    public String getFacebookAccessToken() {
        // Lookup order is the in-memory token first, then the token inside the saved or stored
        // user.
        if (mSocialAccessToken != null)
            return mSocialAccessToken;

        FaceBookUser faceBookUser = getFaceBookUser();
        if (faceBookUser == null)
            return null;

        return faceBookUser.mAccessToken;
    }

    public String getFbClientId() {
        return mFacebookClientId;
    }

    public boolean isFacebookLoginEnabled() {
        return mFacebookClientId != null && mFacebookScope != null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with other request codes are ignored, so the host can forward every result here.
        if (requestCode == 15) {
            if (resultCode == Activity.RESULT_OK) {

                if (data == null) {
                    sendFbLoginErrorMessage();
                    return;
                }

                String token = data.getStringExtra(FBActivity.FB_ACCESS_TOKEN);
                // The token is stored before it is checked, so a null or empty token still
                // replaces the stored one.
                setFacebookAccessToken(token);

                if (TextUtils.isEmpty(token)) {
                    sendFbLoginErrorMessage();
                    return;
                }

                // Without an observer the token is kept, but no user details are fetched.
                if (mFacebookObserver != null) {
                    ApiManager.getsInstance(mContext)
                            .getFBDetails(token, mFacebookObserver, false, 2);
                }
            } else {
                sendFbLoginErrorMessage();
            }
        }
    }

    public void setFacebookAccessToken(String mSocialAccessToken) {
        setmSocialAccessToken(mSocialAccessToken);
    }

    /**
     * Sets the token on the current user, or on a new one, and saves it; if getFaceBookUser
     * returned mSavedFbUser, that object is changed too.
     */
    public void setmSocialAccessToken(String mSocialAccessToken) {
        this.mSocialAccessToken = mSocialAccessToken;

        FaceBookUser faceBookUser = getFaceBookUser();
        if (faceBookUser == null) faceBookUser = new FaceBookUser();
        faceBookUser.mAccessToken = this.mSocialAccessToken;

        SPManager.getInstance(mContext).saveFbData(faceBookUser);
    }

    /**
     * Replaces the in-memory user and stores it; getFacebookAccessToken falls back to its token
     * when no in-memory token is set.
     */
    public void updateFBId(FaceBookUser facebookUser) {
        mSavedFbUser = facebookUser;
        SPManager.getInstance(mContext).saveFbData(mSavedFbUser);
    }
}
