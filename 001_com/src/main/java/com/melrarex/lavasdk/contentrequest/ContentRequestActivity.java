/*
 * Shows a RequestContent payload as a dialog-style screen with a title, a description, a remote
 * image and a grid of buttons laid out two per row. The payload comes from the launching Intent
 * under ContentRequestManager's bundle key. onCreate reads it, initUI binds the views, and setUpUI
 * fills them and registers a layout listener that scales text sizes and button padding to the
 * window height. A click either closes the screen, or closes it and opens WebViewActivity with the
 * button's action URL. Button clicks and destruction are reported back through the
 * ContentRequestManager singleton.
 */
package com.melrarex.lavasdk.contentrequest;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.model.content.requestcontent.Button;
import com.melrarex.lavasdk.model.content.requestcontent.RequestContent;
import com.melrarex.lavasdk.network.VolleyHelper;
import com.melrarex.lavasdk.views.LButton;
import com.melrarex.lavasdk.views.LNetworkImageView;
import com.melrarex.lavasdk.views.LTextView;

import java.util.List;

/**
 * {@link Activity} that shows the requested content as a dialog.
 */
public class ContentRequestActivity extends Activity implements View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener {
    /**
     * Extra key under which a tapped button's action URL is handed to WebViewActivity, which reads
     * it back with the same constant.
     */
    public static final String WEB_ACTION_URL = "web_action_url";
    /**
     * Layout which contains different button layout.
     */
    private LinearLayout buttonLayouts;
    /**
     * Image of the dialog.
     */
    private LNetworkImageView nvImage;
    /**
     * Content shown in the dialog.
     */
    private RequestContent requestContent;
    /**
     * Root view for this activity.
     */
    private RelativeLayout rootView;
    /**
     * Title of dialog
     */
    private LTextView tvHeader;
    /**
     * Message in dialog
     */
    private LTextView tvSubHeader;

    /**
     * Build button layouts and adds it top the linear layout.
     */
    private void addButtonLayouts() {
        // Buttons fill rows of two: each even index inflates a new row and sets its left button,
        // and the following odd index sets that row's right button. For three buttons, indices 0
        // and 2 each create a row, index 1 takes the right slot of the first row, and the second
        // row's right button is hidden.
        List<Button> buttons = requestContent.getButtons();
        // Shadows the rootView field and holds the row created by the latest even index, so the
        // next odd index can reach that row's right button.
        LinearLayout rootView = null;
        int buttonsSize = buttons.size();
        for (int i = 0; i < buttonsSize; i++) {
            if (i == 0 || i % 2 == 0) {
                rootView = (LinearLayout) getLayoutInflater().inflate(R.layout.layout_add_button, null);
                this.buttonLayouts.addView(rootView);
                LButton button = rootView.findViewById(R.id.bt_left);
                setButtonTextAndTag(button, buttons.get(i));
            } else if ((i & 1) == 1) {
                LButton button = rootView.findViewById(R.id.bt_right);
                setButtonTextAndTag(button, buttons.get(i));
            }
            // With an odd count, the last row has only a left button, so the right one is removed
            // from layout and the left button's margins are zeroed.
            if (i == buttonsSize - 1 && (buttonsSize % 2 == 1)) {
                rootView.findViewById(R.id.bt_right).setVisibility(View.GONE);
                // The cast relies on the left button sitting directly in a LinearLayout row, as
                // inflated from layout_add_button.
                LinearLayout.LayoutParams linearLayoutParams = (LinearLayout.LayoutParams) rootView.findViewById(R.id
                        .bt_left).getLayoutParams();
                linearLayoutParams.setMargins(0, 0, 0, 0);
            }
        }
    }

    /**
     * Initialized views' and layout variable.
     */
    private void initUI() {
        // Must run after setContentView, because these ids are resolved from the
        // activity_content_request layout.
        tvHeader = findViewById(R.id.tv_header);
        tvSubHeader = findViewById(R.id.tv_sub_header);
        nvImage = findViewById(R.id.nv_image);
        buttonLayouts = findViewById(R.id.ll_button_layouts);
        rootView = findViewById(R.id.rootView);
    }

    /**
     * Sets properties of button.
     *
     * @param button means button which action are going to set.
     * @param bt     means a {@link Button}.
     */
    private void setButtonTextAndTag(LButton button, Button bt) {
        // The Button model is kept as the view's tag so onClick can read its action back from the
        // clicked view.
        button.setText(bt.getButtonTitle());
        button.setTag(bt);
        button.setOnClickListener(this);
    }

    /**
     * Set properties to views.
     */
    private void setUpUI() {
        // Needs initUI to have run and requestContent to be set; the cancel icon shares the
        // activity's single click handler.
        View ivCancel = findViewById(R.id.iv_cancel);
        ivCancel.setOnClickListener(this);
        tvHeader.setText(requestContent.getTitle());
        tvSubHeader.setText(requestContent.getDescription());
        // The image is fetched through the shared Volley ImageLoader held by VolleyHelper.
        nvImage.setImageUrl(requestContent.getImageUrl(), VolleyHelper.getInstance(this).getImageLoader());
        addButtonLayouts();
        // Sizes depend on the window height, which is known only after layout, so they are applied
        // in onGlobalLayout rather than here.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Click handler
     *
     * @param v view which is clicked
     */
    @Override
    public void onClick(View v) {
        // Left and right buttons share one branch, because the Button model in each tag carries
        // its own action.
        int viewID = v.getId();
        if (viewID == R.id.iv_cancel) {
            /*
             * Handles finish of Activity silently.
             */
            finish();
        } else if (viewID == R.id.bt_left || viewID == R.id.bt_right) {
            if (v.getTag() instanceof Button) {
                Button button = (Button) v.getTag();
                String url = button.getAction();
                // The dialog closes before the web page opens; a null or empty action only closes
                // it.
                finish();
                if (url != null && url.length() > 0) {
                    Intent intent = new Intent(this, WebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString(WEB_ACTION_URL, url);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
            // Reported for every left or right click, even one whose tag is not a Button.
            ContentRequestManager.getInstance().informStateChange
                    (RequestContentUiListener.ContentUiAction.BUTTON_CLICKED);
        }
    }

    /**
     * Initialise variables and get intent extras from {@link Intent}.
     *
     * @param savedInstanceState Previous instance
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content_request);
        // Expects to be started as ContentRequestManager.processRequestContent does, with the
        // RequestContent parcelable under REQUEST_CONTENT_BUNDLE_KEY.
        this.requestContent = getIntent().getExtras().getParcelable(ContentRequestManager.REQUEST_CONTENT_BUNDLE_KEY);
        initUI();
        setUpUI();
    }

    /**
     * Updates state
     */
    @Override
    protected void onDestroy() {
        // Reported on every destroy, so a button click yields BUTTON_CLICKED and then DISMISSED
        // once finish takes effect, while cancel yields only DISMISSED.
        super.onDestroy();
        ContentRequestManager.getInstance().informStateChange(RequestContentUiListener.ContentUiAction.DISMISSED);
    }

    /**
     * Runs on each layout pass. Header and description sizes are 3% and 2% of the window height,
     * divided by density and truncated to whole sp: a 1920 px window at density 3 gives 19 sp
     * (19.2) and 12 sp (12.8). Bottom padding of the button area is 5% of the height in pixels, 96
     * px here, and top padding is a fixed 10 px.
     */
    @Override
    public void onGlobalLayout() {
        int dialogHeight = rootView.getRootView().getHeight();
        float density = getResources().getDisplayMetrics().density;
        int mHeaderTextSize = (int) (dialogHeight * 0.03 / density);
        int mContentTextSize = (int) (dialogHeight * 0.02 / density);
        tvHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, mHeaderTextSize);
        tvSubHeader.setTextSize(TypedValue.COMPLEX_UNIT_SP, mContentTextSize);
        int mVerticalPadding = 10;
        buttonLayouts.setPadding(0, mVerticalPadding, 0, (int) (dialogHeight * 0.05));
    }
}
