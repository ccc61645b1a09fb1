package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.common.util.logging.ExceptionLogger;

/**
 * Runs when AppNext has not answered a banner load within the core's network timeout: the load at
 * index fails, and a late answer is no longer reported.
 */
class BannerTimeoutTask implements Runnable {

	private final AppNextAdapter adapter;
	private final int index;

	BannerTimeoutTask(AppNextAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void run() {
		// A banner stopped or destroyed meanwhile is left alone.
		if (!adapter.bannerActive) return;
		adapter.bannerActive = false;
		ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter banner timeout");
		if (adapter.bannerListener != null) {
			adapter.bannerListener.onBannerLoadFailed(index);
		}
	}
}
