package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnAdLoaded;

/**
 * Reward video loaded: ends the load timeout and tells the core, unless the load was given up.
 */
class LoadedCallback implements OnAdLoaded {

	private final AppNextAdapter adapter;

	LoadedCallback(AppNextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onLoaded() {
		adapter.cancelTimeout();
		if (adapter.rewardVideoActive && adapter.rewardVideoListener != null) {
			adapter.rewardVideoListener.onRewardVideoAdLoaded(adapter.currentIndex);
		}
	}
}
