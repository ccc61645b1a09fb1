/*
 * Stand-in for the SSP ad SDK core's logger (the core is not rebuilt here): writes to Android's log
 * with the calling thread's name.
 */
package com.igaworks.ssp.common.util.logging;

import android.util.Log;

public class ExceptionLogger {
    private static final String TAG = "IgawSSP";

    public static void logDebug(Thread thread, String message) {
        Log.d(TAG, "[" + thread.getName() + "] " + message);
    }

    public static void logInfo(Thread thread, String message) {
        Log.i(TAG, "[" + thread.getName() + "] " + message);
    }

    public static void logException(Thread thread, Exception e) {
        Log.e(TAG, "[" + thread.getName() + "] " + e, e);
    }
}
