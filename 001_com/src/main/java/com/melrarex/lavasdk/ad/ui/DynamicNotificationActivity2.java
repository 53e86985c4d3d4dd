/*
 * Shows a server-built notification inside an activity. onCreate reads the parcelled notification
 * and its JSON payload from the launching intent, has DynamicNotificationViewBuilder turn them
 * into a NotificationLayout, and runs the layout's startup operations. It then either builds an
 * in-app card of title, text, image and video-thumbnail views in llViewContainer, or hands the
 * layout to a DynamicDialogFragment. Operations are ArgOperation lists keyed by event name, and
 * CLICK lists are run by onClick, onTouch or onButtonClicked through performDependencyOperation,
 * which can open FullScreenActivity, open a URL screen or send an analytics event. The error
 * paths, the back key and a startup VIEW all leave through finishAndLaunchNextActivity, which
 * starts the app's own launch activity.
 */
package com.melrarex.lavasdk.ad.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.fragment.app.FragmentActivity;

import com.melrarex.generalutil.ImageLoader;
import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.ViewUtil;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.analytics.AnalyticsManager;
import com.melrarex.lavasdk.builder.dynamicnotification.DynamicNotificationViewBuilder;
import com.melrarex.lavasdk.gcm.GCMAnalyticsReceiver;
import com.melrarex.lavasdk.model.dynamicnotification.ArgOperation;
import com.melrarex.lavasdk.model.dynamicnotification.DynamicNotification;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationLayout;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationView;
import com.melrarex.lavasdk.network.ImageUrlRedirectionLoader;
import com.melrarex.lavasdk.network.VolleyHelper;
import com.melrarex.lavasdk.views.LImageView;
import com.melrarex.lavasdk.views.LTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the dialog's button listener, the image-redirect listener, and the click and touch
 * listener for every view that has a CLICK operation list.
 */
public class DynamicNotificationActivity2 extends FragmentActivity implements DynamicDialogFragment.DialogButtonClickListener, ImageUrlRedirectionLoader.URLRedirectedListener, View.OnClickListener, View.OnTouchListener {

    /**
     * Parcelled notification from the intent extra; if it is still null after reading the intent,
     * onCreate ends with finishWithError.
     */
    private DynamicNotification dynamicNotification = null;
    /**
     * Parsed payload passed to the layout builder; its optional image_loading_text and
     * video_loading_text keys also fill the two loading-text fields.
     */
    private JSONObject notificationPayload = null;
    private LinearLayout llViewContainer = null;
    private RelativeLayout rlFullScreenContainer = null;
    private Handler mHandler;
    /**
     * Maps an image's original URL to the view waiting for it, so that onUrlRedirected can retry
     * or clear that view; each entry is removed once its redirect is handled.
     */
    HashMap<String, LImageView> temImageViewHashMap;
    /**
     * Full-screen loading overlay, shown while a full-screen image or video is being loaded.
     */
    RelativeLayout rlVideoImageLoadingContainer;
    VideoView videoView;
    private LTextView tvLoadingText;
    /**
     * Static, so it outlives the activity instance that Android recreates after the landscape
     * request made for full-screen video.
     */
    private static ArgOperation videoOperation;
    private LImageView imageView;

    /**
     * Both stay null unless the payload has the matching key; null means the loading layouts keep
     * the text they were inflated with.
     */
    private String videoLoadingText = null, imageLoadingText = null;

    /**
     * Milliseconds that the full-screen video's close button stays invisible before
     * ShowImageRunnable is posted to reveal it.
     */
    private long CLOSE_BUTTON_DELAY = 5000;

    /**
     * Widens the value type so the params fit trackSdkEvents; for example {"screen":"home"}
     * becomes the same pair typed as Object. A null map returns null rather than an empty map.
     */
    private Map<String, Object> convertToObjectMap(Map<String, String> map) {
        if (map == null) {
            return null;
        }
        Map<String, Object> objectMap = new HashMap<>();
        Set<String> keySet = map.keySet();
        for (String key : keySet) {
            objectMap.put(key, map.get(key));
        }
        return objectMap;
    }

    /**
     * Builds the in-app card top to bottom: a close-button row, a bold centred title capped at two
     * lines, then one entry per NotificationView in list order. An image or video entry with empty
     * data aborts the whole screen through finishAndLaunchNextActivity, and any views added so far
     * are discarded with the activity.
     */
    private void createInAppNotificationUI(NotificationLayout notificationLayout) {
        try {
            llViewContainer.setVisibility(View.VISIBLE);

            View view = getCloseButtonInContainer();
            llViewContainer.addView(view);

            LTextView lTextView = new LTextView(this);
            lTextView.setText(notificationLayout.getTitle());

            LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            // Gives a 10-unit bottom gap under the title, converted by ViewUtil.getDPFromPixels;
            // the same gap is used under every entry below.
            textParams.setMargins(0, 0, 0, ViewUtil.getDPFromPixels(this, 10));

            lTextView.setLayoutParams(textParams);
            lTextView.setTypeface(null, Typeface.BOLD);

            lTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);

            // getColor(int, Theme) exists only from API 23, so older devices fall back to the
            // deprecated single-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                lTextView.setTextColor(getResources().getColor(R.color.black, null));
            else
                lTextView.setTextColor(getResources().getColor(R.color.black));

            lTextView.setGravity(Gravity.CENTER);
            // setTextAlignment exists from API 17; gravity set above already centres the title on
            // older devices.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                lTextView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

            lTextView.setMaxLines(2);

            lTextView.setPadding(0, 0, 0, ViewUtil.getDPFromPixels(this, 7));
            llViewContainer.addView(lTextView);

            // A layout without views still shows the close row and the title.
            if (notificationLayout.getViews() != null) {
                ArrayList<NotificationView> views = notificationLayout.getViews();
                for (NotificationView notificationView : views) {
                    // getView returns null for a null, null-typed or UNKNOWN entry, and such
                    // entries are skipped.
                    View notifView = getView(notificationView);
                    if (notifView != null) {

                        RelativeLayout rl;
                        LinearLayout.LayoutParams param;
                        RelativeLayout lLoadingContainer;
                        // VideoView branch: wraps the player in a black RelativeLayout as tall as
                        // the player and lays a loading container of the same height over it.
                        if (notifView instanceof VideoView) {
                            if (TextUtils.isEmpty(notificationView.getViewData())) {
                                finishAndLaunchNextActivity();
                                return;
                            }

                            rl = new RelativeLayout(this);

                            // The container's height is copied from the player's own layout
                            // params, so the player must already have params when it arrives here.
                            param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, notifView.getLayoutParams().height);
                            param.setMargins(0, 0, 0, ViewUtil.getDPFromPixels(this, 10));

                            rl.setLayoutParams(param);
                            rl.setBackgroundColor(Color.BLACK);
                            rl.addView(notifView);
                            llViewContainer.addView(rl);

                            ((RelativeLayout.LayoutParams)notifView.getLayoutParams()).addRule(RelativeLayout.ALIGN_TOP, rl.getId());
                            ((RelativeLayout.LayoutParams)notifView.getLayoutParams()).addRule(RelativeLayout.ALIGN_BOTTOM, rl.getId());

                            lLoadingContainer = getLoadingContainerSmall(videoLoadingText, false);

                            RelativeLayout.LayoutParams paramsLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            paramsLoading.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            paramsLoading.height = notifView.getLayoutParams().height;
                            paramsLoading.addRule(RelativeLayout.CENTER_IN_PARENT);

                            lLoadingContainer.setLayoutParams(paramsLoading);

                            rl.addView(lLoadingContainer);
                            lLoadingContainer.requestLayout();

                            // The overlay is stored under the tv_loadingVideo key, so the plain
                            // tag that handleDependenciesForViews uses for click lists is not
                            // overwritten.
                            notifView.setTag(R.id.tv_loadingVideo, lLoadingContainer);
                            // A hidden entry still gets its click wiring below, but its container
                            // is collapsed and playback is never started.
                            if (notificationView.isHidden()){
                                rl.setVisibility(View.GONE);
                            }else
                                playVideo(notificationView.getViewData(),(VideoView) notifView);

                            handleDependenciesForViews(notifView,notificationView);
                        }

                        // Image branch, also used for VIDEO entries because getView returns an
                        // LImageView play icon for them. The black container takes the entry's
                        // width and height, and the loading overlay gets the same height as the
                        // image.
                        if (notifView instanceof LImageView) {

                            if(TextUtils.isEmpty(notificationView.getViewData())){
                                finishAndLaunchNextActivity();
                                return;
                            }
                            rl = new RelativeLayout(this);

                            param = new LinearLayout.LayoutParams(notificationView.getWidth(), notificationView.getHeight());
                            param.setMargins(0, 0, 0, ViewUtil.getDPFromPixels(this, 10));

                            rl.setLayoutParams(param);
                            rl.addView(notifView);
                            rl.setBackgroundColor(Color.BLACK);
                            llViewContainer.addView(rl);

                            // For a video thumbnail, the overlay's spinner and text are hidden,
                            // because only the play icon should show.
                            boolean isVideoLoading = notificationView.getViewType() == NotificationView.ViewType.VIDEO;

                            lLoadingContainer = getLoadingContainerSmall(imageLoadingText, isVideoLoading);

                            RelativeLayout.LayoutParams paramsLoading = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                            paramsLoading.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                            paramsLoading.height = notifView.getLayoutParams().height;
                            paramsLoading.addRule(RelativeLayout.CENTER_IN_PARENT);

                            lLoadingContainer.setLayoutParams(paramsLoading);

                            rl.addView(lLoadingContainer);
                            lLoadingContainer.requestLayout();

                            // Tagged under tv_loading so onUrlRedirected can find and hide this
                            // overlay once the image load ends.
                            notifView.setTag(R.id.tv_loading, lLoadingContainer);

                            // Turns a tap on the video thumbnail into an ENLARGE operation that
                            // carries the video URL. The operation is appended to the entry's
                            // CLICK list before handleDependenciesForViews stores that list as the
                            // view's tag, so the tap opens FullScreenActivity in video mode.
                            if (notificationView.getViewType() == NotificationView.ViewType.VIDEO) {
                                ArgOperation videoOperation = new ArgOperation(ArgOperation.Operation.ENLARGE.getKey());
                                videoOperation.setUrl(notificationView.getViewData());
                                videoOperation.setViewType(NotificationView.ViewType.VIDEO);
                                notificationView.addArgOperation(videoOperation, NotificationView.Operation.CLICK.getOp());
                            }
                            // Only IMAGE entries load a bitmap here; the play icon for VIDEO is
                            // already set by getView.
                            if (notificationView.isHidden()){
                                rl.setVisibility(View.GONE);
                            }else if (notificationView.getViewType() == NotificationView.ViewType.IMAGE) {
                                loadImage(notificationView.getViewData(), false, (LImageView) notifView);
                            }

                            handleDependenciesForViews(notifView,notificationView);
                        }else if (notifView instanceof LTextView){
                            llViewContainer.addView(notifView);

                            if (notificationView.isHidden()){
                                notifView.setVisibility(View.GONE);
                            }
                            handleDependenciesForViews(notifView, notificationView);
                        }
                    }
                }
            }
            // Any failure while building is caught and logged, which leaves whatever part of the
            // card was already added on screen.
            llViewContainer.requestLayout();
        } catch (Throwable e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The dialog receives the layout as a parcelable under NOTIFICATION_LAYOUT. Its button clicks
     * come back through onButtonClicked, and its dismissal goes to a
     * DynamicActivity2DismissListener that holds this activity.
     */
    private void createSweepStakesNotificationUI(NotificationLayout notificationLayout) {
        try {
            Bundle bundle = new Bundle();
            bundle.putParcelable("NOTIFICATION_LAYOUT", notificationLayout);

            DynamicDialogFragment dynamicDialogFragment = new DynamicDialogFragment();
            dynamicDialogFragment.setArguments(bundle);
            dynamicDialogFragment.setDialogButtonClickListener(this);
            dynamicDialogFragment.setDismissListener(new DynamicActivity2DismissListener(this));
            dynamicDialogFragment.show(getSupportFragmentManager(), DynamicDialogFragment.class.getSimpleName());
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Any layout type other than these two produces no UI, and the activity stays open with empty
     * containers.
     */
    private void createUI(NotificationLayout notificationLayout) {
        switch (notificationLayout.getType()) {
            case MOBILE_IN_APP_NOTIFICATION:
                createInAppNotificationUI(notificationLayout);
                break;
            case ACTION_SWEEP_STAKES:
                createSweepStakesNotificationUI(notificationLayout);
                break;
        }
    }

    /**
     * Runs every startup operation from all keys in map order, except VIEW. Only the last VIEW
     * found is kept, and it runs after all the others. Example: [ANALYTICS, VIEW] sends the event,
     * then the VIEW opens FullScreenActivity and returns false, so createUI is skipped. An
     * exception part way through is logged, and the current flag is returned.
     */
    private boolean executeStartupDependency(Map<String, ArrayList<ArgOperation>> argOperationList) {
        ArgOperation viewOperation = null;
        boolean doCreateUI = true;
        try {
            if (argOperationList != null) {
                for (String key : argOperationList.keySet()) {
                    ArrayList<ArgOperation> list = argOperationList.get(key);
                    if (list != null && list.size() > 0) {
                        for (ArgOperation argOperation : list) {
                            if (argOperation.getOperation() == ArgOperation.Operation.VIEW) {
                                viewOperation = argOperation;
                                doCreateUI = false;
                            } else {
                                performDependencyOperation(null, argOperation, true);
                            }
                        }
                    }
                }
                if (viewOperation != null)
                    performDependencyOperation(null, viewOperation, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return doCreateUI;
    }

    /**
     * finish only marks the activity to close, so the launch intent can still be started from it
     * afterwards.
     */
    final void finishAndLaunchNextActivity() {
        finish();
        launchNextActivity();
    }

    private void finishWithError(String message) {
        CLog.e("DynamicNotificationActivity finishing with error : " + message);
        finishAndLaunchNextActivity();
    }

    /**
     * Builds a top-right close icon with a 15-unit top and right margin and 15-unit padding on all
     * sides. Its click handler is a FinishActivity2OnClickListener holding this activity.
     */
    private LImageView getCloseButton(){
        LImageView closeButton = new LImageView(this);
        try {
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            int dpVal = ViewUtil.getDPFromPixels(closeButton.getContext(), 15);
            closeButtonParams.setMargins(0, dpVal, dpVal, 0);
            closeButton.setLayoutParams(closeButtonParams);
            closeButton.setPadding(dpVal, dpVal, dpVal, dpVal);
            closeButton.setImageResource(R.drawable.close);
            closeButton.setOnClickListener(new FinishActivity2OnClickListener(this));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return closeButton;
    }

    /**
     * Reuses getCloseButton for its click handler, then swaps in the small icon and replaces the
     * layout params with margin-less top-right ones. The result is wrapped in a full-width row so
     * it can sit at the top of the vertical LinearLayout.
     */
    private View getCloseButtonInContainer() {
        RelativeLayout rl = new RelativeLayout(this);
        try {
            ImageView closeButton = getCloseButton();

            int dpVal = ViewUtil.getDPFromPixels(closeButton.getContext(), 15);
            closeButton.setPadding(dpVal, dpVal, dpVal, dpVal);
            closeButton.setImageResource(R.drawable.close_small);

            rl.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            closeButton.setLayoutParams(closeButtonParams);

            rl.addView(closeButton);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return rl;
    }

    /**
     * Creates the Handler on first use if onCreate has not already set one.
     */
    private Handler getHandler() {
        if (mHandler == null)
            mHandler = new Handler();
        return mHandler;
    }

    /**
     * Inflates a fresh loading overlay for each media entry. Video thumbnails hide both the
     * spinner and the label; other entries keep the spinner and replace the label only when text
     * is non-null.
     */
    private RelativeLayout getLoadingContainerSmall(String text, boolean isVideoLoading) {

        LayoutInflater inflater = LayoutInflater.from(this);
        RelativeLayout lLoadingContainer = (RelativeLayout) inflater.inflate(R.layout.image_video_loading_layout, null);
        try {
            // This local lookup searches only the inflated overlay, not the activity's own
            // tvLoadingText field.
            LTextView tvLoadingText = lLoadingContainer.findViewById(R.id.tvLoadingText);
            ProgressBar pbProgress = lLoadingContainer.findViewById(R.id.pbProgressVideo);

            ViewUtil.setProgressBarColor(pbProgress, R.color.pink);
            if (isVideoLoading) {
                if (pbProgress != null)
                    pbProgress.setVisibility(View.GONE);

                if (tvLoadingText != null)
                    tvLoadingText.setVisibility(View.GONE);
            }else {
                if (tvLoadingText != null && text != null)
                    tvLoadingText.setText(text);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return lLoadingContainer;
    }

    /**
     * Maps a NotificationView type to a new, unattached view. TEXT and TEXT_VIEW give a centred
     * black label with clickable web links, capped at seven lines with an end ellipsis. VIDEO
     * gives a play-icon LImageView, and IMAGE gives a black LImageView sized from the entry. Null,
     * UNKNOWN or unhandled types return null.
     */
    private View getView(NotificationView notificationView) {
        View view = null;
        if (notificationView == null || notificationView.getViewType() == null || notificationView.getViewType() == NotificationView.ViewType.UNKNOWN)
            return view;
        try {
            switch (notificationView.getViewType()) {
                case TEXT:
                case TEXT_VIEW:
                    LTextView textView = new LTextView(this);
                    textView.setText(notificationView.getViewData());
                    textView.setTextColor(Color.BLACK);

                    textView.setLinksClickable(true);
                    // Linkify turns web URLs in the text into links that open on tap.
                    Linkify.addLinks(textView, Linkify.WEB_URLS);

                    LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    param1.setMargins(0, 0, 0, ViewUtil.getDPFromPixels(this, 10));

                    textView.setLayoutParams(param1);
                    // On devices below API 17 the text is centred through gravity instead of text
                    // alignment.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
                        textView.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    else
                        textView.setGravity(Gravity.CENTER_HORIZONTAL);

                    textView.setMaxLines(7);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    view = textView;
                    break;
                case VIDEO:
                    ImageView videoView = new LImageView(this);
                    RelativeLayout.LayoutParams videoParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    videoParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    videoView.setLayoutParams(videoParams);
                    // This padding is in raw pixels, not converted like the margins elsewhere.
                    videoView.setPadding(10, 10, 10, 10);
                    videoView.setImageResource(R.drawable.play);
                    return videoView;
                case IMAGE:
                    LImageView imageView = new LImageView(this);
                    imageView.setBackgroundColor(Color.BLACK);

                    // The width and height go straight into layout params, so they are pixel sizes
                    // or the MATCH_PARENT and WRAP_CONTENT constants.
                    int width = notificationView.getWidth();
                    int height = notificationView.getHeight();
                    RelativeLayout.LayoutParams param2 = new RelativeLayout.LayoutParams(width, height);
                    param2.addRule(RelativeLayout.CENTER_IN_PARENT);
                    imageView.setLayoutParams(param2);
                    view = imageView;
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return view;
    }

    /**
     * Wires only CLICK lists: the list is stored as the view's plain tag, where onClick reads it
     * back. A VideoView gets the touch listener, because onTouch filters for the end of a tap, and
     * every other view gets a click listener. Empty lists and keys for other operations are
     * ignored.
     */
    private void handleDependenciesForViews(View rl, NotificationView notificationView) {
        try {
            Map<String, ArrayList<ArgOperation>> argOperationList =  notificationView.getArgOperationList();
            if (argOperationList != null) {
                for (String key : argOperationList.keySet()) {
                    ArrayList<ArgOperation> list = argOperationList.get(key);
                    if (list != null && list.size() > 0) {
                        NotificationView.Operation operation = NotificationView.Operation.getOperationByValue(key);
                        switch (operation) {
                            // handle click events here
                            case CLICK:
                                rl.setTag(list);
                                if (rl instanceof VideoView)
                                    rl.setOnTouchListener(this);
                                else
                                    rl.setOnClickListener(this);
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
     * Checks the requested orientation, not the current one, and matches only the exact landscape
     * constant.
     */
    private boolean isLandscape() {
        return getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    }

    /**
     * Starts the activity that the launcher would open for this app's own package; a failure to
     * start it is caught and logged.
     */
    private void launchNextActivity() {
        try {
            Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries out one operation. ENLARGE and VIEW both open FullScreenActivity with the view type,
     * URL and loading texts; ENLARGE does so only when the view is an LImageView, so it does
     * nothing on the startup and dialog paths, which pass null. OPEN_URL opens FullScreenActivity
     * in TEXT mode with just the URL.
     */
    private void performDependencyOperation(View view, ArgOperation argOperation, boolean isStartup) {
        try {
            Intent intent;
            switch (argOperation.getOperation()) {
                case ENLARGE:
                    if (!(view instanceof LImageView))
                        return;

                    intent = new Intent(this, FullScreenActivity.class);
                    intent.putExtra("view_type", argOperation.getViewType().getKey());
                    intent.putExtra("url", argOperation.getUrl());
                    intent.putExtra("VIDEO_LOADING_TEXT", videoLoadingText);
                    intent.putExtra("IMAGE_LOADING_TEXT", imageLoadingText);
                    break;
                case VIEW:
                    intent = new Intent(this, FullScreenActivity.class);
                    intent.putExtra("view_type", argOperation.getViewType().getKey());
                    intent.putExtra("url", argOperation.getUrl());
                    intent.putExtra("VIDEO_LOADING_TEXT", videoLoadingText);
                    intent.putExtra("IMAGE_LOADING_TEXT", imageLoadingText);
                    // At startup or from the dialog, VIEW also closes this screen and launches the
                    // app before FullScreenActivity is started below.
                    if (isStartup)
                        finishAndLaunchNextActivity();
                    break;
                case OPEN_URL:
                    intent = new Intent(this, FullScreenActivity.class);
                    intent.putExtra("view_type", NotificationView.ViewType.TEXT.getKey());
                    intent.putExtra("url", argOperation.getUrl());
                    break;
                // Logs the event and its params, sends it through AnalyticsManager, then falls
                // into default and returns, so no activity is started for analytics.
                case ANALYTICS:
                    CLog.e("SHOW_ANALYTICS action : "+argOperation.getAction()
                            +" category : "+argOperation.getCategory()+" serverOp "+argOperation.getServerOperation());
                    if (argOperation.getParams() != null){
                        for(String key: argOperation.getParams().keySet()){
                            CLog.e("SHOW_ANALYTICS params "+key+" : "+argOperation.getParams().get(key));
                        }
                    }

                    AnalyticsManager analyticsManager = AnalyticsManager.getInstance(getApplicationContext());
                    analyticsManager.trackSdkEvents(argOperation.getCategory(),
                            argOperation.getAction(),
                            argOperation.getServerOperation(),
                            convertToObjectMap(argOperation.getParams()));
                // Operation types not handled above return before startActivity.
                default:
                    return;
            }
            startActivity(intent);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void performFullScreenViewOperation(ArgOperation argOperation) {
        try {
            if(argOperation == null || TextUtils.isEmpty(argOperation.getUrl())){
                CLog.e("Could not load Image/Video...URL not found");
                finishAndLaunchNextActivity();
                return;
            }

            switch (argOperation.getViewType()) {
                case IMAGE:

                    // The full-screen label is replaced only when the payload supplied a text.
                    if(imageLoadingText != null)
                        tvLoadingText.setText(imageLoadingText);

                    rlFullScreenContainer.setVisibility(View.VISIBLE);

                    rlVideoImageLoadingContainer.setVisibility(View.VISIBLE);

                    imageView = new LImageView(this);
                    imageView.setBackgroundColor(Color.BLACK);

                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    imageView.setLayoutParams(params);

                    rlFullScreenContainer.addView(imageView);

                    // Hides the card so only the full-screen content and its close button are
                    // visible.
                    llViewContainer.setVisibility(View.GONE);

                    View view = getCloseButton();

                    // The close button is added after the image, so it is drawn on top.
                    rlFullScreenContainer.addView(view);
                    view.requestLayout();

                    loadImage(argOperation.getUrl(), false, imageView);
                    break;
                case VIDEO:
                    if(!isLandscape()){
                        videoOperation = argOperation;
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        // This break leaves the switch, so nothing below runs until the activity
                        // is in landscape.
                        break;
                    }else{
                        if(videoLoadingText != null)
                            tvLoadingText.setText(videoLoadingText);

                        rlVideoImageLoadingContainer.setVisibility(View.VISIBLE);

                    }

                    rlFullScreenContainer.setVisibility(View.VISIBLE);
                    videoView = new VideoView(this);
                    videoView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                    videoView.setBackgroundColor(Color.BLACK);
                    rlFullScreenContainer.addView(videoView);

                    llViewContainer.setVisibility(View.GONE);

                    playVideo(argOperation.getUrl(), videoView);

                    // Cleared once playback has been set up, so the saved operation is not used a
                    // second time.
                    videoOperation = null;

                    LImageView closeButton = getCloseButton();
                    closeButton.setVisibility(View.INVISIBLE);
                    rlFullScreenContainer.addView(closeButton);

                    // The close button is added invisible and is revealed by ShowImageRunnable
                    // after CLOSE_BUTTON_DELAY, 5000 ms.
                    getHandler().postDelayed(new ShowImageRunnable(this, closeButton), CLOSE_BUTTON_DELAY);
                    break;
            }

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * An empty URL hides the player instead of playing; otherwise the URI and the prepared, error
     * and completion listeners are set, each listener holding this activity and the player.
     */
    private void playVideo(String url, VideoView videoView) {
        if(!TextUtils.isEmpty(url)) {
            videoView.setVideoURI(Uri.parse(url));
            videoView.requestFocus();
            videoView.setOnPreparedListener(new VideoPreparedListener(this, videoView));
            videoView.setOnErrorListener(new VideoErrorListener(this, videoView));
            videoView.setOnCompletionListener(new VideoCompletionListener(this, videoView));
        }else{
            videoView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the bitmap from the shared Volley ImageLoader. The listener receives the view, the
     * redirect flag and the URL that was asked for, so a redirected retry can be told apart from
     * the first try.
     */
    public void loadImage(String url, boolean onceRedirected, LImageView iv) {
        ImageLoader mImageLoader = VolleyHelper.getInstance(this).getImageLoader();
        mImageLoader.get(url, new ImageLoadListener(this, iv, onceRedirected, url));
    }

    @Override
    public void onBackPressed() {
        // The super call already finishes the activity; the extra call then opens the app's launch
        // activity.
        super.onBackPressed();
        finishAndLaunchNextActivity();
    }

    @Override
    public void onButtonClicked(NotificationView notificationView) {
        try {
            ArrayList<ArgOperation> argOperations = null;
            Map<String, ArrayList<ArgOperation>> argOperationList =  notificationView.getArgOperationList();
            if (argOperationList != null && argOperationList.size() > 0) {
                argOperations = argOperationList.get(NotificationView.Operation.CLICK.getOp());
            }
            if (argOperations != null) {
                ArgOperation viewOperation = null;
                for (ArgOperation op : argOperations) {
                    if (op.getOperation() == ArgOperation.Operation.VIEW)
                        viewOperation = op;
                    else
                        performDependencyOperation(null,op, true);
                }
                if (viewOperation != null)
                    performDependencyOperation(null,viewOperation, true);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        CLog.e("ViewClicked");
        try {
            // A view without a tag gives null and does nothing.
            ArrayList<ArgOperation> argOps = (ArrayList<ArgOperation>)v.getTag();
            if (argOps != null) {
                ArgOperation viewOperation = null;
                for (ArgOperation op : argOps) {
                    if (op.getOperation() == ArgOperation.Operation.VIEW)
                        viewOperation = op;
                    else
                        performDependencyOperation(v,op, false);
                }
                if (viewOperation != null)
                    performDependencyOperation(v,viewOperation, false);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.activity_dynamic_notification);

            llViewContainer = findViewById(R.id.llViewContainer);
            rlFullScreenContainer = findViewById(R.id.rlFullScreenContainer);
            rlVideoImageLoadingContainer = findViewById(R.id.rlVideoImageLoadingContainer);
            tvLoadingText = findViewById(R.id.tvLoadingText);
            mHandler = new Handler();

            if (!isLandscape()) {
                Intent intent = getIntent();
                if (intent != null) {
                    // Both extras are required: a missing notification, or a missing or invalid
                    // payload string, ends the screen with finishWithError.
                    dynamicNotification = intent.getParcelableExtra(GCMAnalyticsReceiver.BUNDLE_DATA_DYNAMIC_NOTIFICATION);
                    String notificationPayloadString = intent.getStringExtra(GCMAnalyticsReceiver.BUNDLE_DATA_NOTIFICATION_PAYLOAD);
                    if (notificationPayloadString != null) {
                        try {
                            notificationPayload = new JSONObject(notificationPayloadString);

                            // optString is read only when the key exists, so an absent key leaves
                            // the field null rather than setting it to an empty string.
                            if(notificationPayload.has("image_loading_text"))
                                imageLoadingText = notificationPayload.optString("image_loading_text");
                            if(notificationPayload.has("video_loading_text"))
                                videoLoadingText = notificationPayload.optString("video_loading_text");

                            if(notificationPayload.has("title"))
                                notificationPayload.optString("title");
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }
                }
                if (dynamicNotification == null) {
                    finishWithError("dynamicNotification is null");
                    return;
                }
                if (notificationPayload == null) {
                    finishWithError("notificationPayload is null");
                    return;
                }
                NotificationLayout notificationLayout = DynamicNotificationViewBuilder.buildNotificationLayout(this, dynamicNotification, notificationPayload);
                CLog.d("");
                // The UI is built only when no startup VIEW operation has taken over the screen.
                if (executeStartupDependency(notificationLayout.getArgOperationList())) {
                    createUI(notificationLayout);
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
            CLog.e("DynamicNotificationActivity Exception in onCreate");
            finish();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // As in DynamicNotificationActivity, only the end of a tap counts as a click.
        if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Returning true consumes the early events, so the gesture is still delivered and its
            // later event can trigger the click.
            return true;
        }
        onClick(v);
        // Returning false after the click lets the VideoView's own touch handling run as well.
        return false;
    }

    @Override
    public void onUrlRedirected(String redirectedUrl, String mainUrl) {
        try {
            RelativeLayout llLoadingContainer;
            if (redirectedUrl != null && temImageViewHashMap != null) {
                LImageView iv = temImageViewHashMap.get(mainUrl);
                if (iv != null)
                    loadImage(redirectedUrl, true, iv);
                else
                    rlVideoImageLoadingContainer.setVisibility(View.GONE);
            }else {
                rlVideoImageLoadingContainer.setVisibility(View.GONE);

                LImageView iv = temImageViewHashMap.get(mainUrl);
                if (iv != null) {
                    llLoadingContainer = iv.getTag(R.id.tv_loading) != null ? (RelativeLayout) iv.getTag(R.id.tv_loading):null;
                    if (llLoadingContainer != null)
                        llLoadingContainer.setVisibility(View.GONE);
                }
            }
            temImageViewHashMap.remove(mainUrl);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
