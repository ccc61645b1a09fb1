/*
 * Stand-in for the SSP ad SDK core's banner mediation listener (the core is not rebuilt here):
 * what an adapter tells the core about the network's banner at an index of the mediation list.
 */
package com.igaworks.ssp.part.banner.listener;

public interface BannerMediationListener {
    void onBannerLoadSuccess(int index);

    void onBannerLoadFailed(int index);

    void onBannerClicked(int index);
}
