/*
 * Reports a reward video opening to the core under the adapter's current index, only while the
 * reward video is active and a listener is set.
 */
package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnAdOpened;

/**
 * Reward video opened.
 */
class OpenedCallback implements OnAdOpened {

	private final AppNextAdapter adapter;

	OpenedCallback(AppNextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onOpened() {
		if (adapter.rewardVideoActive && adapter.rewardVideoListener != null) {
			adapter.rewardVideoListener.onRewardVideoAdOpened(adapter.currentIndex);
		}
	}
}
