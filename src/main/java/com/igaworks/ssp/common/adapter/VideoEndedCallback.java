package com.igaworks.ssp.common.adapter;

import com.appnext.core.callbacks.OnVideoEnded;

/**
 * Reward video played to its end: the core rewards the user.
 */
class VideoEndedCallback implements OnVideoEnded {

	private final AppNextAdapter adapter;

	VideoEndedCallback(AppNextAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onEnded() {
		if (adapter.rewardVideoActive && adapter.rewardVideoListener != null) {
			adapter.rewardVideoListener.onRewardVideoPlayCompleted(adapter.currentIndex);
		}
	}
}
