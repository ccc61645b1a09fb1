/*
 * Stand-in for the SSP ad SDK core's debug logger, known by its short name (the core is not
 * rebuilt here): writes to Android's log with the calling thread's name.
 */
package com.igaworks.ssp.common.d.a;

import android.util.Log;

public class b {
    public static void c(Thread thread, String message) {
        Log.d("IgawSSP", "[" + thread.getName() + "] " + message);
    }
}
