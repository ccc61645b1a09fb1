/*
 * Stand-in for the Criteo SDK (an ad service, not had here): the SDK's start and the settings the
 * ads below read when they request.
 */
package com.criteo;

import android.content.Context;

public class Criteo {
    private static Context context;
    private static int networkId;
    private static String userCountry;

    public static void initialize(Context context) {
        Criteo.context = context.getApplicationContext();
    }

    public static void setUserCountryFromDeviceInfo(Context context) {
        userCountry = context.getResources().getConfiguration().getLocales().get(0).getCountry();
    }

    public static void setNetworkId(int networkId) {
        Criteo.networkId = networkId;
    }

    public static boolean isInitialized() {
        return context != null;
    }

    public static int getNetworkId() {
        return networkId;
    }
}
