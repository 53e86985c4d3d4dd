/*
 * Shows a push-message ad built from a JSON string extra that Gson decodes into a Message. When
 * the message has a video URL it plays the video first; otherwise it shows a portrait card with
 * title, description and image. The static appChangedOrientation flag links two onCreate passes:
 * the first pass sets it and requests portrait, and a later onCreate, such as after an orientation
 * change recreates the activity, sees it set, builds the image card and clears it. A missing
 * bundle or undecodable JSON ends the activity through commonErrorFinish.
 */
package com.melrarex.lavasdk.ad.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.ImageLoader;
import com.melrarex.generalutil.ViewUtil;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.model.gcmoffer.GCMOffer;
import com.melrarex.lavasdk.model.gcmoffer.Message;
import com.melrarex.lavasdk.network.ImageUrlRedirectionLoader;
import com.melrarex.lavasdk.network.VolleyHelper;
import com.melrarex.lavasdk.views.LRectangularNetworkImageView;
import com.melrarex.lavasdk.views.LTextView;
import com.melrarex.lavasdk.views.LVideoView;

public class GCMAdActivity extends Activity implements ImageUrlRedirectionLoader.URLRedirectedListener {

    /**
     * Resolves to "GCMAdActivity_BUNDLE_DATA_STRING".
     */
    public static final String BUNDLE_DATA_STRING = GCMAdActivity.class.getSimpleName() + "_BUNDLE_DATA_STRING";

    private GCMOffer mOffer;

    /**
     * Set to true in onCreate once a message decodes. Because it is static, it is shared across
     * the whole process.
     */
    public static boolean isAdShown = false;
    private RelativeLayout mRlRootContainer;
    private LinearLayout mRlTitleContainer;
    private RelativeLayout mRlImageContainer;
    private LTextView mTvHeader;
    private LTextView mTvSubHeader;
    private View mBtnImageClose;
    private LTextView mTvLoadingImage;
    private LTextView mTvLoadingVideo;
    private WebView mWebView;

    /**
     * Package-visible so that the listener classes in this package can reach these views.
     */
    LVideoView mVvAdFull;
    LRectangularNetworkImageView mIvSmall;
    RelativeLayout mRlImageLoadingContainer;
    RelativeLayout rlVideoLoadingContainer;

    private Handler mHandler;
    /**
     * Static so that it survives into the next instance's onCreate after an orientation request.
     */
    private static boolean appChangedOrientation = false;

    /**
     * Cleared before each image request is sent.
     */
    boolean isImageLoaded = false;

    /**
     * Creates the Handler lazily, though onCreate already assigns one directly.
     */
    private Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gcm_ad);
        mHandler = new Handler();
        Bundle bundle = null;
        // The assignment inside the condition captures the extras, so bundle is non-null within
        // this branch.
        if (getIntent() != null && (bundle = getIntent().getExtras()) != null) {
            Message message = null;
            try {
                // A null extra makes Gson return null, and malformed JSON throws an exception that
                // is caught here; both cases reach commonErrorFinish.
                message = new Gson().fromJson(bundle.getString(BUNDLE_DATA_STRING), Message.class);
                CLog.d("GCMAdActivity_msg :" + bundle.getString(BUNDLE_DATA_STRING));
            } catch (Throwable e) {
                e.printStackTrace();
            }

            if (message == null) {
                commonErrorFinish();
                return;
            }

            mOffer = new GCMOffer();
            mOffer.setMessage(message);

            initUi();
            // First pass: with a video URL the video is set up; without one the flag is set and
            // portrait is requested, so the card is built on the next pass.
            if (!appChangedOrientation) {
                if (!TextUtils.isEmpty(mOffer.getMessage().getVideoUrl())) {
                    setUpUi();
                } else {
                    appChangedOrientation = true;
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            } else {
                // This local shadows the field, and its false is passed as the isRedirected
                // argument.
                boolean isImageLoaded = false;
                normalAdVideoPlayErrorUI(isImageLoaded);
                appChangedOrientation = false;
            }

            GCMAdActivity.isAdShown = true;

            // mOffer is always set by this point; the checks only guard getMessage.
            if (mOffer != null && mOffer.getMessage() != null) {
                if (mOffer.getMessage().getImageLoadingText() != null) {
                    mTvLoadingImage.setText(mOffer.getMessage().getImageLoadingText());
                }
                if (mOffer.getMessage().getVideoLoadingText() != null) {
                    mTvLoadingVideo.setText(mOffer.getMessage().getVideoLoadingText());
                }
            }
        } else {
            commonErrorFinish();
        }
    }


    /**
     * Binds the views and tints both progress spinners pink; onCreate calls it before any UI
     * setup.
     */
    private void initUi() {
        mWebView = (WebView) findViewById(R.id.web_view);
        mRlRootContainer = (RelativeLayout) findViewById(R.id.rl_root_container);
        mRlTitleContainer = (LinearLayout) findViewById(R.id.rl_title_image_description_container);

        mBtnImageClose = (View) findViewById(R.id.iv_image_cancel);
        mTvLoadingImage = (LTextView) findViewById(R.id.tv_loading);
        mTvLoadingVideo = (LTextView) findViewById(R.id.tv_loadingVideo);
        mTvHeader = (LTextView) findViewById(R.id.tv_header);
        mTvSubHeader = (LTextView) findViewById(R.id.tv_sub_header);

        mVvAdFull = (LVideoView) findViewById(R.id.vv_ad_fullscreen);
        mIvSmall = (LRectangularNetworkImageView) findViewById(R.id.nv_ad_small);
        mRlImageLoadingContainer = (RelativeLayout) findViewById(R.id.rlImageLoadingContainer);
        rlVideoLoadingContainer = (RelativeLayout) findViewById(R.id.rlVideoLoadingContainer);
        mRlImageContainer = (RelativeLayout) findViewById(R.id.rlImageContainer);
        ProgressBar pb = (ProgressBar) findViewById(R.id.pbProgressVideo);
        int colorId = R.color.pink;
        ViewUtil.setProgressBarColor(pb, colorId);

        pb = (ProgressBar) findViewById(R.id.pbProgress);
        colorId = R.color.pink;
        ViewUtil.setProgressBarColor(pb, colorId);
    }


    /**
     * finish only schedules the close, so the app's launch intent is still started from this
     * activity. When no launch intent exists, the startActivity failure is caught and logged.
     */
    final void finishAndLaunchNextActivity() {
        try {
            finish();
            launchNextActiviy();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void launchNextActiviy() {
        try {
            Intent intent;
            intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private long CLOSE_BUTTON_DELAY = 5000;

    /**
     * An empty video URL leaves the screen untouched. Otherwise the video view and its overlay are
     * shown. If setting the URI throws, normalAdVideoPlayError requests portrait, and the focus
     * and listener setup below still run.
     */
    private void setUpNormalAd() {

        {
            {
                String videoDataFromServer = mOffer.getMessage().getVideoUrl();
                String url = videoDataFromServer;
                if (TextUtils.isEmpty(url)) {
                } else {
                    try {
                        mVvAdFull.setVisibility(View.VISIBLE);
                        rlVideoLoadingContainer.setVisibility(View.VISIBLE);
                        Uri video = Uri.parse(url);
                        mVvAdFull.setVideoURI(video);
                    } catch (Throwable e) {
                        normalAdVideoPlayError();
                        e.printStackTrace();
                    }
                    mVvAdFull.requestFocus();
                    mVvAdFull.setCloseResource(R.drawable.close);
                    mVvAdFull.setReplayResource(R.drawable.replay);
                    mVvAdFull.setVideoStateListener(new VideoStateHandler(this));

                }
            }
        }

    }

    final void normalAdVideoPlayError() {

        // The flag is set before the orientation request so that an onCreate on the recreated
        // activity takes the image-card branch.
        appChangedOrientation = true;
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    private String TAG = "";

    /**
     * Builds the image card: the header and subheader appear only when their text is non-empty.
     * The image request gets GCMAdImageLoadListener with the isRedirected value and the URL.
     */
    private void normalAdVideoPlayErrorUI(boolean isRedirected) {
        mBtnImageClose.setOnClickListener(new CloseClickListener(this));

        mRlTitleContainer.setVisibility(View.VISIBLE);

        {
            {
                mBtnImageClose.setVisibility(View.VISIBLE);
            }
        }

        {
            String msgData = mOffer.getMessage().getTitle();
            if (!TextUtils.isEmpty(msgData)) {
                mTvHeader.setVisibility(View.VISIBLE);
                mTvHeader.setText(msgData);
            }
        }

        {
            String msgData = mOffer.getMessage().getDescription();
            if (!TextUtils.isEmpty(msgData)) {
                mTvSubHeader.setVisibility(View.VISIBLE);
                mTvSubHeader.setText(msgData);
            }
        }

        String imageData = mOffer.getMessage().getImageUrl();
        if (!TextUtils.isEmpty(imageData)) {

            mRlImageContainer.setVisibility(View.VISIBLE);
            isImageLoaded = false;

            String url = imageData;
            CLog.d("GCMAdActivity loading image redirected" + isRedirected);
            ImageLoader imageLoader = VolleyHelper.getInstance(this).getImageLoader();
            imageLoader.get(url, new GCMAdImageLoadListener(this, isRedirected, url));
        }
    }

    /**
     * Logs an error and closes the activity; used when there is no bundle or no decodable message.
     */
    private void commonErrorFinish() {
        CLog.e("Unable to show ad");
        finish();
    }

    /**
     * Falls back to commonErrorFinish when the offer or its message is missing; otherwise sets up
     * the video ad.
     */
    private void setUpUi() {
        if (this.mOffer == null || mOffer.getMessage() == null) {
            commonErrorFinish();
        } else {
            setUpNormalAd();
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // While landscape is the requested orientation, back switches to the portrait image card
        // instead of closing; in any other orientation back behaves as usual.
        if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            normalAdVideoPlayError();
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onUrlRedirected(String redirectedUrl, String originalUrl) {
        // Stores the resolved URL in the message, then rebuilds the card with isRedirected true.
        // Null only hides the image loading overlay.
        if(redirectedUrl != null) {
            mOffer.getMessage().setImageUrl(redirectedUrl);
            normalAdVideoPlayErrorUI(true);
        } else {
            mRlImageLoadingContainer.setVisibility(View.GONE);
        }
    }
}
