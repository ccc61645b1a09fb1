/*
 * Stand-in for the SSP ad SDK core's reward video event listener (the core is not rebuilt here):
 * the common events and one completion per mediated network.
 */
package com.igaworks.ssp.part.video.listener;

import com.igaworks.ssp.SSPErrorCode;

public interface IRewardVideoAdEventCallbackListener {
    void OnRewardVideoAdLoaded();

    void OnRewardVideoAdLoadFailed(SSPErrorCode errorCode);

    void OnRewardVideoAdOpened();

    void OnRewardVideoAdOpenFalied();

    void OnRewardVideoAdClosed();

    void OnRewardVideoPlayCompleted(long playtimeInMillisecond, String rewardID);

    void OnAppLovinCompleted();

    void OnAdMobVideoCompleted(int adCnt);

    void OnAppNextVideoCompleted();

    void OnMintegralVideoCompleted(float reward);

    void OnVungleVideoCompleted();

    void OnUnityAdsVideoCompleted();

    void OnAdColonyVideoCompleted(int quantity);
}
