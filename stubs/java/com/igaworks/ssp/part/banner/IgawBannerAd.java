/*
 * Stand-in for the SSP ad SDK core's banner view (the core is not rebuilt here): a load answers
 * from the placement id (through SspCore), refreshes every refresh time until stopped, and
 * keeps the other settings.
 */
package com.igaworks.ssp.part.banner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;
import com.igaworks.ssp.SSPErrorCode;
import com.igaworks.ssp.common.SspCore;
import com.igaworks.ssp.part.banner.listener.IBannerEventCallbackListener;

import java.util.HashMap;

/**
 * Loads only check the placement id through SspCore and report success or failure to the listener;
 * unlike the SDK's real banner, no ad is fetched or drawn, and the size, animation, background
 * colour, extras and timeout are only stored. A positive refresh time reposts loadAd that many
 * seconds later until stopAd.
 */
public class IgawBannerAd extends FrameLayout {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::loadAd;
    private final HashMap<String, Object> mediationExtras = new HashMap<>();
    private String placementId;
    private AdSize adSize = AdSize.BANNER_320x50;
    private BannerAnimType animType = BannerAnimType.NONE;
    private int refreshTime;
    private boolean autoBgColor;
    private int networkScheduleTimeout = 5000;
    private IBannerEventCallbackListener listener;

    public IgawBannerAd(Context context) {
        super(context);
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setBannerAnimType(BannerAnimType animType) {
        this.animType = animType;
    }

    /** Seconds between loads; 0 loads once. */
    public void setRefreshTime(int refreshTime) {
        this.refreshTime = refreshTime;
    }

    public void setMediationExtras(HashMap<String, Object> extras) {
        mediationExtras.putAll(extras);
    }

    public void setAutoBgColor(boolean autoBgColor) {
        this.autoBgColor = autoBgColor;
    }

    public void setBannerEventCallbackListener(IBannerEventCallbackListener listener) {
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
        handler.removeCallbacks(refresh);
        SSPErrorCode error = SspCore.getInstance().checkRequest(placementId);
        if (error != null) {
            if (listener != null) listener.OnBannerAdReceiveFailed(error);
            return;
        }
        if (listener != null) listener.OnBannerAdReceiveSuccess();
        if (refreshTime > 0) handler.postDelayed(refresh, refreshTime * 1000L);
    }

    public void stopAd() {
        handler.removeCallbacks(refresh);
    }
}
