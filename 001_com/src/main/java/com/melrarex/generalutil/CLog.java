package com.melrarex.generalutil;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

/**
 * The SDK's log: levels 0 error, 1 warning, 2 info, 3 debug, 4 verbose, 5 network (each shows itself and
 * the levels below it); critical messages show unless switched off.
 */
public final class CLog {

    private static final String TAG = "LavaSDK";
    private static int sLogLevel = 0;
    private static boolean sShowCritical = true;

    private CLog() {
    }

    public static void setLogLevel(int level) {
        sLogLevel = level;
    }

    public static void setsShowCritical(boolean show) {
        sShowCritical = show;
    }

    public static void critical(String msg) {
        if (sShowCritical) Log.e(TAG, String.valueOf(msg));
    }

    /** Logs an error and gives the message back, so callers can show it too. */
    public static String e(String msg) {
        Log.e(TAG, String.valueOf(msg));
        return msg;
    }

    public static void i(String msg) {
        if (sLogLevel >= 2) Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        if (sLogLevel >= 3) Log.d(TAG, String.valueOf(msg));
    }

    public static void displayToast(final Context context, final String msg) {
        if (context == null || msg == null) return;
        new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(context, msg, Toast.LENGTH_SHORT).show());
    }
}
