package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnAdOpened;
import com.igaworks.ssp.common.util.logging.ExceptionLogger;

/**
 * Interstitial opened.
 */
class InterstitialOpenedListener implements OnAdOpened {

	private final AppNextAdapter adapter;

	InterstitialOpenedListener(AppNextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onOpened() {
		// The show was already reported to the core when showAd() returned.
		ExceptionLogger.logDebug(Thread.currentThread(), adapter.getNetworkName() + " interstitial opened");
	}
}
