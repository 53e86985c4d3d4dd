/*
 * Holds a pending pass deep link, opens InAppPassActivity for it, and fetches pass HTML for that
 * activity. setData stores the link. handlePassLink then opens the activity only when the link
 * contains the pass path and LSDK.Auth has an internal id, and it clears the pending link once
 * opened. loadPass can first replay cached HTML from SPManager before requesting fresh HTML
 * through ApiManager, so a listener may be called twice.
 */
package com.melrarex.lavasdk.pass;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melrarex.generalutil.CLog;
import com.melrarex.lavasdk.LSDK;
import com.melrarex.lavasdk.network.ApiManager;
import com.melrarex.lavasdk.network.observer.pass.InAppPassListener;
import com.melrarex.lavasdk.pass.ui.InAppPassActivity;
import com.melrarex.lavasdk.sp.SPManager;

public class LavaPassManager {

    private static LavaPassManager sInstance;
    public static final String DATA_KEY = "DATA_KEY";

    private String scheduledPassLinkData;

    // Application context
    private Context mContext;

    private LavaPassManager(Context context) {
        if (context != null) {
            mContext = context.getApplicationContext();
        }
    }

    private boolean canProceedToLink() {
        return !TextUtils.isEmpty(LSDK.Auth.getInternalId());
    }

    /**
     * The instance is created on the first call. Later calls return the same instance and ignore
     * their context, so the first context decides mContext.
     */
    public static LavaPassManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new LavaPassManager(context);
        }
        return sInstance;
    }

    private void launchPassActivity(String deepLinkData) {
        Intent intent = new Intent(mContext, InAppPassActivity.class);
        intent.putExtra(DATA_KEY, deepLinkData);
        intent.addFlags(335675396);
        mContext.startActivity(intent);
    }

    private void linkPass(String deepLinkData) {
        launchPassActivity(deepLinkData);
        scheduledPassLinkData = null;
    }

    public boolean handlePassLink() {
        // Example: a link containing lava/inapp/pass while there is no internal id yet returns
        // true and stays pending, so a later handlePassLink call can still open it.
        boolean isPassUrl = !TextUtils.isEmpty(scheduledPassLinkData) && scheduledPassLinkData.contains("lava/inapp/pass");
        if (isPassUrl) {
            // Pass handle flow
            CLog.i("SDK handled pass deep link");
            if (canProceedToLink()) {
                linkPass(scheduledPassLinkData);
            }
        } else {
            // Any other link is dropped so it is not tried again later.
            scheduledPassLinkData = null;
            CLog.i("SDK did not handle pass deep link");
        }
        return isPassUrl;
    }

    public void loadPass(boolean shouldChecksp, InAppPassListener passListener) {
        if (shouldChecksp) {
            String html = SPManager.getInstance(mContext).getPassHtml();
            if (!TextUtils.isEmpty(html) && passListener != null) {
                passListener.onInAppPassFetched(true, "", html);
            }
        }

        ApiManager.getsInstance(mContext).getInAppPass(LSDK.Auth.getInternalId(), passListener, false, 1);
    }

    public void setData(String passLinkData) {
        this.scheduledPassLinkData = passLinkData;
    }

    // Opens the InApp Pass Page without deep link data
    public void showInAppPass() {
        launchPassActivity(null);
    }

}
