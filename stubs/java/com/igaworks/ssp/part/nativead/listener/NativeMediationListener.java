/*
 * Stand-in for the SSP ad SDK core's native ad mediation listener (the core is not rebuilt here).
 */
package com.igaworks.ssp.part.nativead.listener;

public interface NativeMediationListener {
    void onNativeAdLoadFailed(int index, int errorCode);
}
