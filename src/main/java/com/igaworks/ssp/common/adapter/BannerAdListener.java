/*
 * One listener is made per load and carries that load's handler, timeout task and index. Every
 * answer first cancels the pending timeout, so it cannot fire after AppNext has replied. The
 * adapter's bannerActive flag decides whether the answer still matters: BannerTimeoutTask clears
 * it when it fails the load, and a late success or error is then dropped. The loaded banner view
 * lives on the adapter and is moved into the IgawBannerAd passed in.
 */
package com.igaworks.ssp.common.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import com.appnext.banners.BannerListener;
import com.igaworks.ssp.common.util.logging.ExceptionLogger;
import com.igaworks.ssp.part.banner.IgawBannerAd;

/**
 * AppNext's answer to one banner load: it ends the load's timeout, puts the loaded banner into the
 * core's banner view and tells the core, unless the load timed out or was stopped.
 */
class BannerAdListener implements BannerListener {

	private final AppNextAdapter adapter;
	private final Handler handler;
	private final Runnable timeoutTask;
	/**
	 * Passed back to the core on every callback so it can tell which load is answering.
	 */
	private final int index;
	private final IgawBannerAd igawBannerAd;

	BannerAdListener(AppNextAdapter adapter, Handler handler, Runnable timeoutTask, int index, IgawBannerAd igawBannerAd) {
		this.adapter = adapter;
		this.handler = handler;
		this.timeoutTask = timeoutTask;
		this.index = index;
		this.igawBannerAd = igawBannerAd;
	}

	@Override
	public void onLoaded() {
		handler.removeCallbacks(timeoutTask);
		// Reached after a timeout has already reported a failure; adding the view now would show a
		// banner the core counts as failed.
		if (!adapter.bannerActive) return;
		igawBannerAd.removeAllViews();
		// A view can have only one parent, and addView throws if bannerView is still attached to
		// an earlier container.
		if (adapter.bannerView.getParent() != null) {
			((ViewGroup) adapter.bannerView.getParent()).removeView(adapter.bannerView);
		}
		igawBannerAd.addView(adapter.bannerView);
		if (adapter.bannerListener != null) {
			adapter.bannerListener.onBannerLoadSuccess(index);
		}
	}

	@Override
	public void onError(String error) {
		// Cancelled even when the banner is no longer active, so a stale timeout does not stay
		// queued.
		handler.removeCallbacks(timeoutTask);
		ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter banner error : " + error);
		if (adapter.bannerActive && adapter.bannerListener != null) {
			adapter.bannerListener.onBannerLoadFailed(index);
		}
	}

	@Override
	public void onClicked() {
		if (adapter.bannerActive && adapter.bannerListener != null) {
			adapter.bannerListener.onBannerClicked(index);
		}
	}
}
