/*
 * Stand-in for the Criteo SDK's ad request (an ad service, not had here): answers after a network
 * round trip with an error code when the SDK was not started or a network or zone id is missing.
 */
package com.criteo.view;

import android.os.Handler;
import android.os.Looper;

import com.criteo.Criteo;

class CriteoRequest {
    /** The stand-in's network round trip. */
    static final long NETWORK_MILLIS = 300;

    static final Handler handler = new Handler(Looper.getMainLooper());

    static int errorCode(int zoneId) {
        if (!Criteo.isInitialized()) return 1;
        if (Criteo.getNetworkId() == 0) return 2;
        if (zoneId == 0) return 3;
        return 0;
    }
}
