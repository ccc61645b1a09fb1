/*
 * Stand-in for the SSP ad SDK core's reward video (the core is not rebuilt here): a load answers
 * from the placement id (through SspCore); a loaded video shows as a dialog, and closing it
 * reports the play time with the placement id as reward id, then the close.
 */
package com.igaworks.ssp.part.video;

import android.app.Dialog;
import android.content.Context;
import android.os.SystemClock;
import android.view.View;

import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.SspCore;
import com.igaworks.ssp.part.video.listener.IRewardVideoAdEventCallbackListener;

public class IgawRewardVideoAd {
    private final Context context;
    private String placementId;
    private boolean loaded;
    private int networkScheduleTimeout = 5000;
    private IRewardVideoAdEventCallbackListener listener;

    public IgawRewardVideoAd(Context context) {
        this.context = context;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setRewardVideoAdEventCallbackListener(IRewardVideoAdEventCallbackListener listener) {
        this.listener = listener;
    }

    /** Milliseconds a mediated network has to answer. */
    public int getNetworkScheduleTimeout() {
        return networkScheduleTimeout;
    }

    public void setNetworkScheduleTimeout(int networkScheduleTimeout) {
        this.networkScheduleTimeout = networkScheduleTimeout;
    }

    public void loadAd() {
        SSPErrorCode error = SspCore.getInstance().checkRequest(placementId);
        loaded = error == null;
        if (listener == null) return;
        if (loaded) listener.OnRewardVideoAdLoaded();
        else listener.OnRewardVideoAdLoadFailed(error);
    }

    public void showAd() {
        if (!loaded) {
            if (listener != null) listener.OnRewardVideoAdOpenFalied();
            return;
        }
        loaded = false;
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new View(context));
        long openedAt = SystemClock.uptimeMillis();
        dialog.setOnDismissListener(d -> {
            if (listener == null) return;
            listener.OnRewardVideoPlayCompleted(SystemClock.uptimeMillis() - openedAt, placementId);
            listener.OnRewardVideoAdClosed();
        });
        dialog.show();
        if (listener != null) listener.OnRewardVideoAdOpened();
    }
}
