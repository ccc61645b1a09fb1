package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnAdError;
import com.igaworks.ssp.common.util.logging.ExceptionLogger;

/**
 * Reward video error, at load or at show.
 */
class ErrorCallback implements OnAdError {

	private final AppNextAdapter adapter;

	ErrorCallback(AppNextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onError(String error) {
		adapter.cancelTimeout();
		ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter reward video error : " + error);
		if (adapter.rewardVideoActive && adapter.rewardVideoListener != null) {
			// Until a show is asked for, an error ends the load; after that, the show.
			if (adapter.rewardPending) {
				adapter.rewardVideoListener.onRewardVideoAdLoadFailed(adapter.currentIndex);
			} else {
				adapter.rewardVideoListener.onRewardVideoAdShowFailed(adapter.currentIndex);
			}
		}
	}
}
