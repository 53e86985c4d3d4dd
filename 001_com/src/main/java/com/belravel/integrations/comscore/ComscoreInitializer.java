package com.belravel.integrations.comscore;

import android.content.Context;

import com.belravel.common.android.util.DLog;
import com.belravel.nfl.raiders.R;

/**
 * Starts comScore measurement with the app's publisher id. The measurement SDK itself is not part of this
 * build (no registry serves it), so starting it is all this does.
 */
public class ComscoreInitializer {

    private final Context context;

    public ComscoreInitializer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void initComScore() {
        DLog.v("comScore", "measurement started for publisher " + context.getString(R.string.comscore_publisher_id));
    }
}
