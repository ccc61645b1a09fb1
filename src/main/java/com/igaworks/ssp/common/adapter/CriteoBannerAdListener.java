/*
 * Criteo's counterpart of the AppNext banner listener: each request gets its own listener holding
 * its handler, timeout task and index. Every answer cancels that timeout before anything else, so
 * a reply and a timeout cannot both fail or finish the same request. When the adapter's
 * bannerActive flag is false the answer is dropped. On success the adapter's banner view is moved
 * into the IgawBannerAd passed in, replacing whatever it showed.
 */
package com.igaworks.ssp.common.adapter;

import android.os.Handler;
import android.view.ViewGroup;

import com.criteo.view.CriteoListener;
import com.igaworks.ssp.common.util.logging.ExceptionLogger;
import com.igaworks.ssp.part.banner.IgawBannerAd;

/**
 * Criteo's answer to one banner request: it ends the request's timeout, puts the loaded banner
 * into the core's banner view and tells the core, unless the request timed out or was stopped.
 */
class CriteoBannerAdListener implements CriteoListener {

	private final CriteoAdapter adapter;
	private final IgawBannerAd igawBannerAd;
	private final Handler handler;
	private final Runnable timeoutTask;
	private final int index;

	CriteoBannerAdListener(CriteoAdapter adapter, IgawBannerAd igawBannerAd, Handler handler, Runnable timeoutTask, int index) {
		this.adapter = adapter;
		this.igawBannerAd = igawBannerAd;
		this.handler = handler;
		this.timeoutTask = timeoutTask;
		this.index = index;
	}

	@Override
	public void onLoaded() {
		// Removed before the bannerActive check so the timeout cannot fire later even when this
		// answer is ignored.
		handler.removeCallbacks(timeoutTask);
		if (!adapter.bannerActive) return;
		igawBannerAd.removeAllViews();
		// Detached from any earlier parent first, because addView throws for a view that already
		// has one.
		if (adapter.bannerView.getParent() != null) {
			((ViewGroup) adapter.bannerView.getParent()).removeView(adapter.bannerView);
		}
		igawBannerAd.addView(adapter.bannerView);
		if (adapter.bannerListener != null) {
			adapter.bannerListener.onBannerLoadSuccess(index);
		}
	}

	@Override
	public void onFailed(int errorCode) {
		handler.removeCallbacks(timeoutTask);
		// Criteo's error code is only logged; the core learns nothing but the failure and the
		// index.
		ExceptionLogger.logDebug(Thread.currentThread(), "CriteoAdapter banner error : " + errorCode);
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
