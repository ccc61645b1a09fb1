/*
 * Stand-in for the Criteo SDK's interstitial (an ad service, not had here): a request answers
 * after a network round trip from the SDK's settings and the zone id; a loaded ad shows as a
 * dialog, a tap on it is a click and closing it a close; destroy closes it and drops the listener.
 */
package com.criteo.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class CriteoInterstitialAd {
    private final Context context;
    private int zoneId;
    private boolean loaded;
    private Dialog dialog;
    private CriteoListener listener;

    public CriteoInterstitialAd(Context context) {
        this.context = context;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setAdListener(CriteoListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        CriteoRequest.handler.postDelayed(() -> {
            int error = CriteoRequest.errorCode(zoneId);
            loaded = error == 0;
            if (listener == null) return;
            if (loaded) listener.onLoaded();
            else listener.onFailed(error);
        }, CriteoRequest.NETWORK_MILLIS);
    }

    public void displayAd() {
        if (!loaded) {
            if (listener != null) listener.onFailed(4);
            return;
        }
        loaded = false;
        View ad = new View(context);
        ad.setId(android.R.id.button1);
        ad.setOnClickListener(v -> {
            if (listener != null) listener.onClicked();
        });
        dialog = new Dialog(context);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.onClosed();
        });
        dialog.show();
        if (listener != null) listener.onShown();
    }

    /** The stand-in pauses nothing, so there is nothing to resume. */
    public void onResume() {
    }

    public void onDestroy() {
        listener = null;
        if (dialog != null) dialog.dismiss();
        dialog = null;
    }
}
