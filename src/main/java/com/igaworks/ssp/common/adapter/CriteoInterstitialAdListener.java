/*
 * Passes the Criteo SDK's interstitial events to the adapter's interstitialListener. Load results
 * and the show result carry the index this listener was built with; clicks and closes carry none.
 * The loaded flag, set by onLoaded, decides whether a later failure ends the load or the show.
 * Every event is dropped while the core listener is null.
 */
package com.igaworks.ssp.common.adapter;

import com.criteo.view.CriteoListener;
import com.igaworks.ssp.common.util.logging.ExceptionLogger;

/**
 * Criteo's answers for the interstitial loaded at index: a failure before the ad loaded ends the
 * load, a failure after it the show.
 */
class CriteoInterstitialAdListener implements CriteoListener {

	private final CriteoAdapter adapter;
	private final int index;
	/**
	 * Set once by onLoaded and never cleared, so every failure after a successful load counts as a
	 * show failure.
	 */
	private boolean loaded = false;

	CriteoInterstitialAdListener(CriteoAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void onLoaded() {
		loaded = true;
		if (adapter.interstitialListener != null) {
			adapter.interstitialListener.onInterstitialLoaded(index);
		}
	}

	@Override
	public void onFailed(int errorCode) {
		ExceptionLogger.logDebug(Thread.currentThread(), "CriteoAdapter interstitial error : " + errorCode);
		// Without a core listener the failure is only logged and reported nowhere.
		if (adapter.interstitialListener == null) return;
		if (loaded) {
			adapter.interstitialListener.onInterstitialShowFailed(index);
		} else {
			adapter.interstitialListener.onInterstitialLoadFailed(index);
		}
	}

	@Override
	public void onShown() {
		if (adapter.interstitialListener != null) {
			adapter.interstitialListener.onInterstitialShowSuccess(index);
		}
	}

	@Override
	public void onClicked() {
		if (adapter.interstitialListener != null) {
			adapter.interstitialListener.onInterstitialClicked();
		}
	}

	@Override
	public void onClosed() {
		if (adapter.interstitialListener != null) {
			adapter.interstitialListener.onInterstitialClosed();
		}
	}
}
