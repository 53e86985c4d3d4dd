/*
 * Writes info-level messages to Android's log under the caller's tag.
 */
package com.galdador.emkit.plugin.skidata.utils;

import android.util.Log;

/** The plug-in's log. */
public final class Logger {

    private Logger() {
    }

    public static void i(String tag, String message) {
        Log.i(tag, message);
    }
}
