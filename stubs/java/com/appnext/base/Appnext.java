/*
 * Stand-in for the AppNext SDK (an ad service, not had here): the SDK's start, which the ads
 * below need before they load.
 */
package com.appnext.base;

import android.content.Context;

public class Appnext {
    private static Context context;

    public static void init(Context context) {
        Appnext.context = context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return context != null;
    }
}
