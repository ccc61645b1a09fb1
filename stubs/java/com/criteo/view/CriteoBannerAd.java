/*
 * Stand-in for the Criteo SDK's banner view (an ad service, not had here): a request answers
 * after a network round trip from the SDK's settings and the zone id; a tap on the view is a
 * click.
 */
package com.criteo.view;

import android.content.Context;
import android.widget.FrameLayout;

public class CriteoBannerAd extends FrameLayout {
    private String size;
    private int zoneId;
    private boolean loaded;
    private boolean displayWanted;
    private CriteoListener listener;

    public CriteoBannerAd(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null && loaded) listener.onClicked();
        });
    }

    public void OnCriteoAdInitialization(Context context) {
        loaded = false;
        displayWanted = false;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setZoneId(int zoneId) {
        this.zoneId = zoneId;
    }

    public void setAdListener(CriteoListener listener) {
        this.listener = listener;
    }

    public void requestAd() {
        loaded = false;
        CriteoRequest.handler.postDelayed(() -> {
            int error = CriteoRequest.errorCode(zoneId);
            loaded = error == 0;
            if (listener == null) return;
            if (loaded) listener.onLoaded();
            else listener.onFailed(error);
            if (loaded && displayWanted) listener.onShown();
        }, CriteoRequest.NETWORK_MILLIS);
    }

    /** Shows the banner as soon as its request has loaded. */
    public void displayAd() {
        displayWanted = true;
    }
}
