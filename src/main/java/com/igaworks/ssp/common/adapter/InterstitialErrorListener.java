/*
 * Reports an AppNext interstitial error as a failed load for the index fixed when this listener
 * was built.
 */
package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnAdError;
import com.igaworks.ssp.common.util.logging.ExceptionLogger;

/**
 * Interstitial load failed for the load at index.
 */
class InterstitialErrorListener implements OnAdError {

	private final AppNextAdapter adapter;
	private final int index;

	InterstitialErrorListener(AppNextAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onError(String error) {
		ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter interstitial error : " + error);
		// The error text is always logged, even when no core listener is set to hear of the
		// failure.
		if (adapter.interstitialListener != null) {
			adapter.interstitialListener.onInterstitialLoadFailed(index);
		}
	}
}
