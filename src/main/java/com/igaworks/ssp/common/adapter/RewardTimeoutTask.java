package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.common.util.logging.ExceptionLogger;

/**
 * Runs when AppNext has not answered a reward video load within the core's network timeout: the
 * load fails, and a late answer is no longer reported.
 */
class RewardTimeoutTask implements Runnable {

	private final AppNextAdapter adapter;
	private final int index;

	RewardTimeoutTask(AppNextAdapter adapter, int index) {
		this.adapter = adapter;
		this.index = index;
	}

	@Override
	public void run() {
		// cancelTimeout() cleared the flag when the load was answered or given up in time.
		if (!adapter.rewardTimeoutActive) return;
		adapter.rewardTimeoutActive = false;
		ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter reward video timeout");
		if (adapter.rewardVideoActive && adapter.rewardVideoListener != null) {
			adapter.rewardVideoListener.onRewardVideoAdLoadFailed(index);
		}
		adapter.rewardVideoActive = false;
	}
}
