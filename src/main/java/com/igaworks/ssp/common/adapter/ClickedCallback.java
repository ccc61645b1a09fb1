/*
 * Reports a reward video click to the core, only while a reward video is active; the index is read
 * from the adapter at click time.
 */
package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnAdClicked;

/**
 * Reward video clicked.
 */
class ClickedCallback implements OnAdClicked {

	private final AppNextAdapter adapter;

	ClickedCallback(AppNextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClicked() {
		if (adapter.rewardVideoActive && adapter.rewardVideoListener != null) {
			// currentIndex is read when the click arrives, not when the callback was made.
			adapter.rewardVideoListener.onRewardVideoAdClicked(adapter.currentIndex);
		}
	}
}
