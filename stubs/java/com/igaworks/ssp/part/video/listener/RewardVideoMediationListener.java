/*
 * Stand-in for the SSP ad SDK core's reward video mediation listener (the core is not rebuilt
 * here): what an adapter tells the core about the network's reward video.
 */
package com.igaworks.ssp.part.video.listener;

public interface RewardVideoMediationListener {
    void onRewardVideoAdLoaded(int index);

    void onRewardVideoAdLoadFailed(int index);

    void onRewardVideoAdOpened(int index);

    void onRewardVideoAdShowFailed(int index);

    void onRewardVideoAdClicked(int index);

    void onRewardVideoPlayCompleted(int index);

    void onRewardVideoAdClosed(int index);
}
