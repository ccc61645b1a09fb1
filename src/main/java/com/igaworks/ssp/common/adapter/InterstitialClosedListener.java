/*
 * Forwards an AppNext interstitial close to the adapter's interstitialListener when one is set;
 * the close is reported without an index.
 */
package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnAdClosed;

/**
 * Interstitial closed.
 */
class InterstitialClosedListener implements OnAdClosed {

	private final AppNextAdapter adapter;

	InterstitialClosedListener(AppNextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClosed() {
		if (adapter.interstitialListener != null) {
			adapter.interstitialListener.onInterstitialClosed();
		}
	}
}
