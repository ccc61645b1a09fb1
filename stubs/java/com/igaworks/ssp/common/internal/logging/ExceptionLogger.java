/*
 * Stand-in for the SSP ad SDK core's internal error reporter (the core is not rebuilt here):
 * writes the error to Android's log with the calling thread's name.
 */
package com.igaworks.ssp.common.internal.logging;

import android.util.Log;

public class ExceptionLogger {
    public static void report(Thread thread, Exception e) {
        Log.e("IgawSSP", "[" + thread.getName() + "] " + e, e);
    }
}
