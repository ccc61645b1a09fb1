/*
 * Stand-in for the SSP ad SDK core's interstitial (the core is not rebuilt here): a load answers
 * from the placement id (through SspCore); a loaded ad shows as a dialog with the ending text
 * and background colour of its extras, and closing the dialog reports the seconds it was open.
 */
package com.igaworks.ssp.part.interstitial;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.widget.TextView;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.SspCore;
import com.igaworks.ssp.part.interstitial.listener.IInterstitialEventCallbackListener;

import java.util.HashMap;

/**
 * Loads only check the placement id through SspCore; unlike the SDK's real interstitial, which
 * fetches an ad from the server, showAd opens a plain dialog holding one text view. Each
 * successful load allows one show.
 */
public class InterstitialAd {
    private final Context context;
    private final HashMap<String, Object> customExtras = new HashMap<>();
    private String placementId;
    private boolean loaded;
    private IInterstitialEventCallbackListener listener;

    public InterstitialAd(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setInterstitialEventCallbackListener(IInterstitialEventCallbackListener listener) {
        this.listener = listener;
    }

    public void setCustomExtras(HashMap<String, Object> extras) {
        customExtras.putAll(extras);
    }

    public void setEndingMessage(String message) {
        customExtras.put("endingText", message);
    }

    public void setIsEndingInterstitial(boolean value) {
        customExtras.put("isEndingAd", value);
    }

    public void loadAd() {
        SSPErrorCode error = SspCore.getInstance().checkRequest(placementId);
        loaded = error == null;
        if (listener == null) return;
        if (loaded) listener.OnInterstitialLoaded();
        else listener.OnInterstitialReceiveFailed(error);
    }

    public void showAd() {
        if (!loaded) {
            if (listener != null) {
                listener.OnInterstitialOpenFailed(new SSPErrorCode(SSPErrorCode.NO_AD_LOADED, "no ad loaded"));
            }
            return;
        }
        loaded = false;
        TextView ad = new TextView(context);
        ad.setId(android.R.id.message);
        if (Boolean.TRUE.equals(customExtras.get("isEndingAd")) && customExtras.get("endingText") != null) {
            ad.setText(customExtras.get("endingText").toString());
        }
        if (customExtras.get("backgroundColor") instanceof Integer) {
            ad.setBackgroundColor((Integer) customExtras.get("backgroundColor"));
        }
        Dialog dialog = new Dialog(context);
        dialog.setContentView(ad);
        long openedAt = SystemClock.uptimeMillis();
        dialog.setOnDismissListener(d -> {
            if (listener != null) listener.OnInterstitialClosed((int) ((SystemClock.uptimeMillis() - openedAt) / 1000));
        });
        dialog.show();
        if (listener != null) listener.OnInterstitialOpened();
    }
}
