/*
 * Stand-in for the AppNext SDK's banner view (an ad service, not had here): a load answers after
 * a network round trip, with an error when the SDK was not started or no placement id is set;
 * a tap on the view is a click.
 */
package com.appnext.banners;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import com.appnext.base.Appnext;

public class BannerView extends FrameLayout {
    /** The stand-in's network round trip. */
    public static final long NETWORK_MILLIS = 300;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private BannerSize bannerSize;
    private String placementId;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
        setOnClickListener(v -> {
            if (listener != null) listener.onClicked();
        });
    }

    public void setBannerSize(BannerSize bannerSize) {
        this.bannerSize = bannerSize;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setBannerListener(BannerListener listener) {
        this.listener = listener;
    }

    public void loadAd(BannerAdRequest request) {
        handler.postDelayed(() -> {
            if (listener == null) return;
            if (!Appnext.isInitialized()) listener.onError("SDK not initialized");
            else if (placementId == null || placementId.length() == 0 || bannerSize == null) listener.onError("no placement id or size");
            else listener.onLoaded();
        }, NETWORK_MILLIS);
    }

    public void destroy() {
        handler.removeCallbacksAndMessages(null);
        listener = null;
    }
}
