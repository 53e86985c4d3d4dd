/*
 * Shows a server-driven notification screen built from the DynamicNotification and JSON payload in
 * the launching intent. onCreate reads both, has DynamicNotificationViewBuilder turn them into a
 * NotificationLayout and runs its startup ArgOperations. Unless one of those takes over, it then
 * either shows a DynamicDialogFragment or fills llViewContainer with a close button, an optional
 * title and one child per NotificationView. Each view's operation lists are stored as view tags
 * and replayed by onClick, onTouch or onButtonClicked through performDependencyOperation, which
 * opens FullScreenActivity, records analytics or finishes. handleImageLoaded, setBitmapDelayed and
 * the hide helpers resize and reveal loaded views through delayed runnables.
 */
package com.melrarex.lavasdk.ad.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentActivity;

import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.ImageLoader;
import com.melrarex.generalutil.ViewUtil;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.analytics.AnalyticsManager;
import com.melrarex.lavasdk.android.ActivityManger;
import com.melrarex.lavasdk.builder.dynamicnotification.DynamicNotificationViewBuilder;
import com.melrarex.lavasdk.gcm.GCMAnalyticsReceiver;
import com.melrarex.lavasdk.model.dynamicnotification.ArgOperation;
import com.melrarex.lavasdk.model.dynamicnotification.DynamicNotification;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationLayout;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationView;
import com.melrarex.lavasdk.network.VolleyHelper;
import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;
import com.melrarex.lavasdk.utils.imageredirection.ResizeAnimation;
import com.melrarex.lavasdk.views.LImageView;
import com.melrarex.lavasdk.views.LTextView;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click and touch listener for the views it builds and as the button listener for the
 * sweepstakes dialog, so every user action ends up in performDependencyOperation.
 */
public class DynamicNotificationActivity extends FragmentActivity  implements DynamicDialogFragment.DialogButtonClickListener ,View.OnClickListener ,View.OnTouchListener{

    /**
     * Base delay in milliseconds for the posted image runnables; handleImageLoaded multiplies it
     * by the number of images loaded so far.
     */
    private static final long IMAGE_LOAD_DELAY = 200;
    private static ArgOperation videoOperation;

    private DynamicNotification dynamicNotification = null;
    private JSONObject notificationPayload = null;
    /**
     * Column that createInAppNotificationUI fills in order: close row, title, then one wrapper or
     * view per NotificationView.
     */
    LinearLayout llViewContainer = null;
    private RelativeLayout rlFullScreenContainer = null;
    /**
     * Stays null unless the payload carries the key, because onCreate checks has() before
     * optString().
     */
    private String videoLoadingText = null;
    private String imageLoadingText = null;
    private long CLOSE_BUTTON_DELAY = 5000;

    VideoView videoView;
    RelativeLayout rlVideoImageLoadingContainer ;
    private LTextView tvLoadingText;

    /**
     * Created lazily by handleImageLoaded; reloadImageSizes compares its size with
     * totalAdImageCount.
     */
    ArrayList<RedirectionImageView> loadedRedirectionImageViews;

    /**
     * Number of non-hidden IMAGE views, counted before any view is built so that later image
     * callbacks know how many to expect.
     */
    int totalAdImageCount = 0;
    /**
     * Number of non-hidden views of any type; getView divides the text line budget by it.
     */
    private int totalAdCount = 0;
    int imageViewMinHeight = 0;
    private boolean onlyTextAdd = true;
    private Handler mHandler;

    public DynamicNotificationActivity(){
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_dynamic_notification);
            // Requests an unspecified orientation on API 26 exactly and portrait on every other
            // level.
            if(Build.VERSION.SDK_INT == Build.VERSION_CODES.O)
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
            else
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

            llViewContainer = (LinearLayout) findViewById(R.id.llViewContainer);
            rlFullScreenContainer = (RelativeLayout) findViewById(R.id.rlFullScreenContainer);
            rlVideoImageLoadingContainer = (RelativeLayout) findViewById(R.id.rlVideoImageLoadingContainer);
            tvLoadingText = (LTextView) findViewById(R.id.tvLoadingText);

            mHandler = new Handler();
            // getRequestedOrientation returns the value requested just above, not the device's
            // physical rotation.
            if (!isLandscape()) {

                String title = null;
                Intent intent = getIntent();
                if (intent != null) {
                    // The extra is a Parcelable of the SDK's own model class, so the intent needs
                    // that class loader to unmarshal it.
                    intent.setExtrasClassLoader(DynamicNotification.class.getClassLoader());
                    dynamicNotification = intent.getParcelableExtra(GCMAnalyticsReceiver.BUNDLE_DATA_DYNAMIC_NOTIFICATION);
                    String payload = intent.getStringExtra(GCMAnalyticsReceiver.BUNDLE_DATA_NOTIFICATION_PAYLOAD);

                    if(payload != null) {
                        try {
                            notificationPayload = new JSONObject(payload);
                            // has() keeps the fields null for missing keys, because optString()
                            // would return an empty string instead; a null message later leaves
                            // the layout's default loading text in place.
                            if (notificationPayload.has("image_loading_text")) {
                                imageLoadingText = notificationPayload.optString("image_loading_text");
                            }
                            if (notificationPayload.has("video_loading_text")) {
                                videoLoadingText = notificationPayload.optString("video_loading_text");
                            }
                            if (notificationPayload.has("title")) {
                                title = notificationPayload.optString("title");
                            }
                        } catch (JSONException e) {
                            // A malformed payload leaves notificationPayload null, so the check
                            // below finishes the activity with an error.
                            e.printStackTrace();
                        }
                    }
                }

                // finishWithError finishes the activity, and onCreate returns right after it so
                // the steps below do not run on missing data.
                if (dynamicNotification == null) {
                    finishWithError("dynamicNotification is null");
                    return;
                }
                if (notificationPayload == null) {
                    finishWithError("notificationPayload is null");
                    return;
                }

                TextUtils.isEmpty(title);

                // The layout bundles the view list, the title, the type chosen in createUI and the
                // startup operation map.
                NotificationLayout notificationLayout = DynamicNotificationViewBuilder.buildNotificationLayout(this, dynamicNotification, notificationPayload);
                CLog.d("");
                // The UI is built only if no startup operation is a VIEW or HIDE; otherwise that
                // operation decides what happens next.
                if (executeStartupDependency(notificationLayout.getArgOperationList())) {
                    createUI(notificationLayout);
                }
            }
        } catch (Throwable e) {
            // Any unexpected failure here only calls finish(), so unlike finishWithError it never
            // starts the app's launch activity.
            e.printStackTrace();
            CLog.e("DynamicNotificationActivity Exception in onCreate");
            finish();
        }
    }

    /**
     * Runs the layout-level operations at startup and reports whether the normal UI should still
     * be built. Every operation except VIEW and HIDE runs immediately in map order. A VIEW or HIDE
     * is held back and run last, so analytics or other side effects happen before it. Example: an
     * analytics operation plus a VIEW operation tracks the event, then runs the VIEW, and returns
     * false. A null map returns true.
     */
    private boolean executeStartupDependency(Map<String, ArrayList<ArgOperation>> argOperationMap) {
        boolean createUI = true;
        if (argOperationMap != null) {
            try {
                Set<String> keySetList = argOperationMap.keySet();
                ArgOperation viewOp = null;
                for (String key : keySetList) {
                    ArrayList<ArgOperation> argOperationArrayList = argOperationMap.get(key);
                    if (argOperationArrayList != null && argOperationArrayList.size() > 0) {
                        for (ArgOperation argOperation : argOperationArrayList) {
                            if (argOperation.getOperation() == ArgOperation.Operation.VIEW || argOperation.getOperation() == ArgOperation.Operation.HIDE) {
                                createUI = false;
                                viewOp = argOperation;
                            } else {
                                performDependencyOperation(null, argOperation, null, true);
                            }
                        }
                    }
                }
                // Only the last VIEW or HIDE found is kept, so any earlier ones in the map are
                // skipped; all are run with finishActivityFlag set.
                if (viewOp != null) {
                    performDependencyOperation(null, viewOp, null, true);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return createUI;
    }

    /**
     * Types other than the two handled here add nothing, leaving the activity with only its
     * inflated layout.
     */
    private void createUI(NotificationLayout notificationLayout) {
        switch (notificationLayout.getType()) {
            case MOBILE_IN_APP_NOTIFICATION:
                createInAppNotificationUI(notificationLayout);
                break;
            case ACTION_SWEEP_STAKES:
                createSweepStakesNotificationUI(notificationLayout);
                break;
            default:
                break;
        }
    }

    /**
     * Hands the whole layout to a DynamicDialogFragment through its arguments; button presses come
     * back through onButtonClicked, and dismissal goes to a DialogDismissFinishListener bound to
     * this activity.
     */
    private void createSweepStakesNotificationUI(NotificationLayout notificationLayout) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("NOTIFICATION_LAYOUT", notificationLayout);
            DynamicDialogFragment dynamicDialogFragment = new DynamicDialogFragment();
            dynamicDialogFragment.setArguments(bundle);
            dynamicDialogFragment.setDialogButtonClickListener(this);
            dynamicDialogFragment.setDismissListener(new DialogDismissFinishListener(this));
            dynamicDialogFragment.show(getSupportFragmentManager(), DynamicDialogFragment.class.getSimpleName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the in-app column in two passes over the views: first counting, then creating and
     * adding each view with its loading overlay and click tags. Any exception stops the build
     * where it is, leaving the views added so far.
     */
    private void createInAppNotificationUI(NotificationLayout notificationLayout) {
        try {
            // The container is made visible before children are added, so a partial build is still
            // shown if a later step throws.
            llViewContainer.setVisibility(View.VISIBLE);
            View closeLayout = getCloseButtonInContainer();
            llViewContainer.addView(closeLayout);

            String title = notificationLayout.getTitle();
            if (!TextUtils.isEmpty(title)) {
                AppCompatTextView textView = new LTextView(this);
                textView.setText(title);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                layoutParams.setMargins(0, 0, 0, ViewUtil.getDPFromPixels(this, 10));
                textView.setLayoutParams(layoutParams);
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
                int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.lsdk_push_notification_text_color, null) : getResources().getColor(R.color.lsdk_push_notification_text_color);
                textView.setTextColor(color);
                textView.setGravity(Gravity.CENTER);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                }
                textView.setMaxLines(2);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                textView.setPadding(0, 0, 0,  ViewUtil.getDPFromPixels(this, 7));

                llViewContainer.addView(textView);
            }

            if (notificationLayout.getViews() != null) {

                // Counting must finish before getView runs, because text views size their line
                // limit from totalAdCount.
                for(NotificationView notificationView : notificationLayout.getViews()){
                    if(!notificationView.isHidden()){
                        if(notificationView.getViewType() == NotificationView.ViewType.IMAGE)
                            totalAdImageCount++;
                        totalAdCount++;
                    }
                }

                // Hidden views are still built and added, only with their wrapper or view set to
                // GONE, so their tags and operations exist.
                for (NotificationView notificationView : notificationLayout.getViews()) {


                    // getView returns null for unknown types or on failure, and such entries are
                    // skipped without stopping the loop.
                    View view = getView(notificationView);

                    if (view != null) {
                        if (view instanceof VideoView) {
                            String videoUrl = notificationView.getViewData();
                            if (TextUtils.isEmpty(videoUrl)) {
                                finishAndLaunchNextActivity();
                                return;
                            }
                            RelativeLayout relativeLayout = new RelativeLayout(this);
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().height);
                            layoutParams.setMargins(0, 0, 0, ViewUtil.getDPFromPixels(this, 10));
                            relativeLayout.setLayoutParams(layoutParams);
                            relativeLayout.setBackgroundColor(Color.BLACK);
                            relativeLayout.addView(view);
                            llViewContainer.addView(relativeLayout);

                            ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, relativeLayout.getId());
                            ((RelativeLayout.LayoutParams) view.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, relativeLayout.getId());

                            RelativeLayout rlLoadingContainerSmall = getLoadingContainerSmall(videoLoadingText, false);
                            RelativeLayout.LayoutParams layoutParamsLoading = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParamsLoading.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParamsLoading.height = view.getLayoutParams().height;
                            layoutParamsLoading.addRule(RelativeLayout.CENTER_IN_PARENT);
                            rlLoadingContainerSmall.setLayoutParams(layoutParamsLoading);
                            relativeLayout.addView(rlLoadingContainerSmall);
                            rlLoadingContainerSmall.requestLayout();
                            view.setTag(R.id.tv_loadingVideo, rlLoadingContainerSmall);

                            if(notificationView.isHidden()){
                                relativeLayout.setVisibility(View.GONE);
                            } else {
                                playVideo(notificationView.getViewData(), (VideoView) view);
                            }

                            handleDependenciesForViews(view, notificationView);
                        }
                        // getView returns a RedirectionImageView for both IMAGE and VIDEO entries,
                        // so this branch serves both, telling them apart by view type.
                        if (view instanceof RedirectionImageView) {

                            String imageUrl = notificationView.getViewData();
                            // A missing URL abandons the whole screen, not just this view, and
                            // returns before later views are built.
                            if (TextUtils.isEmpty(imageUrl)) {
                                finishAndLaunchNextActivity();
                                return;
                            }
                            RelativeLayout relativeLayout = new RelativeLayout(this);
                            // The black wrapper takes the size given by the NotificationView, and
                            // the loading overlay below takes the image view's own height.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(notificationView.getWidth(), notificationView.getHeight());
                            layoutParams.setMargins(0, 0, 0, ViewUtil.getDPFromPixels(this, 10));
                            relativeLayout.setLayoutParams(layoutParams);
                            relativeLayout.addView(view);
                            relativeLayout.setBackgroundColor(Color.BLACK);
                            llViewContainer.addView(relativeLayout);
                            // For VIDEO entries the overlay is built with its progress bar and
                            // text hidden, so only the play image shows.
                            boolean isVideo = notificationView.getViewType() == NotificationView.ViewType.VIDEO;
                            RelativeLayout rlLoadingContainerSmall = getLoadingContainerSmall(notificationView.getLoadingMsg(),isVideo);
                            RelativeLayout.LayoutParams layoutParamsLoading = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParamsLoading.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParamsLoading.height = view.getLayoutParams().height;
                            layoutParamsLoading.addRule(RelativeLayout.CENTER_IN_PARENT);
                            rlLoadingContainerSmall.setLayoutParams(layoutParamsLoading);
                            relativeLayout.addView(rlLoadingContainerSmall);
                            rlLoadingContainerSmall.requestLayout();
                            // hideImageLoading reads this tag to find and hide the overlay once
                            // the image arrives.
                            view.setTag(R.id.tv_loading, rlLoadingContainerSmall);
                            // Adding the click operation before handleDependenciesForViews runs
                            // makes it part of the CLICK list that gets stored on the view, so
                            // tapping the play image dispatches an operation carrying the video
                            // URL.
                            if(notificationView.getViewType() == NotificationView.ViewType.VIDEO) {
                                ArgOperation argOperation = new ArgOperation(ArgOperation.Operation.ENLARGE.getKey());
                                argOperation.setUrl(notificationView.getViewData());
                                argOperation.setViewType(NotificationView.ViewType.VIDEO);
                                notificationView.addArgOperation(argOperation, NotificationView.Operation.CLICK.getOp());
                            }
                            // Only visible IMAGE entries start loading; hidden entries and VIDEO
                            // entries never fetch a bitmap here.
                            if(notificationView.isHidden()){
                                relativeLayout.setVisibility(View.GONE);
                            } else {
                                if(notificationView.getViewType() == NotificationView.ViewType.IMAGE) {
                                    final NotificationView notificationView1 = notificationView;
                                    final View view1 = view;
                                    // The LoadImageRunnable receives the view and its
                                    // NotificationView and runs after 500 ms.
                                    new Handler().postDelayed(new LoadImageRunnable(this, notificationView1, view1), 500);
                                }
                            }
                            handleDependenciesForViews(view, notificationView);
                        }

                        // GIF entries are shown in a WebView that loads the URL directly, with the
                        // same black wrapper and loading overlay as images.
                        if (view instanceof WebView) {
                            String gifUrl = notificationView.getViewData();
                            if (TextUtils.isEmpty(gifUrl)) {
                                finishAndLaunchNextActivity();
                                return;
                            }
                            RelativeLayout relativeLayout = new RelativeLayout(this);
                            // Unlike images, this wrapper wraps its content, so its size follows
                            // the WebView's layout params set in getView.
                            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParams.setMargins(0,0,0,ViewUtil.getDPFromPixels(this, 10));
                            relativeLayout.setLayoutParams(layoutParams);
                            relativeLayout.setBackgroundColor(Color.BLACK);
                            relativeLayout.addView(view);
                            llViewContainer.addView(relativeLayout);
                            boolean isVideo = notificationView.getViewType() == NotificationView.ViewType.VIDEO;
                            RelativeLayout rlLoadingContainerSmall = getLoadingContainerSmall(notificationView.getLoadingMsg(),isVideo);
                            RelativeLayout.LayoutParams layoutParamsLoading = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                            layoutParamsLoading.width = ViewGroup.LayoutParams.MATCH_PARENT;
                            layoutParamsLoading.height = view.getLayoutParams().height;
                            layoutParamsLoading.addRule(RelativeLayout.CENTER_IN_PARENT);
                            rlLoadingContainerSmall.setLayoutParams(layoutParamsLoading);
                            relativeLayout.addView(rlLoadingContainerSmall);
                            rlLoadingContainerSmall.requestLayout();
                            // hideGifLoading reads this tag to hide the overlay.
                            view.setTag(R.id.tv_loading, rlLoadingContainerSmall);


                            ((WebView) view).setWebViewClient(new GifLoadingWebViewClient(this,view));
                            ((WebView) view).loadUrl(notificationView.getViewData());
                            handleDependenciesForViews(view, notificationView);
                        }
                        // Text views are added straight to the column without a wrapper or loading
                        // overlay.
                        if (view instanceof LTextView) {
                            llViewContainer.addView(view);
                            if(notificationView.isHidden()){
                                view.setVisibility(View.GONE);
                            }
                            handleDependenciesForViews(view, notificationView);
                        }
                    }
                }
            }
            // One layout pass is requested after all children are added.
            llViewContainer.requestLayout();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private Handler getHandler(){
        if(mHandler == null) {
            mHandler = new Handler();
        }
        return mHandler;
    }

    /**
     * Sets the URI and the prepared, error and completion listeners; an empty URL hides the view
     * instead of playing.
     */
    private void playVideo(String videoUrl, VideoView videoView) {
        if (!TextUtils.isEmpty(videoUrl)) {
            videoView.setVideoURI(Uri.parse(videoUrl));
            videoView.requestFocus();

            videoView.setOnPreparedListener(new VideoPreparedListener2(this,videoView));

            videoView.setOnErrorListener(new VideoErrorListener2(this,videoView));
            videoView.setOnCompletionListener(new VideoCompletionListener2(this,videoView));
        } else {
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Stores a view's operation lists as tags and wires input for CLICK. The untyped tag holds the
     * operation list, and R.id.NOTIFICATION_VIEW_ID holds the NotificationView. If both CLICK and
     * SAVE_ON_DEVICE lists are present, whichever key the map yields later overwrites the untyped
     * tag. Empty or null lists are skipped, and any failure is logged and ignored.
     */
    private void handleDependenciesForViews(View view, NotificationView notificationView) {
        try {
            Map<String, ArrayList<ArgOperation>> argOperationMap = notificationView.getArgOperationList();
            if (argOperationMap != null) {
                Set<String> keySetList = argOperationMap.keySet();
                for (String key : keySetList) {
                    ArrayList<ArgOperation> argOperationArrayList = argOperationMap.get(key);
                    if (argOperationArrayList != null && argOperationArrayList.size() > 0) {
                        // Map keys are the string values of NotificationView.Operation; keys
                        // matching neither case below leave the view untouched.
                        NotificationView.Operation operation = NotificationView.Operation.getOperationByValue(key);
                        switch (operation) {
                            case CLICK:
                                view.setTag(argOperationArrayList);
                                view.setTag(R.id.NOTIFICATION_VIEW_ID, notificationView);
                                // video and web views get a touch listener instead of a click listener
                                if (view instanceof VideoView) {
                                    // A touch listener is called before the view's own touch
                                    // handling, so onTouch can turn a tap into onClick even on
                                    // views that handle touches themselves.
                                    view.setOnTouchListener(this);
                                } else if (view instanceof WebView) {
                                    view.setOnTouchListener(this);
                                } else {
                                    view.setOnClickListener(this);
                                }
                                break;
                            // Tags are stored without a listener, so these operations run only if
                            // something reads the tags.
                            case SAVE_ON_DEVICE:
                                view.setTag(argOperationArrayList);
                                view.setTag(R.id.NOTIFICATION_VIEW_ID, notificationView);
                                break;

                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an unattached view for one NotificationView with its layout params set, or null for
     * null, untyped or UNKNOWN entries.
     */
    private View getView(NotificationView notificationView) {
        if (notificationView == null || notificationView.getViewType() == null || notificationView.getViewType() == NotificationView.ViewType.UNKNOWN) {
            return null;
        }

        View retView = null;
        try {

            switch (notificationView.getViewType()) {
                case TEXT_VIEW:
                case TEXT:
                    retView = new LTextView(this);
                    ((TextView) retView).setText(notificationView.getViewData());
                    int color = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? getResources().getColor(R.color.lsdk_push_notification_text_color, null) : getResources().getColor(R.color.lsdk_push_notification_text_color);
                    ((TextView) retView).setTextColor(color);
                    ((TextView) retView).setLinksClickable(true);
                    Linkify.addLinks(((TextView) retView), Linkify.WEB_URLS);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, 0, 0, ViewUtil.getDPFromPixels(this, 10));
                    retView.setLayoutParams(layoutParams);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                        ((TextView) retView).setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    } else {
                        ((TextView) retView).setGravity(Gravity.CENTER_HORIZONTAL);
                    }
                    // Text views share a budget of 21 lines among all visible views: with 3
                    // visible views each text gets 21 / 3 = 7 lines, and with 4 views it gets 5
                    // lines after integer division.
                    int totalLine = 21 / totalAdCount;
                    ((TextView) retView).setMaxLines(totalLine);
                    ((TextView) retView).setEllipsize(TextUtils.TruncateAt.END);

                    break;
                // The image view is centered in its RelativeLayout wrapper at the server-given
                // size; the bitmap is loaded later.
                case IMAGE:

                    retView = new RedirectionImageView(this);
                    retView.setBackgroundColor(Color.BLACK);
                    int fixedHeight = notificationView.getHeight();
                    int fixedWidth = notificationView.getWidth();
                    RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(fixedWidth, fixedHeight);
                    layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);

                    retView.setLayoutParams(layoutParams2);
                    break;

                // Overview mode with a wide viewport makes the WebView scale the loaded page to
                // fit its width, and the transparent background lets the black wrapper show
                // through.
                case GIF:

                    retView = new WebView(this);
                    fixedWidth = notificationView.getWidth();
                    fixedHeight = notificationView.getHeight();
                    retView.setBackgroundColor(Color.TRANSPARENT);
                    ((WebView) retView).getSettings().setLoadWithOverviewMode(true);
                    ((WebView) retView).getSettings().setUseWideViewPort(true);
                    ((WebView) retView).setVerticalScrollBarEnabled(false);
                    RelativeLayout.LayoutParams layoutParams3 = new RelativeLayout.LayoutParams(fixedWidth, fixedHeight);
                    layoutParams3.addRule(RelativeLayout.CENTER_IN_PARENT);
                    ((WebView) retView).setLayoutParams(layoutParams3);

                    break;

                // A video is shown as a padded play icon in an image view; the actual playback
                // happens in whatever a click operation opens.
                case VIDEO:

                    retView = new RedirectionImageView(this);
                    layoutParams2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    retView.setLayoutParams(layoutParams2);
                    retView.setPadding(10,10,10,10);
                    ((ImageView) retView).setImageResource(R.drawable.play);
                    return retView;
            }
        } catch (Throwable e) {
            // Any failure while building yields null, which the caller skips.
            e.printStackTrace();
            retView = null;
        }
        return retView;
    }


    /**
     * Compares only the requested orientation, which onCreate sets before calling this.
     */
    private boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Runs the CLICK operations of a dialog button with finishActivityFlag set. As in onClick, a
     * VIEW operation is held back until the others have run, and only the last one is kept. HIDE
     * is not held back here and runs in list order.
     */
    @Override
    public void onButtonClicked(NotificationView view) {
        try {
            ArrayList<ArgOperation> argOperationArrayList = null;
            Map<String, ArrayList<ArgOperation>> argOperationMap = view.getArgOperationList();
            if (argOperationMap != null && argOperationMap.size() > 0) {
                argOperationArrayList = argOperationMap.get(NotificationView.Operation.CLICK.getOp());
            }

            if (argOperationArrayList != null) {
                ArgOperation viewOp = null;
                for (ArgOperation argOperation : argOperationArrayList) {
                    if (argOperation.getOperation() == ArgOperation.Operation.VIEW) {
                        viewOp = argOperation;
                    } else {
                        performDependencyOperation(null, argOperation, view, true);
                    }
                }
                if (viewOp != null) {
                    performDependencyOperation(null, viewOp, view, true);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Replays the CLICK or SAVE_ON_DEVICE list stored in the view's untyped tag, running every
     * non-VIEW operation first and the last VIEW operation at the end. The NotificationView tag,
     * if present, supplies the video loading message for full-screen launches. Views with no
     * tagged list do nothing.
     */
    @Override
    public void onClick(View view) {
        CLog.d("ViewClicked");
        try {
            NotificationView notificationView = null;
            if(view.getTag(R.id.NOTIFICATION_VIEW_ID) instanceof NotificationView) {
                notificationView = (NotificationView) view.getTag(R.id.NOTIFICATION_VIEW_ID);
            }
            // The cast assumes the untyped tag is either null or the list
            // handleDependenciesForViews stored there.
            ArrayList<ArgOperation> argOperationArrayList = (ArrayList<ArgOperation>) view.getTag();
            if (argOperationArrayList != null) {
                ArgOperation viewOp = null;
                for (ArgOperation argOperation : argOperationArrayList) {
                    if (argOperation.getOperation() == ArgOperation.Operation.VIEW) {
                        viewOp = argOperation;
                    } else {
                        performDependencyOperation(view, argOperation, notificationView, false);
                    }
                }
                if (viewOp != null) {
                    performDependencyOperation(view, viewOp, notificationView, false);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Executes one ArgOperation. The view argument is not read, and finishActivityFlag matters
     * only in the branch that can close this screen first. Exceptions, including a null view type,
     * are logged and swallowed.
     */
    private void performDependencyOperation(View view, ArgOperation argOperation, NotificationView notificationView, boolean finishActivityFlag) {
        try {
            // Cases are matched on ordinal(), the constant's position in ArgOperation.Operation,
            // so reordering that enum changes which branch runs; positions without a case do
            // nothing.
            switch (argOperation.getOperation().ordinal()) {
                // Opens FullScreenActivity in save mode with the view type, URL, both loading
                // texts and the SAVE_ON_DRIVE list from the NotificationView, which is null when
                // no view is passed.
                case 5: {
                    Intent saveOnDeviceIntent = new Intent(this, FullScreenActivity.class);
                    saveOnDeviceIntent.putExtra("view_type", argOperation.getViewType().getKey());
                    saveOnDeviceIntent.putExtra("url", argOperation.getUrl());
                    saveOnDeviceIntent.putExtra("SAVE_ON_DRIVE", true);
                    saveOnDeviceIntent.putParcelableArrayListExtra("ARG_OPERATION_LIST",getArgOperationForSaveOnDevice(notificationView));
                    saveOnDeviceIntent.putExtra("VIDEO_LOADING_TEXT", notificationView != null ? notificationView.getLoadingMsg() : null);
                    String loadingText = argOperation.getLoadingMsg();
                    saveOnDeviceIntent.putExtra("IMAGE_LOADING_TEXT", loadingText);
                    startActivity(saveOnDeviceIntent);
                    break;
                }
                // Opens FullScreenActivity with the view type, URL and loading texts, optionally
                // finishing this screen first.
                case 3: {
                    Intent fullScreenIntent = new Intent(this, FullScreenActivity.class);
                    fullScreenIntent.putExtra("view_type", argOperation.getViewType().getKey());
                    fullScreenIntent.putExtra("url", argOperation.getUrl());
                    fullScreenIntent.putExtra("VIDEO_LOADING_TEXT", (notificationView != null ? notificationView.getLoadingMsg() : null));
                    fullScreenIntent.putExtra("IMAGE_LOADING_TEXT", argOperation.getLoadingMsg());
                    // finish() only schedules the end of this activity, so startActivity below
                    // still runs; if the app is not launched yet, its launch activity is started
                    // before the full-screen one.
                    if (finishActivityFlag) {
                        finishAndLaunchNextActivity();
                    }
                    startActivity(fullScreenIntent);
                    break;
                }
                // Same launch as the branch above, without ever finishing this screen.
                case 1: {
                    Intent fullScreenIntent = new Intent(this, FullScreenActivity.class);
                    fullScreenIntent.putExtra("view_type", argOperation.getViewType().getKey());
                    fullScreenIntent.putExtra("url", argOperation.getUrl());
                    fullScreenIntent.putExtra("VIDEO_LOADING_TEXT", (notificationView != null ? notificationView.getLoadingMsg() : null));
                    String loadingText = argOperation.getLoadingMsg();
                    fullScreenIntent.putExtra("IMAGE_LOADING_TEXT", loadingText);
                    startActivity(fullScreenIntent);
                    break;
                }
                // Logs the category, action, server operation and each parameter, then passes them
                // to AnalyticsManager with the parameters converted by
                // DynamicNotificationViewBuilder.convertToObjectMap.
                case 4:
                    CLog.d("SHOW_ANALYTICS action : " + argOperation.getAction() + " category : " + argOperation.getCategory() + " serverOp "+ argOperation.getServerOperation());
                    if(argOperation.getParams() != null) {
                        Set<String> keys = argOperation.getParams().keySet();
                        for (String key : keys) {
                            CLog.d("SHOW_ANALYTICS params " + key + " : " + argOperation.getParams().get(key));
                        }
                    }
                    AnalyticsManager.getInstance(getApplicationContext()).trackSdkEvents(argOperation.getCategory(),argOperation.getAction(),argOperation.getServerOperation(),DynamicNotificationViewBuilder.convertToObjectMap(argOperation.getParams()));
                    break;
                // Opens FullScreenActivity as a TEXT view with only the URL, with no loading
                // texts.
                case 0: {
                    Intent attachedAdIntent = new Intent(this, FullScreenActivity.class);
                    attachedAdIntent.putExtra("view_type", NotificationView.ViewType.TEXT.getKey());
                    attachedAdIntent.putExtra("url",argOperation.getUrl());
                    startActivity(attachedAdIntent);
                    break;
                }
                // Plain finish(), which unlike finishAndLaunchNextActivity never starts the launch
                // activity.
                case 6:
                    finish();
                    break;

            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the list under the SAVE_ON_DRIVE key in the view's own operation map; returns null
     * when the view, its map or that entry is missing.
     */
    private ArrayList<ArgOperation> getArgOperationForSaveOnDevice(NotificationView notificationView) {
        if(notificationView == null)
            return null;
        if(notificationView.getArgOperationList() == null)
            return null;
        ArrayList<ArgOperation> argOperationslist = notificationView.getArgOperationList().get(ArgOperation.Operation.SAVE_ON_DRIVE.getKey());
        return argOperationslist;
    }

    /**
     * Logs the reason, then closes the screen the same way as a user-driven exit.
     */
    private void finishWithError(String error){
        CLog.e("DynamicNotificationActivity finishing with error : "+ error);
        finishAndLaunchNextActivity();
    }
    /**
     * Finishes and, while ActivityManger reports the app as not yet launched, starts the app's
     * launch activity so that closing the notification does not leave the user with nothing open.
     */
    final void finishAndLaunchNextActivity() {
        finish();
        if(!ActivityManger.getInstnace().isAppLaunched())
            launchNextActivity();
    }

    /**
     * Asks the package manager for this package's launch intent; any failure in getting or
     * starting it is caught and logged.
     */
    private void launchNextActivity() {
        try {
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(launchIntent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Wraps the close button in a full-width row so it sits at the top right of the column.
     */
    private View getCloseButtonInContainer() {
        RelativeLayout relativeLayout = new RelativeLayout(this);
        try {
            LImageView imageView = getCloseButton();
            // The padding, image and layout params set in getCloseButton are replaced here; only
            // its click listener and view instance are kept.
            int padding = ViewUtil.getDPFromPixels(imageView.getContext(), 15);
            imageView.setPadding(padding,padding,padding,padding);
            imageView.setImageResource(R.drawable.close_small);
            relativeLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            imageView.setLayoutParams(params);
            relativeLayout.addView(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return relativeLayout;
    }
    /**
     * Builds the close image with a FinishOnClickListener2 bound to this activity;
     * getCloseButtonInContainer then restyles it.
     */
    private LImageView getCloseButton() {
        LImageView imageView = new LImageView(this);
        try {

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            int margin = ViewUtil.getDPFromPixels(imageView.getContext(), 15);
            params.setMargins(0, margin, margin, 0);
            imageView.setLayoutParams(params);
            imageView.setPadding(margin, margin, margin, margin);
            imageView.setImageResource(R.drawable.close);
            imageView.setOnClickListener(new FinishOnClickListener2(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return imageView;
    }



    /**
     * super.onBackPressed() already finishes the activity; the extra call adds the launch-activity
     * start when the app is not running.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finishAndLaunchNextActivity();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // DOWN, MOVE and CANCEL are consumed so the video or web view does not act on them. Any
        // other action, including UP, counts as a click, and false is returned.
        if(event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_CANCEL){
            return true;
        }
        onClick(view);
        return false;
    }


    /**
     * Inflates a fresh overlay for one view, with the shared progress bar tint applied. For video
     * entries both the spinner and text are hidden; otherwise a non-null message replaces the
     * layout's text. Failures after inflation are logged, and the overlay is returned as far as it
     * was set up.
     */
    private RelativeLayout getLoadingContainerSmall(String msg, boolean isLoadingForVideo){
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflating with a null parent means the XML root's layout params are dropped, which is
        // why every caller sets its own params before adding the overlay.
        RelativeLayout rlLoadingContainerSmall = (RelativeLayout)inflater.inflate(R.layout.image_video_loading_layout, null);
        try {
            LTextView tvLoadingText = (LTextView) rlLoadingContainerSmall.findViewById(R.id.tvLoadingText);
            ProgressBar pbProgressVideo = (ProgressBar)rlLoadingContainerSmall.findViewById(R.id.pbProgressVideo);
            ViewUtil.setProgressBarColor(pbProgressVideo,R.color.pink);
            if(isLoadingForVideo){
                if(pbProgressVideo != null) {
                    pbProgressVideo.setVisibility(View.GONE);
                }
                if(tvLoadingText != null) {
                    tvLoadingText.setVisibility(View.GONE);
                }
            } else {
                if(tvLoadingText != null && msg != null) {
                    tvLoadingText.setText(msg);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rlLoadingContainerSmall;
    }

    /**
     * Posts a HideImageLoadingRunnable on the full-screen loading container, then hides this
     * image's own overlay found through the R.id.tv_loading tag; posting keeps the view changes on
     * the UI thread.
     */
    final void hideImageLoading(RedirectionImageView imageView){
        rlVideoImageLoadingContainer.post(new HideImageLoadingRunnable(this));
        RelativeLayout rlLoadingContainerSmall = (RelativeLayout)imageView.getTag(R.id.tv_loading);
        if(rlLoadingContainerSmall != null){
            rlLoadingContainerSmall.post(new HideLayoutRunnable(this,rlLoadingContainerSmall));
        }
    }

    /**
     * Same as hideImageLoading for GIF WebViews, using the WebView's R.id.tv_loading tag and a
     * HideImageContainerRunnable for the full-screen container.
     */
    final void hideGifLoading(WebView imageView){
        rlVideoImageLoadingContainer.post(new HideImageContainerRunnable(this));
        RelativeLayout rlLoadingContainerSmall = (RelativeLayout)imageView.getTag(R.id.tv_loading);
        if(rlLoadingContainerSmall != null){
            rlLoadingContainerSmall.post(new HideLayoutTaskRunnable(this,rlLoadingContainerSmall));
        }
    }

    /**
     * Posts ImageLayoutAdjustRunnable after 200 ms only once the loaded list has as many entries
     * as expected images; while the list is null nothing is posted.
     */
    final void reloadImageSizes() {
        if(loadedRedirectionImageViews != null && loadedRedirectionImageViews.size() == totalAdImageCount ) {
            new Handler().postDelayed(new ImageLayoutAdjustRunnable(this),IMAGE_LOAD_DELAY);
        }
    }

    /**
     * Counts image callbacks for this activity instance and is never reset, so each later image
     * waits longer.
     */
    private int imagesLoaded = 0;
    /**
     * Chooses a portrait or landscape sizing runnable for a freshly loaded image and posts it with
     * a staggered delay. Synchronized, so concurrent callbacks get distinct counter values and a
     * single list.
     */
    final synchronized void handleImageLoaded(final RedirectionImageView imageView,final Bitmap response){
        imagesLoaded++;
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight = dm.heightPixels;

        // The list exists only when more than one image is expected, so with a single image
        // reloadImageSizes never posts anything.
        if (totalAdImageCount > 1 && loadedRedirectionImageViews == null) {
            loadedRedirectionImageViews = new ArrayList<>();
        }

        int bitmapWidth = imageView.getBitmapWidth();
        int bitmapHeight = imageView.getBitmapHeight();
        boolean isPortrait = false;

        // Portrait means strictly taller than wide; a square bitmap such as 400 by 400 goes to the
        // landscape path.
        if (bitmapHeight > bitmapWidth) {
            isPortrait = true;
        }

        if(isPortrait){
            // Delay is 200 ms times the images loaded so far: the first image waits 200 ms, the
            // third 600 ms, so resizes run one after another instead of all at once.
            llViewContainer.postDelayed(new ImageSizingRunnable(this,imageView,screenHeight,bitmapHeight,response),IMAGE_LOAD_DELAY * imagesLoaded);
        } else {
            llViewContainer.postDelayed(new ImageLayoutRunnable(this,imageView,screenHeight,bitmapWidth,bitmapHeight,response),IMAGE_LOAD_DELAY * imagesLoaded);
        }
    }
    /**
     * Runs a ResizeAnimation on the target for a fixed 100 ms; the duration argument is passed to
     * setParams together with the target height, not to setDuration.
     */
    final synchronized void animateViewChange(final View target,
                                                     final int targetHeight, final int duration) {

        ResizeAnimation widthAnimation = new ResizeAnimation(target);
        widthAnimation.setDuration(100);
        widthAnimation.setParams(duration, targetHeight);
        target.startAnimation(widthAnimation);
    }

    /**
     * Fetches the URL through the shared VolleyHelper image loader, with an
     * ImageLoadResultListener bound to this activity and view; setSetBitmap(false) is called
     * before the load starts. The isAdded argument is not read.
     */
    public void loadImage(final String url, final boolean isAdded, final RedirectionImageView imageView) {
        ImageLoader imageLoader = VolleyHelper.getInstance(DynamicNotificationActivity.this).getImageLoader();
        imageView.setSetBitmap(false);
        imageView.loadUrl(url,imageLoader,new ImageLoadResultListener(this,imageView));
    }

    /**
     * Lets the image's wrapper wrap its content and posts ImageBitmapRunnable with the bitmap and
     * size after 200 ms. The image's parent must be a RelativeLayout, as the wrappers built in
     * createInAppNotificationUI are, or the cast throws.
     */
    final void setBitmapDelayed(RedirectionImageView imageView,Bitmap response,int width,int height) {
        RelativeLayout rl = (RelativeLayout) imageView.getParent();
        rl.getLayoutParams().height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        imageView.postDelayed(new ImageBitmapRunnable(this,imageView,response,width,height),IMAGE_LOAD_DELAY);
    }



}
