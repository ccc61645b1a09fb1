/*
 * Stand-in for the AppNext SDK's interstitial (an ad service, not had here): a load answers after
 * a network round trip, with an error when the SDK was not started or no placement id is set; a
 * loaded ad shows as a dialog, a tap on it is a click and closing it a close.
 */
package com.appnext.ads.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {
    /** The stand-in's network round trip. */
    public static final long NETWORK_MILLIS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Context context;
    private final String placementId;
    private boolean loaded;
    private OnAdLoaded loadedCallback;
    private OnAdOpened openedCallback;
    private OnAdClicked clickedCallback;
    private OnAdClosed closedCallback;
    private OnAdError errorCallback;

    public Interstitial(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        loadedCallback = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        openedCallback = callback;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        clickedCallback = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        closedCallback = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        errorCallback = callback;
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void loadAd() {
        handler.postDelayed(() -> {
            String error = !Appnext.isInitialized() ? "SDK not initialized"
                    : placementId == null || placementId.length() == 0 ? "no placement id" : null;
            loaded = error == null;
            if (loaded && loadedCallback != null) loadedCallback.onLoaded();
            if (!loaded && errorCallback != null) errorCallback.onError(error);
        }, NETWORK_MILLIS);
    }

    public void showAd() {
        if (!loaded) {
            if (errorCallback != null) errorCallback.onError("no ad loaded");
            return;
        }
        loaded = false;
        View ad = new View(context);
        ad.setId(android.R.id.button1);
        ad.setOnClickListener(v -> {
            if (clickedCallback != null) clickedCallback.onClicked();
        });
        Dialog dialog = new Dialog(context);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> onDismissed());
        dialog.show();
        if (openedCallback != null) openedCallback.onOpened();
    }

    protected void onDismissed() {
        if (closedCallback != null) closedCallback.onClosed();
    }
}
