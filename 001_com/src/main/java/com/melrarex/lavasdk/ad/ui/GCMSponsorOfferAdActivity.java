/*
 * Shows a sponsor offer sent as a JSON message. onCreate decodes the intent extra into a Message,
 * wraps it in a GCMOffer and binds the views. It then asks a Yes/No question in a dialog, replays
 * a stored answer, or hands off to a profile lookup. The answer picks content 1 (yes) or content 2
 * (no), and that content's type string routes it to an image, video or web view display, each of
 * which installs its own close-button listener. A missing message or an unrecognised type ends the
 * activity. The static answer flags carry the user's choice across activity instances.
 */
package com.melrarex.lavasdk.ad.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.ViewUtil;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.model.gcmoffer.GCMOffer;
import com.melrarex.lavasdk.model.gcmoffer.Message;
import com.melrarex.lavasdk.network.ImageUrlRedirectionLoader;
import com.melrarex.lavasdk.network.VolleyHelper;
import com.melrarex.lavasdk.views.LTextView;
import com.melrarex.lavasdk.views.LVideoView;

public class GCMSponsorOfferAdActivity extends Activity implements View.OnClickListener, ImageUrlRedirectionLoader.URLRedirectedListener
{
    /**
     * Extra key, which resolves to "GCMSponsorOfferAdActivity_BUNDLE_DATA_STRING"; its value must
     * be the Message as a JSON string, which onCreate parses with Gson.
     */
    public static final String BUNDLE_DATA_STRING = GCMSponsorOfferAdActivity.class.
            getSimpleName() + "_BUNDLE_DATA_STRING";

    public enum ContentType{
        IMAGE,VIDEO,TEXT, UNKNOWN;
        /**
         * Matches by substring against the lower-case names in declaration order, and the match is
         * case-sensitive. "image/png" gives IMAGE and "text/html" gives TEXT, but "Image/png"
         * gives UNKNOWN. A value containing both "image" and "video" gives IMAGE because IMAGE is
         * tested first. Null or empty gives UNKNOWN.
         */
        public static ContentType getEnumFromString(String type){
            if(TextUtils.isEmpty(type)){
                return ContentType.UNKNOWN;
            }
            for(ContentType tempType:ContentType.values()){
                if(type.contains(tempType.name().toLowerCase())){
                    return tempType;
                }
            }
            return ContentType.UNKNOWN;
        }
    }

    /**
     * done button
     */
    View mBtnClose;

    /**
     * image view to display
     */
    ImageView mIvFull;

    /**
     * this is the video view which can be used to play whole video
     */
    LVideoView mVvAdFull;
    /**
     * Static, so the dialog answer outlives this instance; a later onCreate outside portrait reads
     * it instead of asking again, then clears it.
     */
    static boolean isAlertDialogClicked = false;
    /**
     * True when the recorded answer was Yes; it selects content 1 over content 2 both in
     * onCreate's replay and in onUrlRedirected.
     */
    static boolean isAlertYesCliked = false;
    private WebView mWebView;
    private Handler mHandler;

    /**
     * time delay after which close button should be shown to user
     */
    private long CLOSE_BUTTON_DELAY = 5000L;
    /**
     * Static, set just before portrait is requested, so the flag outlives the instance that asked
     * for the change.
     */
    private static boolean appChangedOrientation = false;


    private LTextView mTvLoadingImage,mTvLoadingVideo;
    RelativeLayout rlVideoLoadingContainer,mRlImageLoadingContainer;
    private RelativeLayout mRlImageContainer;

    boolean isImageLoaded = false;


    GCMOffer mOffer;

    @Override
    public void onClick(View view) {
        // Only the view with id iv_video_cancel finishes and relaunches; a click from any other
        // view is just logged.
        if (view.getId() == R.id.iv_video_cancel) {
            finishAndLaunchNextActivity();
        } else {
            CLog.e("Unrecognized touch");
        }
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcm_sponsor_ad);
        // Created on the main thread, so posted runnables such as the delayed close button run on
        // the UI looper.
        mHandler = new Handler();
        Message message = null;
        if (getIntent() != null && getIntent().getExtras() != null) {
            {

                // Any parse failure is printed and swallowed, leaving message null; the check
                // below turns that into an early finish.
                try {
                    message = (new Gson()).fromJson(
                            getIntent().getExtras().
                                    getString(BUNDLE_DATA_STRING)
                            , Message.class);
                    CLog.d("GCMSponsorOfferAdActivity_msg :" + getIntent().getExtras().
                            getString(BUNDLE_DATA_STRING));
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        } else {
            /**
             * we are not showing anything to user
             */
            commonErrorFinish();
            return;
        }
        /**
         * if message is null we are unable create a message here that's why finish
         */
        if (message == null) {
            commonErrorFinish();
            return;
        }else{
            mOffer = new GCMOffer();
            mOffer.setMessage(message);
        }
        // initUi must come before setUpUi and the dialog or content methods, since all of them
        // dereference the view fields it fills.
        initUi();
        setUpUi();

        // In portrait the user is asked first. Otherwise a recorded dialog answer picks the
        // content directly, and the clicked flag is cleared so a later create asks again. With no
        // answer, the profile lookup decides.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setUpSponsorOfferAlertDialog();
        } else {
            if(isAlertDialogClicked) {
                displayContentUrl(isAlertYesCliked);
                isAlertDialogClicked = false;
            }else {
                LSDK.Profile.getProfileData(new SponsorOfferProfileListener(this, message));
            }
        }

        // The loading captions keep the layout's own text when the message leaves them null.
        if(mOffer!=null && mOffer.getMessage()!=null) {
            if (mOffer.getMessage().getImageLoadingText() != null) {
                mTvLoadingImage.setText(mOffer.getMessage().getImageLoadingText());
            }

            if (mOffer.getMessage().getVideoLoadingText() != null) {
                mTvLoadingVideo.setText(mOffer.getMessage().getVideoLoadingText());
            }
        }

    }

    /**
     * Uses content 1 for Yes and content 2 for No. A slot counts only when both its url and its
     * type are non-empty; otherwise the type stays UNKNOWN and the activity finishes. Example: Yes
     * with content1Type "video/mp4" and a url plays that video. Exceptions are printed, and the
     * screen is left as it is.
     */
    final void displayContentUrl(boolean isYesCliked){
        try {
            ContentType contentType = ContentType.UNKNOWN;
            String contentTyp = "";
            if(isYesCliked) {
                if (!TextUtils.isEmpty(mOffer.getMessage().getContent1Url()) &&
                        !TextUtils.isEmpty(mOffer.getMessage().getContent1Type())) {
                    contentTyp = mOffer.getMessage().getContent1Type();
                    contentType = ContentType.getEnumFromString(contentTyp);
                }
            }else{
                if (!TextUtils.isEmpty(mOffer.getMessage().getContent2Url()) &&
                        !TextUtils.isEmpty(mOffer.getMessage().getContent2Type())) {
                    contentTyp = mOffer.getMessage().getContent2Type();
                    contentType = ContentType.getEnumFromString(contentTyp);
                }
            }
            switch (contentType) {
                case IMAGE:
                    displayImageScreen(isYesCliked,false);
                    break;
                case VIDEO:
                    displayVideoContent(isYesCliked);
                    break;
                case TEXT:
                    displayOnWebView(isYesCliked);
                    break;
                default:
                    commonErrorFinish();
                    break;
            }
        }catch(Throwable e){
            e.printStackTrace();
        }
    }
    private void commonErrorFinish(){
        CLog.e("Unable to show ad");
        finish();
    }

    /**
     * isUrlRedirected is passed through to the image listener. onUrlRedirected calls back in with
     * true after storing the resolved url. An empty url leaves the image container shown with no
     * loading overlay and no request.
     */
    private void displayImageScreen(boolean isYesCliked, boolean isUrlRedirected)
    {
        // Unlike the web and video paths, this one makes the close button visible at once.
        mBtnClose.setOnClickListener(new SponsorOfferContinueClickListener(this));
        mBtnClose.setVisibility(View.VISIBLE );
        mVvAdFull.setVisibility(View.GONE);
        rlVideoLoadingContainer.setVisibility(View.GONE);
        mWebView.setVisibility(View.GONE);
        mRlImageContainer.setVisibility(View.VISIBLE);
        String url = "";
        if(isYesCliked) {
            url =  mOffer.getMessage().getContent1Url();
        }else{
           url = mOffer.getMessage().getContent2Url();
        }
        if(!TextUtils.isEmpty(url)) {
            mRlImageLoadingContainer.setVisibility(View.VISIBLE);
            // Cleared before every request, including the repeat request made after a redirect.
            isImageLoaded = false;
            CLog.d("GCMAdActivity loading image redirected"+isUrlRedirected);
                VolleyHelper.getInstance(this).getImageLoader().get(url,
                        new SponsorOfferImageListener(this, isUrlRedirected, url));
        }
    }

    /**
     * The close button stays invisible until ShowCloseButtonRunnable runs CLOSE_BUTTON_DELAY
     * later, which is 5000 ms by default.
     */
    private void displayOnWebView(boolean isYesCliked)
    {
        mBtnClose.setVisibility(View.INVISIBLE);
        mVvAdFull.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
        mRlImageContainer.setVisibility(View.GONE);
        mBtnClose.setOnClickListener(new FinishAndLaunchClickListener(this));
        getHandler().postDelayed(new ShowCloseButtonRunnable(this), CLOSE_BUTTON_DELAY);
        String url = "";
        if(isYesCliked){
            url = mOffer.getMessage().getContent1Url();
        }else{
            url = mOffer.getMessage().getContent2Url();
        }
        if(TextUtils.isEmpty(url)){
            commonErrorFinish();
        }
        mWebView.loadUrl(url);
    }


    /**
     * Views are made invisible rather than gone, so the layout keeps their space; the video view
     * and its loading overlay are shown only once a url is set.
     */
    private void displayVideoContent(boolean isYesCliked) {
        mBtnClose.setVisibility(View.INVISIBLE);
        mVvAdFull.setVisibility(View.INVISIBLE);
        rlVideoLoadingContainer.setVisibility(View.INVISIBLE);
        mWebView.setVisibility(View.GONE);
        mRlImageContainer.setVisibility(View.GONE);
        mBtnClose.setOnClickListener(new SponsorOfferSkipClickListener(this));
        String url = "";
        if(isYesCliked){
            url = mOffer.getMessage().getContent1Url();
        }else{
           url = mOffer.getMessage().getContent2Url();
        }
        if(!TextUtils.isEmpty(url)){
            // If the url fails to parse or cannot be set on the player, the activity finishes.
            try {
                mVvAdFull.setVisibility(View.VISIBLE);
                rlVideoLoadingContainer.setVisibility(View.VISIBLE);
                Uri uri = Uri.parse(url);
                mVvAdFull.setVideoURI(uri);
            } catch (Throwable e) {
                commonErrorFinish();
                e.printStackTrace();
            }
            mVvAdFull.requestFocus();
            mVvAdFull.setCloseResource(R.drawable.close);
            mVvAdFull.setReplayResource(R.drawable.replay);
            mVvAdFull.setVideoStateListener(new SponsorOfferVideoListener(this));
        }else{
            commonErrorFinish();
        }
    }

    /**
     * finish only schedules destruction, so the launch that follows still runs from this instance.
     */
    final void finishAndLaunchNextActivity() {
        finish();
        launchNextActiviy();
    }

    /**
     * Lazily creates the handler if none exists yet; onCreate normally sets it first.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    private void initUi() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mBtnClose = findViewById(R.id.iv_cancel);
        mVvAdFull = (LVideoView) findViewById(R.id.vv_ad_fullscreen);
        mIvFull = (ImageView) findViewById(R.id.nv_ad_fullscreen);
        mTvLoadingImage = (LTextView)findViewById(R.id.tv_loading);
        mTvLoadingVideo = (LTextView)findViewById(R.id.tv_loadingVideo);
        mRlImageLoadingContainer=(RelativeLayout)findViewById(R.id.rlImageLoadingContainer);
        rlVideoLoadingContainer=(RelativeLayout)findViewById(R.id.rlVideoLoadingContainer);
        mRlImageContainer=(RelativeLayout)findViewById(R.id.rlImageContainer);
        ViewUtil.setProgressBarColor((ProgressBar)findViewById(R.id.pbProgressVideo), R.color.pink);
        ViewUtil.setProgressBarColor((ProgressBar)findViewById(R.id.pbProgress), R.color.pink);
    }

    private void launchNextActiviy() {
        // Resolves the launcher entry of the host package; getLaunchIntentForPackage returns null
        // when the package declares no launcher activity.
        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(
                getPackageName());
        startActivity(launchIntent);
    }

    private void setUpSponsorOfferAlertDialog() {
        try{
            mWebView.setVisibility(View.GONE);
            mBtnClose.setVisibility(View.GONE);
            mRlImageContainer.setVisibility(View.GONE);
            mVvAdFull.setVisibility(View.INVISIBLE);

            AlertDialog.Builder builder;
            // Picks a device-default light dialog theme by API level: the alert variant from 22,
            // the plain dialog theme from 14, and the builder's default below that.
            if (Build.VERSION.SDK_INT >= 22) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
            }else if (Build.VERSION.SDK_INT >= 14) {
                builder = new AlertDialog.Builder(this, android.R.style.Theme_DeviceDefault_Light_Dialog);
            }else{
                builder = new AlertDialog.Builder(this);
            }
            // Title and question come from the message, and the Yes/No labels are fixed; each
            // button goes to its own listener, which holds this activity.
            builder.setTitle(mOffer.getMessage().getTitle()).setMessage(mOffer.getMessage().getQuestion())
                    .setPositiveButton("Yes", new AcceptDialogClickListener(this))
                    .setNegativeButton("No", new DeclineDialogClickListener(this));

            // Create the AlertDialog
            AlertDialog alert = builder.create();
            // Touches outside the dialog are ignored, so it ends only through a button or a cancel
            // such as the back key, which SponsorOfferCancelListener handles.
            alert.setCanceledOnTouchOutside(false);
            alert.setOnCancelListener(new SponsorOfferCancelListener(this));
            alert.show();
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    /**
     * Points the close button at this activity's onClick until a display method swaps the
     * listener; a missing offer or message finishes the activity.
     */
    private void setUpUi() {
        mBtnClose.setOnClickListener(this);
        if(mOffer!=null && mOffer.getMessage()!=null){

        }else{
            commonErrorFinish();
        }
    }

    /**
     * Passes the question text and the chosen value to SponsorOptInProfileListener through a
     * profile lookup; failures are printed.
     */
    private void updateUserProfile(String optQuestion, boolean optValue){
        try {
            LSDK.Profile.getProfileData(new SponsorOptInProfileListener(this,optQuestion,optValue));
        }catch(Throwable e){
            e.printStackTrace();
        }
    }

    private void changeOrientation(){
        // Set before the request so the static flag is already true if the orientation change
        // recreates the activity.
        appChangedOrientation = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * image redirected url recieved
     * @param imageUrl
     * @param originalUrl
     */
    @Override
    public void onUrlRedirected(String imageUrl, String originalUrl) {
        if(imageUrl!=null){
            if(isAlertYesCliked){
                mOffer.getMessage().setContent1Url(imageUrl);
            }else{
                mOffer.getMessage().setContent2Url(imageUrl);
            }
            displayImageScreen(isAlertYesCliked, true);
        }else{
            /***
             * could not load image directly
             */
            mRlImageLoadingContainer.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume(){
        super.onResume();
    }

}
