/*
 * Tells the adapter's interstitialListener that the load at the index fixed when this listener was
 * made succeeded; with no listener set, the event is dropped.
 */
package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Interstitial loaded for the load at index.
 */
class InterstitialLoadedListener implements OnAdLoaded {

	private final AppNextAdapter adapter;
	private final int index;

	InterstitialLoadedListener(AppNextAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onLoaded() {
		if (adapter.interstitialListener != null) {
			adapter.interstitialListener.onInterstitialLoaded(index);
		}
	}
}
