/*
 * The SDK's one logger: tagged messages to Android's log.
 */
package com.eltetec.offerwall.utils.log;

import android.util.Log;

/**
 * d and e are short aliases for debug and error; String.valueOf turns a null message into the text
 * "null" before it reaches Android's log.
 */
public class Logger {
    public static void d(String tag, String message) {
        debug(tag, message);
    }

    public static void debug(String tag, String message) {
        Log.d(tag, String.valueOf(message));
    }

    public static void info(String tag, String message) {
        Log.i(tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        error(tag, message);
    }

    /**
     * Error-level entries stay visible when the log is filtered to errors, so failed requests are
     * logged through this method.
     */
    public static void error(String tag, String message) {
        Log.e(tag, String.valueOf(message));
    }
}
