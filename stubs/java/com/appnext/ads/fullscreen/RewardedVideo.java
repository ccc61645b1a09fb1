/*
 * Stand-in for the AppNext SDK's rewarded video (an ad service, not had here): shows like the
 * interstitial stand-in, and closing it ends the video before the close.
 */
package com.appnext.ads.fullscreen;

import android.content.Context;

import com.appnext.ads.interstitial.Interstitial;
import com.appnext.core.callbacks.OnVideoEnded;

public class RewardedVideo extends Interstitial {
    private OnVideoEnded videoEndedCallback;

    public RewardedVideo(Context context, String placementId) {
        super(context, placementId);
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        videoEndedCallback = callback;
    }

    @Override
    protected void onDismissed() {
        if (videoEndedCallback != null) videoEndedCallback.onEnded();
        super.onDismissed();
    }
}
