/*
 * Stand-in for the SSP ad SDK core's mediation adapter type (the core is not rebuilt here): what
 * the core calls on each network's adapter.
 */
package com.igaworks.ssp.common.adapter;

import android.content.Context;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.common.model.AdResult;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.listener.BannerMediationListener;
import com.igaworks.ssp.part.interstitial.listener.InterstitialMediationListener;
import com.igaworks.ssp.part.nativead.IgawNativeAd;
import com.igaworks.ssp.part.nativead.listener.NativeMediationListener;
import com.igaworks.ssp.part.video.IgawRewardVideoAd;
import com.igaworks.ssp.part.video.listener.RewardVideoMediationListener;

import java.util.HashMap;

public interface MediationAdapter {
    void checkValidMediation();

    String getNetworkName();

    void setCustomExtras(HashMap<String, Object> customExtras);

    void startBannerAd(Context context, AdSize adSize, IgawBannerAd igawBannerAd, AdResult adResult, int index);

    void onPauseBanner();

    void onResumeBanner();

    void destroyBannerAd();

    void internalStopBannerAd();

    void setBannerMediationAdapterEventListener(BannerMediationListener listener);

    void loadInterstitial(Context context, AdResult adResult, int index);

    void showInterstitial(Context context, AdResult adResult, int index);

    void resumeInterstitial();

    void destroyInterstitial();

    void setInterstitialMediationAdapterEventListener(InterstitialMediationListener listener);

    void loadRewardVideoAd(Context context, IgawRewardVideoAd rewardVideoAd, AdResult adResult, int index);

    void showRewardVideoAd(Context context, AdResult adResult, int index);

    void resumeRewardVideoAd();

    void pauseRewardVideoAd();

    void destroyRewardVideoAd();

    void setRewardVideoMediationAdapterEventListener(RewardVideoMediationListener listener);

    void loadNativeAd(Context context, AdResult adResult, int index, IgawNativeAd igawNativeAd);

    void checkIgawNativeImpression();

    void destroyNativeAd();

    void setNativeMediationAdapterEventListener(NativeMediationListener listener);
}
