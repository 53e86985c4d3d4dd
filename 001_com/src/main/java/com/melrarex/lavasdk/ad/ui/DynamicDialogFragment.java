/*
 * Shows a non-cancelable dialog built at runtime from a NotificationLayout taken from the fragment
 * arguments. onCreate reads the layout, and onCreateView stacks an optional title, the text and
 * input views, and a row of equal-width buttons into llMainContainer. A button click copies each
 * filled input's text into the params of that button's click operations, notifies the click
 * listener, and dismisses. The dismiss listener then learns whether a button caused the close.
 */
package com.melrarex.lavasdk.ad.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;

import com.melrarex.generalutil.ViewUtil;
import com.melrarex.generalutil.views.LVEditText;
import com.melrarex.lavasdk.R;
import com.melrarex.lavasdk.model.dynamicnotification.ArgOperation;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationLayout;
import com.melrarex.lavasdk.model.dynamicnotification.NotificationView;
import com.melrarex.lavasdk.views.LTextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DynamicDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Arguments key under which callers put the Parcelable NotificationLayout that onCreate reads.
     */
    public static final String NOTIFICATION_LAYOUT = "NOTIFICATION_LAYOUT";
    /**
     * Set by onClick and reported to the dismiss listener; reset in onCreate.
     */
    private boolean buttonClicked;
    private DialogButtonClickListener dialogButtonClickListener;
    private DialogDismissListner dismissListener;
    /**
     * Holds every generated view. updateNotificationData scans only its direct children for input
     * fields, so inputs must stay direct children.
     */
    private LinearLayout llMainContainer;
    private NotificationLayout notificationLayout;

    public interface DialogButtonClickListener {
        void onButtonClicked(NotificationView notificationView);
    }

    public interface DialogDismissListner {
        void onDismiss(boolean z);
    }

    /**
     * Builds the body in a fixed order: a centered bold title when the layout has one, then each
     * text or input entry in list order, and the button row last.
     */
    private void addViewsToContainer(LinearLayout linearLayout) {
        if (!TextUtils.isEmpty(this.notificationLayout.getTitle())) {
            LTextView lTextView = new LTextView(getActivity());
            lTextView.setPadding(10, 10, 10, 10);
            // The Resources.getColor overload that takes a theme exists from API 23; older devices
            // use the one-argument form.
            if (Build.VERSION.SDK_INT >= 23) {
                lTextView.setTextColor(getResources().getColor(R.color.lsdk_push_notification_text_color, null));
            } else {
                lTextView.setTextColor(getResources().getColor(R.color.lsdk_push_notification_text_color));
            }
            lTextView.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
            lTextView.setText(this.notificationLayout.getTitle());
            // setTextAlignment needs API 17. Here 4 is TEXT_ALIGNMENT_CENTER, and the fallback
            // gravity 1 is CENTER_HORIZONTAL.
            if (Build.VERSION.SDK_INT >= 17) {
                lTextView.setTextAlignment(4);
            } else {
                lTextView.setGravity(1);
            }
            lTextView.setTextSize(20.0f);
            lTextView.setTypeface(Typeface.DEFAULT_BOLD);
            linearLayout.addView(lTextView);
        }
        // getNotificationView returns null for BUTTON and other unsupported types, so they are
        // skipped here; buttons go into the separate row.
        Iterator<NotificationView> it = this.notificationLayout.getViews().iterator();
        while (it.hasNext()) {
            NotificationView next = it.next();
            View notificationView = getNotificationView(next);
            if (notificationView != null) {
                linearLayout.addView(notificationView);
                // Hidden entries are still added and only set to GONE. A hidden input with preset
                // data therefore stays a child, and updateNotificationData still sends its text.
                if (next.isHidden()) {
                    notificationView.setVisibility(8);
                }
            }
        }
        linearLayout.addView(setupButtons());
    }

    /**
     * Maps one layout entry to a widget. TEXT and TEXT_VIEW become black labels of size 18,
     * TEXT_BOX becomes a white editable field, and every other type gives null.
     */
    private View getNotificationView(NotificationView notificationView) {
        switch (notificationView.getViewType()) {
            case TEXT:
            case TEXT_VIEW:
                LTextView lTextView = new LTextView(getActivity());
                lTextView.setText(notificationView.getViewData());
                lTextView.setTextSize(18.0f);
                lTextView.setTextColor(-16777216);
                int dPFromPixels = ViewUtil.getDPFromPixels(getActivity(), 7);
                lTextView.setPadding(dPFromPixels, dPFromPixels, dPFromPixels, dPFromPixels);
                return lTextView;
            case TEXT_BOX:
                LVEditText lVEditText = new LVEditText(getActivity());
                lVEditText.setText(notificationView.getViewData());
                // The entry's view data prefills the field, and its display text becomes the hint.
                lVEditText.setHint(notificationView.getDisplayTest());
                lVEditText.setTextSize(18.0f);
                lVEditText.setBackgroundColor(-1);
                lVEditText.setTextColor(-16777216);
                int dPFromPixels2 = ViewUtil.getDPFromPixels(getActivity(), 5);
                lVEditText.setPadding(dPFromPixels2, dPFromPixels2, dPFromPixels2, dPFromPixels2);
                // The tag links the field back to its entry; updateNotificationData reads the
                // argName from it.
                lVEditText.setTag(notificationView);
                return lVEditText;
            default:
                return null;
        }
    }

    /**
     * Collects BUTTON entries, in list order, into one horizontal row. weightSum equals the count
     * and each button has weight 1 at zero width, so with three buttons each takes one third of
     * the row. With no buttons the row is empty.
     */
    private View setupButtons() {
        ArrayList arrayList = new ArrayList();
        Iterator<NotificationView> it = this.notificationLayout.getViews().iterator();
        while (it.hasNext()) {
            NotificationView next = it.next();
            if (next.getViewType() == NotificationView.ViewType.BUTTON) {
                arrayList.add(next);
            }
        }
        int size = arrayList.size();
        LinearLayout linearLayout = new LinearLayout(getActivity());
        linearLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        linearLayout.setOrientation(0);
        linearLayout.setWeightSum(size);
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            NotificationView notificationView = (NotificationView) it2.next();
            Button button = new Button(getActivity());
            button.setText(notificationView.getDisplayTest());
            // onClick finds the entry again by this argName string, compared ignoring case.
            button.setTag(notificationView.getArgName());
            button.setOnClickListener(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, -2);
            layoutParams.weight = 1.0f;
            button.setLayoutParams(layoutParams);
            linearLayout.addView(button);
        }
        return linearLayout;
    }

    /**
     * Copies the text of each non-empty input into the params of the clicked entry's operations
     * listed under str. For each input, the operations are searched in order. The first one whose
     * paramsFields holds a value equal to the input's argName, ignoring case, gets the text under
     * that key. Example: an input with argName email and an operation with paramsFields {to:
     * EMAIL} leaves params {to: typed text}.
     */
    private void updateNotificationData(NotificationView notificationView, String str) {
        boolean z;
        int childCount = this.llMainContainer.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAt = this.llMainContainer.getChildAt(i);
            // Only direct LVEditText children with non-empty text count; labels and empty fields
            // add nothing.
            if ((childAt instanceof LVEditText) && !TextUtils.isEmpty(((LVEditText) childAt).getText())) {
                NotificationView notificationView2 = (NotificationView) childAt.getTag();
                if (notificationView2 != null) {
                    String argName = notificationView2.getArgName();
                    if (argName != null) {
                        // The operations come from the clicked entry's map, not from the input's
                        // own entry.
                        ArrayList<ArgOperation> arrayList = (ArrayList) notificationView.getArgOperationList().get(str);
                        for (int i2 = 0; i2 < arrayList.size(); i2++) {
                            Map<String, String> paramsFields = arrayList.get(i2).getParamsFields();
                            Map<String, String> params = arrayList.get(i2).getParams();
                            if (paramsFields != null) {
                                Iterator<String> it = paramsFields.keySet().iterator();
                                while (true) {
                                    if (it.hasNext()) {
                                        String next = it.next();
                                        if (!TextUtils.isEmpty(paramsFields.get(next)) && argName.equalsIgnoreCase(paramsFields.get(next))) {
                                            // A missing params map is created and stored back on
                                            // the operation through setParams.
                                            if (params == null) {
                                                params = new HashMap<>();
                                            }
                                            params.put(next, ((LVEditText) childAt).getText().toString());
                                            arrayList.get(i2).setParams(params);
                                            z = true;
                                            break;
                                        }
                                    } else {
                                        z = false;
                                        break;
                                    }
                                }
                                // Stops after the first operation that took the value, so one
                                // input fills at most one key.
                                if (z) {
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public DialogButtonClickListener getDialogButtonClickListener() {
        return this.dialogButtonClickListener;
    }

    public DialogDismissListner getDismissListener() {
        return this.dismissListener;
    }

    /**
     * Marks the close as button-driven and handles every entry whose argName matches the button's
     * tag: it fills that entry's click params and notifies the click listener. The dialog is
     * dismissed even when nothing matched.
     */
    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        this.buttonClicked = true;
        String str = (String) view.getTag();
        for (int i = 0; i < this.notificationLayout.getViews().size(); i++) {
            NotificationView notificationView = this.notificationLayout.getViews().get(i);
            // Entries without an argName never match. If several entries share the name, each is
            // updated and reported in list order.
            if (notificationView.getArgName() != null && notificationView.getArgName().equalsIgnoreCase(str)) {
                // Operation.CLICK.getOp() selects which of the entry's operation lists gets
                // filled.
                updateNotificationData(notificationView, NotificationView.Operation.CLICK.getOp());
                if (this.dialogButtonClickListener != null) {
                    this.dialogButtonClickListener.onButtonClicked(notificationView);
                }
            }
        }
        dismiss();
    }

    /**
     * Reads the layout from the arguments, setting the Bundle's class loader first so the
     * Parcelable can be rebuilt. With no arguments or no layout, it calls dismiss. The dialog is
     * made non-cancelable, so back presses and outside touches do not close it.
     */
    @Override // androidx.fragment.app.Fragment
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            if (arguments.containsKey("NOTIFICATION_LAYOUT")) {
                arguments.setClassLoader(NotificationLayout.class.getClassLoader());
                this.notificationLayout = (NotificationLayout) arguments.getParcelable("NOTIFICATION_LAYOUT");
            }
            if (this.notificationLayout == null) {
                dismiss();
            }
        } else {
            dismiss();
        }
        setCancelable(false);
        // A newly created fragment reports false until a button is pressed.
        this.buttonClicked = false;
    }

    @Override // androidx.fragment.app.DialogFragment
    public Dialog onCreateDialog(Bundle bundle) {
        return super.onCreateDialog(bundle);
    }

    /**
     * Inflates the container, requests a window without a title (feature 1 is FEATURE_NO_TITLE),
     * and fills llMainContainer from notificationLayout, which onCreate must have set.
     */
    @Override // androidx.fragment.app.Fragment
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.dialog_fragment_dynamic, viewGroup, false);
        setStyle(0, android.R.style.Theme_Black_NoTitleBar);
        getDialog().getWindow().requestFeature(1);
        this.llMainContainer = (LinearLayout) inflate.findViewById(R.id.llMainContainer);
        addViewsToContainer(this.llMainContainer);
        return inflate;
    }

    @Override // androidx.fragment.app.DialogFragment, android.content.DialogInterface.OnDismissListener
    public void onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
        if (this.dismissListener != null) {
            // true means the dialog closed after a button click.
            this.dismissListener.onDismiss(this.buttonClicked);
        }
    }

    public void setDialogButtonClickListener(DialogButtonClickListener dialogButtonClickListener) {
        this.dialogButtonClickListener = dialogButtonClickListener;
    }

    public void setDismissListener(DialogDismissListner dialogDismissListner) {
        this.dismissListener = dialogDismissListner;
    }
}
