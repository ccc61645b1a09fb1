/*
 * Reports the close of a reward video to the core while one is active, using the adapter's current
 * index at that moment.
 */
package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnAdClosed;

/**
 * Reward video closed.
 */
class ClosedCallback implements OnAdClosed {

	private final AppNextAdapter adapter;

	ClosedCallback(AppNextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClosed() {
		if (adapter.rewardVideoActive && adapter.rewardVideoListener != null) {
			adapter.rewardVideoListener.onRewardVideoAdClosed(adapter.currentIndex);
		}
	}
}
