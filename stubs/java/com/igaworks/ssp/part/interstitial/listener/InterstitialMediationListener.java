/*
 * Stand-in for the SSP ad SDK core's interstitial mediation listener (the core is not rebuilt
 * here): what an adapter tells the core about the network's interstitial.
 */
package com.igaworks.ssp.part.interstitial.listener;

public interface InterstitialMediationListener {
    void onInterstitialLoaded(int index);

    void onInterstitialLoadFailed(int index);

    void onInterstitialShowSuccess(int index);

    void onInterstitialShowFailed(int index);

    void onInterstitialClicked();

    void onInterstitialClosed();
}
