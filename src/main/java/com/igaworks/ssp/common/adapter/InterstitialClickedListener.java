/*
 * Forwards an AppNext interstitial click to the adapter's interstitialListener, doing nothing
 * while that listener is null; a click carries no load index.
 */
package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnAdClicked;

/**
 * Interstitial clicked.
 */
class InterstitialClickedListener implements OnAdClicked {

	private final AppNextAdapter adapter;

	InterstitialClickedListener(AppNextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClicked() {
		if (adapter.interstitialListener != null) {
			adapter.interstitialListener.onInterstitialClicked();
		}
	}
}
