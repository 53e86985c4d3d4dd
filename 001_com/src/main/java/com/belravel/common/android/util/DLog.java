/*
 * Writes verbose-level messages to the Android log, under a given tag or the default; a null
 * message is logged as the text "null".
 */
package com.belravel.common.android.util;

import android.util.Log;

/** The app's debug log. */
public final class DLog {

    private static final String DEFAULT_TAG = "Yinz";

    private DLog() {
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void v(String msg) {
        v(DEFAULT_TAG, msg);
    }
}
