/*
 * Shows one piece of content full screen, chosen by the view-type and URL extras of the launching
 * intent. An image goes to a redirect-aware image view, a GIF to a WebView and a video to the
 * custom video view, while text links are opened in a Chrome Custom Tab and the activity then
 * finishes. onCreate reads the extras, closes at once when the URL or the type is empty, binds the
 * views and passes control to loadView. The saved video position lives in the package-visible seek
 * field, which onPause fills and onResume and FullScreenVideoListener read and reset. A granted
 * write permission saves the held bitmap on a background task and replays the ArgOperation entries
 * passed in the intent.
 */
package com.melrarex.lavasdk.ad.ui;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.fragment.app.FragmentActivity;

import com.melrarex.generalutil.CLog;
import com.melrarex.generalutil.ImageLoader;
import com.melrarex.generalutil.ViewUtil;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.analytics.AnalyticsManager;
import com.melrarex.lavasdk.builder.dynamicnotification.DynamicNotificationViewBuilder;
import com.melrarex.lavasdk.model.dynamicnotification.ArgOperation;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationView;
import com.melrarex.lavasdk.network.ImageUrlRedirectionLoader;
import com.melrarex.lavasdk.network.VolleyHelper;
import com.melrarex.lavasdk.utils.imageredirection.RedirectionImageView;
import com.melrarex.lavasdk.views.LImageView;
import com.melrarex.lavasdk.views.LTextView;
import com.melrarex.lavasdk.views.LVideoView;

import java.util.ArrayList;

public class FullScreenActivity extends FragmentActivity implements ImageUrlRedirectionLoader.URLRedirectedListener{

    /**
     * Intent extra keys: callers store values under them, and onCreate and showLoadingText read
     * them back.
     */
    public static final String SAVE_ON_DRIVE = "SAVE_ON_DRIVE";
    public static final String VIEW_TYPE = "view_type";
    public static final String URL = "url";

    /**
     * Keys for optional loading-text extras; when one is absent or null, showLoadingText leaves
     * the layout's own text in place.
     */
    public static final String IMAGE_LOADING_TEXT = "IMAGE_LOADING_TEXT";
    public static final String VIDEO_LOADING_TEXT = "VIDEO_LOADING_TEXT";

    /**
     * Package-visible so that FullScreenVideoListener can seek and start it directly.
     */
    LVideoView vvFullscreen;
    private RedirectionImageView ivFullscreen;
    private WebView wvFullscreen;
    ProgressBar pbProgressWeb;
    private RelativeLayout activityFullScreen;

    private LImageView ivClose;

    private String url = null;
    private LTextView tvLoadingText;

    /**
     * Taken from the SAVE_ON_DRIVE extra and false when the extra is missing.
     */
    boolean saveOnDrive = false;
    /**
     * Playback position in milliseconds saved by onPause. A value of 0 means there is nothing to
     * restore, and the video listener sets it back to 0 after prepare, replay, error or
     * completion.
     */
    int seek = 0;

    /**
     * saveImageToGallery only starts the save task when this is non-null.
     */
    Bitmap imageBitmap = null;
    RelativeLayout rlVideoImageLoadingContainer;

    public static final String ARG_OPERATION_LIST = "ARG_OPERATION_LIST";
    /**
     * Operations replayed by saveImageToGallery; null when the intent carries no
     * ARG_OPERATION_LIST extra.
     */
    private ArrayList<ArgOperation> mArgOperationList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_full_screen);

        // On API 26 the orientation is left unspecified and every other level is locked to
        // portrait; the VIDEO branch of loadView later switches to sensor rotation.
        setRequestedOrientation(Build.VERSION.SDK_INT == 26 ? ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        String viewType = null;
        Intent intent = getIntent();
        if (intent != null) {
            viewType = intent.getStringExtra(VIEW_TYPE);
            url = intent.getStringExtra(URL);
            saveOnDrive = intent.getBooleanExtra(SAVE_ON_DRIVE, false);
            mArgOperationList = intent.getParcelableArrayListExtra(ARG_OPERATION_LIST);
        }

        // Without both extras there is nothing to show, so the activity closes, and the return
        // keeps the view lookups below from running.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(viewType)) {
            finish();
            return;
        }

        vvFullscreen = (LVideoView) findViewById(R.id.vvFullscreen);
        ivFullscreen = (RedirectionImageView) findViewById(R.id.ivFullscreen);
        wvFullscreen = (WebView) findViewById(R.id.wvFullscreen);
        ivClose = (LImageView) findViewById(R.id.ivClose);
        rlVideoImageLoadingContainer = (RelativeLayout) findViewById(R.id.rlVideoImageLoadingContainer);
        activityFullScreen = (RelativeLayout) findViewById(R.id.activity_full_screen);
        pbProgressWeb = (ProgressBar) findViewById(R.id.pbProgressWeb);
        tvLoadingText = (LTextView) findViewById(R.id.tvLoadingText);

        // The key string is mapped to the ViewType that loadView switches on.
        NotificationView.ViewType type = NotificationView.ViewType.getViewTypeByKey(viewType);

        // Only the image view gets the dialog_bg backdrop.
        if(type == NotificationView.ViewType.IMAGE){
            // Context.getColor(int) exists from API 23; older levels go through
            // Resources.getColor.
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                activityFullScreen.setBackgroundColor(getColor(R.color.dialog_bg));
            } else {
                activityFullScreen.setBackgroundColor(getResources().getColor(R.color.dialog_bg));
            }
        }
        ivClose.setOnClickListener(new FinishOnClickListener(this));
        // Tints the video progress spinner with the pink colour resource.
        ProgressBar pb = (ProgressBar) findViewById(R.id.pbProgressVideo);
        int colorId = R.color.pink;
        ViewUtil.setProgressBarColor(pb, colorId);
        loadView(type, url);
    }


    /**
     * Each branch sets its own loading text and view. Image, GIF and text make the close icon
     * visible, while video relies on the close drawable given to LVideoView. TEXT shows nothing
     * here: the URL is normalised, opened in a Custom Tab, and the activity finishes right away.
     * Any other type leaves the screen as laid out.
     */
    private void loadView(NotificationView.ViewType type, String url){
        switch (type) {
            case IMAGE:
                showLoadingText(IMAGE_LOADING_TEXT);
                loadImage(url, false);
                ivClose.setVisibility(View.VISIBLE);
                break;
            case GIF:
                showLoadingText(IMAGE_LOADING_TEXT);
                loadWeb(url);
                ivClose.setVisibility(View.VISIBLE);
                break;
            case VIDEO:
                // Unlike the portrait lock set in onCreate, video follows the device sensor so it
                // can be watched in landscape.
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
                showLoadingText(VIDEO_LOADING_TEXT);
                loadVideo(url);
                break;
            case TEXT:
                ivClose.setVisibility(View.VISIBLE);
                String validatedUrl = validateUrl(url);
                loadChromeCustomTab(validatedUrl);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * Shows the loading overlay with the video view; FullScreenVideoListener hides the overlay
     * once the player prepares, errors or completes.
     */
    private void loadVideo(String url){
        rlVideoImageLoadingContainer.setVisibility(View.VISIBLE);
        vvFullscreen.setVisibility(View.VISIBLE);
        Uri uri = Uri.parse(url);
        vvFullscreen.setVideoURI(uri);
        vvFullscreen.requestFocus();
        vvFullscreen.setCloseResource(R.drawable.close);
        vvFullscreen.setReplayResource(R.drawable.replay);
        vvFullscreen.setVideoStateListener(new FullScreenVideoListener(this));
    }

    /**
     * Wide viewport with overview mode scales the page to the screen width, and JavaScript is
     * turned on. The web progress bar is made visible together with the page.
     */
    private void loadWeb(String url){
        wvFullscreen.getSettings().setLoadWithOverviewMode(true);
        wvFullscreen.getSettings().setUseWideViewPort(true);
        wvFullscreen.getSettings().setJavaScriptEnabled(true);
        wvFullscreen.setVisibility(View.VISIBLE);
        pbProgressWeb.setVisibility(View.VISIBLE);
        wvFullscreen.loadUrl(url);
        wvFullscreen.setWebViewClient(new FullScreenWebViewClient(this));
    }

    /**
     * Called first with the intent URL and again from onUrlRedirected with the resolved URL. Both
     * calls use the shared VolleyHelper image loader and a new FullScreenImageListener.
     */
    private void loadImage(String url, boolean isRedirected){
        ivFullscreen.setVisibility(View.VISIBLE);
        rlVideoImageLoadingContainer.setVisibility(View.VISIBLE);
        ImageLoader imageLoader = VolleyHelper.getInstance(this).getImageLoader();
        ivFullscreen.loadUrl(url, imageLoader, new FullScreenImageListener(this));
    }

    /**
     * Each step has its own try, so a view that was never bound (views stay null when onCreate
     * finished early) or never used does not stop the other step or skip super.onPause.
     */
    @Override
    protected void onPause() {
        try {
            wvFullscreen.onPause();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // The position is stored only when the player can pause. For example, pausing at 42000
            // ms makes onResume seek to 42000 and start again.
            if(vvFullscreen.getVideoView().canPause()){
                seek = vvFullscreen.getVideoView().getCurrentPosition();
                vvFullscreen.getVideoView().pause();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            wvFullscreen.onResume();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        try {
            // A value of 0 means nothing was playing or the listener already used the position, so
            // playback is not restarted.
            if(seek>0){
                vvFullscreen.seekTo(seek);
                vvFullscreen.start();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the intent's text for the given key into the loading label, and does nothing when the
     * extra is missing or null.
     */
    private void showLoadingText(String key){
        Intent intent = getIntent();
        if(intent == null || !intent.hasExtra(key)){
            return;
        }
        String imageLoadingText = intent.getStringExtra(key);
        if(imageLoadingText != null){
            tvLoadingText.setText(imageLoadingText);
        }
    }

    /**
     * Request code matched in onRequestPermissionsResult; any other code falls through the switch
     * with no action.
     */
    final private static int WRITE_PERMISSION_REQUEST_CODE = 10111;

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case WRITE_PERMISSION_REQUEST_CODE: {
                // Only grantResults[0] is checked, and an empty array, as when the request is
                // interrupted, is treated as a denial.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveImageToGallery();
                } else {
                    CLog.e("Permission denied");
                }
                return;
            }
        }
    }

    /**
     * Hands the bitmap to SaveImageToGalleryTask with the application context, then runs each
     * ArgOperation. The operations run even when there is no bitmap, and any Throwable is caught
     * inside this method.
     */
    final void saveImageToGallery() {
        try {
            if (imageBitmap != null) {
                SaveImageToGalleryResultListener listener = new SaveImageToGalleryResultListener(this);
                new SaveImageToGalleryTask(getApplicationContext(), listener).execute(imageBitmap);
            }
            if (mArgOperationList != null) {
                for (ArgOperation op : mArgOperationList) {
                    performDependencyOperation(op);
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Loading about:blank clears the GIF page before the activity closes; the try also
            // covers a WebView that was never bound.
            wvFullscreen.loadUrl("about:blank");
        } catch (Throwable e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Passed by showAlert to SaveDialogClickListener, which receives it with the positive button.
     */
    interface ConfirmCallback {
        public void onConfirm();
    }

    @Override
    public void onUrlRedirected(String redirectedUrl, String originalUrl) {
        if(redirectedUrl != null) {
            loadImage(redirectedUrl, true);
        } else {
            rlVideoImageLoadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its yes or no button, each wired
     * to a listener that holds this activity.
     */
    final void showAlert(final ConfirmCallback callBack) {
        Context context = new ContextThemeWrapper(this, R.style.alertDialog);
        String alertMessage = "Do you want to save the image?";
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context)
                .setMessage(alertMessage)
                .setPositiveButton(android.R.string.yes, new SaveDialogClickListener(this,
                        callBack)).setNegativeButton(android.R.string.no, new CancelDialogClickListener(this));
        alertDialog.setCancelable(false);
        alertDialog.show();
    }

    /**
     * The toolbar is tinted pink and a default share item is added. Any failure to build or launch
     * the tab is caught and logged, and the caller finishes the activity either way.
     */
    private void loadChromeCustomTab(String url) {
        try {
            CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
            builder.addDefaultShareMenuItem();
            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                builder.setToolbarColor(getColor(R.color.pink));
            } else {
                builder.setToolbarColor(getResources().getColor(R.color.pink));
            }

            CustomTabsIntent customTabsIntent = builder.build();
            customTabsIntent.launchUrl(this, Uri.parse(url));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private String validateUrl(String url) {
        if (!TextUtils.isEmpty(url) && !(url.startsWith("http://") || url.startsWith("https://") || url.startsWith("HTTP://") || url.startsWith("HTTPS://"))) {
            url = "http://" + url;
        }
        return url;
    }

    /**
     * Only ANALYTICS operations do anything: each param is logged, then the event goes to
     * AnalyticsManager with its params converted by convertToObjectMap. The try keeps one failing
     * operation from ending the loop in saveImageToGallery.
     */
    private void performDependencyOperation(ArgOperation operation) {
        try {
            switch (operation.getOperation()) {
                case ANALYTICS:
                    CLog.d("SHOW_ANALYTICS action : " + operation.getAction() + " category : " + operation.getCategory() + " serverOp " + operation.getServerOperation());
                    if (operation.getParams() != null) {
                        for (String key : operation.getParams().keySet()) {
                            CLog.d("SHOW_ANALYTICS params " + key + " : " + operation.getParams().get(key));
                        }
                    }
                    AnalyticsManager
                            .getInstance(getApplicationContext())
                            .trackSdkEvents(operation.getCategory(), operation.getAction(), operation.getServerOperation(), DynamicNotificationViewBuilder.convertToObjectMap(operation.getParams()));
                    break;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
