/*
 * Adapts the AppNext SDK to the mediation interface for banners, interstitials and rewarded video;
 * native requests are answered with an immediate failure. Each load reads the placement ID from
 * the config item at the chosen index, using the network name as the attribute key, and calls
 * Appnext.init before building or reusing the SDK object. Results go to the mediation listeners
 * stored by the setter methods, so a listener must be set before a load or its events are dropped.
 * Rewarded video keeps its state in package-visible flags and one main-looper timeout, which the
 * callback objects can reach because each is constructed with this adapter.
 */
package com.igaworks.ssp.common.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.ads.interstitial.Interstitial;
import com.appnext.banners.BannerAdRequest;
import com.appnext.banners.BannerSize;
import com.appnext.banners.BannerView;
import com.appnext.base.Appnext;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;
import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.common.AdNetwork;
import com.igaworks.ssp.common.model.AdResult;
import com.igaworks.ssp.common.util.logging.ExceptionLogger;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.listener.BannerMediationListener;
import com.igaworks.ssp.part.interstitial.listener.InterstitialMediationListener;
import com.igaworks.ssp.part.nativead.IgawNativeAd;
import com.igaworks.ssp.part.nativead.listener.NativeMediationListener;
import com.igaworks.ssp.part.video.IgawRewardVideoAd;
import com.igaworks.ssp.part.video.listener.RewardVideoMediationListener;

import java.util.HashMap;

public class AppNextAdapter implements MediationAdapter {
	
	

	private Interstitial interstitial;
	/**
	 * Set true at the start of each banner request and false by destroyBannerAd and
	 * internalStopBannerAd; package-visible so the banner listener and timeout objects, which
	 * receive this adapter, can read it.
	 */
	boolean bannerActive = true;
	BannerView bannerView;
	BannerMediationListener bannerListener;
	InterstitialMediationListener interstitialListener;
	/**
	 * Index of the config item used by the latest banner request or rewarded load or show; each of
	 * those calls overwrites it.
	 */
	int currentIndex = 0;
	boolean rewardTimeoutActive = true;
	/**
	 * Bound to the main looper, so the reward timeout runs on the UI thread whatever thread called
	 * loadRewardVideoAd.
	 */
	private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Kept so the previous reward timeout can be removed before a new one is posted, and removed
	 * again by cancelTimeout.
	 */
	private Runnable timeoutTask;
	boolean rewardVideoActive = false;
	/**
	 * Set true by each rewarded load and false as soon as showRewardVideoAd is called, even if the
	 * show then fails.
	 */
	boolean rewardPending = true;
	private NativeMediationListener nativeListener;
	private RewardedVideo rewardedVideo;
	RewardVideoMediationListener rewardVideoListener;
	/**
	 * One callback instance of each kind per adapter; bindRewardedCallbacks attaches them to the
	 * RewardedVideo on every load.
	 */
	OnAdLoaded loadedCallback = new LoadedCallback(this);
	OnAdOpened openedCallback = new OpenedCallback(this);
	OnAdClicked clickedCallback = new ClickedCallback(this);
	OnAdClosed closedCallback = new ClosedCallback(this);
	OnAdError errorCallback      = new ErrorCallback(this);
	OnVideoEnded videoEndedCallback = new VideoEndedCallback(this);

	/**
	 * Clears the timeout flag before removing the task; exceptions are swallowed so it can be
	 * called from catch blocks without throwing again.
	 */
	final void cancelTimeout() {
	    try {
	        rewardTimeoutActive = false;
	        if (handler != null) handler.removeCallbacks(timeoutTask);
	    } catch (Exception ignored) {}
	}

	/**
	 * Runs on every load because the RewardedVideo is reused; it does nothing while no instance
	 * exists.
	 */
	private void bindRewardedCallbacks() {
	    RewardedVideo rv = rewardedVideo;
	    if (rv == null) return;
	    rv.setOnAdLoadedCallback(loadedCallback);
	    rv.setOnAdOpenedCallback(openedCallback);
	    rv.setOnAdClickedCallback(clickedCallback);
	    rv.setOnAdClosedCallback(closedCallback);
	    rv.setOnAdErrorCallback(errorCallback);
	    rv.setOnVideoEndedCallback(videoEndedCallback);
	}


	
	@Override
	public void checkValidMediation() {

		new AppNextValidationCheck(this);
		
	}

	@Override
	public void startBannerAd(Context context, AdSize adSize, IgawBannerAd igawBannerAd, AdResult adresult, int randomSelectedIndex) {
		try {
			// 자기 자신의 기능을 시작했다는 Flag값
			bannerActive = true;
			// A Handler built without a Looper uses the calling thread's looper, so this method
			// must run on a looper thread; otherwise the constructor throws and the catch reports
			// a load failure.
			Handler h = new Handler();
			BannerTimeoutTask callback = new BannerTimeoutTask(this, randomSelectedIndex);
			// The timeout is posted before the load starts; the same handler and task are handed
			// to BannerAdListener below.
			h.postDelayed(callback, igawBannerAd.getNetworkScheduleTimeout());
			ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter.startBannerAd()");
			Appnext.init(context);
			
			// An index outside the config items throws here and ends in the catch, which reports
			// onBannerLoadFailed.
			String placementID = adresult.getConfig().getItems().get(randomSelectedIndex).getAttribute(AdNetwork.APPNEXT.getName());
			
			// The view is built once and reused, so size and placement are set only on the first
			// request; later calls with a different AdSize or placement keep the first values.
			if(bannerView == null) {
				
				bannerView = new BannerView(context);
				
				// BANNER_320x50 maps to BANNER, BANNER_320x100 to LARGE_BANNER, and every other
				// size, such as 300x250, to MEDIUM_RECTANGLE.
				if(adSize == AdSize.BANNER_320x50) {
					bannerView.setBannerSize(BannerSize.BANNER);
				}else if(adSize == AdSize.BANNER_320x100) {
					bannerView.setBannerSize(BannerSize.LARGE_BANNER);
				}else {
					bannerView.setBannerSize(BannerSize.MEDIUM_RECTANGLE);
				}
				bannerView.setPlacementId(placementID);
				
			}
			else {
				
				ExceptionLogger.logDebug(Thread.currentThread(), "already exist AppNext BannerView");
			}
			currentIndex = randomSelectedIndex;
			// A new listener replaces the previous one on each request, so events are reported
			// with this request's index.
			bannerView.setBannerListener(new BannerAdListener(this, h, callback, randomSelectedIndex, igawBannerAd));
			bannerView.loadAd(new BannerAdRequest());
		} catch (Exception e) {
			if (bannerListener != null) {
	            bannerListener.onBannerLoadFailed(randomSelectedIndex);
	        }
			cancelTimeout();
			ExceptionLogger.logException(Thread.currentThread(), e);
		}
	}
	@Override
	public void onPauseBanner() {
		// no call back
		
	}
	@Override
	public void onResumeBanner() {
		// no call back
		
	}
	@Override
	public void destroyBannerAd() {
		
		try {
			ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter.destroyBannerAd");
			
			if(bannerView != null) {
				
				// The listener is detached before destroy so no event from the destroyed view
				// reaches the mediation layer.
				bannerView.removeAllViews();
				bannerView.setBannerListener(null);
				bannerView.destroy();
			}
			
			bannerListener = null;
			bannerActive = false;
			
		}
		catch (Exception e) {
			ExceptionLogger.logException(Thread.currentThread(), e);
		}
	}
	
	@Override
	public void internalStopBannerAd() {
		try {
			// Unlike destroyBannerAd, the view is kept for reuse; only its listener and the active
			// flag are cleared.
			ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter.internalStopBannerAd");
			
			if(bannerView != null) {
				bannerView.setBannerListener(null);
			}
			
			bannerListener = null;
			bannerActive = false;
			
		}
		catch (Exception e) {
			ExceptionLogger.logException(Thread.currentThread(), e);
		}
		
	}
	@Override
	public void loadRewardVideoAd(Context context, IgawRewardVideoAd rewardVideoAd, AdResult adResult, int index) {
		try {
			// All three flags are reset before any work, so a throw below still sees the request
			// as active and reports the failure.
			rewardVideoActive = true;
			rewardTimeoutActive = true;
			rewardPending = true;

			// A timeout of zero or less posts no task; otherwise any earlier task is removed
			// first, so at most one reward timeout is pending.
			if (rewardVideoAd.getNetworkScheduleTimeout() > 0) {
				if (handler == null) handler = new Handler();
				handler.removeCallbacks(timeoutTask);
				timeoutTask = new RewardTimeoutTask(this, index);
				handler.postDelayed(timeoutTask, rewardVideoAd.getNetworkScheduleTimeout());
			}

			Appnext.init(context);
			String placementID = adResult.getConfig().getItems().get(index).getAttribute(AdNetwork.APPNEXT.getName());

			// The instance is created once with the first placement ID; later loads reuse it even
			// if the config gives another placement.
			if (rewardedVideo == null) {
				ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter create instance");
				rewardedVideo = new RewardedVideo(context, placementID);
			}

			ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter.loadRewardVideoAd()");
			currentIndex = index;

			bindRewardedCallbacks();

			// An ad that is already loaded is reported at once and the timeout cancelled, with no
			// new network request.
			if (rewardedVideo.isAdLoaded()) {
				ExceptionLogger.logDebug(Thread.currentThread(), "AppNextAdapter already ready!");
				if (rewardVideoActive && rewardVideoListener != null) rewardVideoListener.onRewardVideoAdLoaded(index);
				cancelTimeout();
			} else {
				rewardedVideo.loadAd();
			}
		} catch (Exception e) {
			if (rewardVideoActive && rewardVideoListener != null) rewardVideoListener.onRewardVideoAdLoadFailed(index);
			cancelTimeout();
			ExceptionLogger.logException(Thread.currentThread(), e);
		}
	}

	@Override
	public void showRewardVideoAd(Context context, AdResult adResult, int index) {
		try {
			currentIndex = index;
			rewardPending = false;

			// If no load ever created rewardedVideo, this throws and the catch reports a show
			// failure.
			if (rewardedVideo.isAdLoaded()) {
				rewardedVideo.showAd();
			} else {
				if (rewardVideoActive && rewardVideoListener != null) rewardVideoListener.onRewardVideoAdShowFailed(index);
			}
		} catch (Exception e) {
			if (rewardVideoActive && rewardVideoListener != null) rewardVideoListener.onRewardVideoAdShowFailed(index);
		}
	}

	@Override
	public void checkIgawNativeImpression() {
		// no call back
		
	}
	@Override
	public void loadNativeAd(Context context, AdResult adResult, int randomSelectedIndex, final IgawNativeAd igawNativeAd) {		

		// Native ads are not served by this adapter; every request fails with code 3 when a
		// listener is set.
		if(nativeListener != null) {
			nativeListener.onNativeAdLoadFailed(randomSelectedIndex, 3);
		}
		
	}
	
	
	@Override
	public void destroyNativeAd() {
		
	}
	
	@Override
	public String getNetworkName() {
		
		return AdNetwork.APPNEXT.getName();
	}
	
	@Override
	public void setCustomExtras(HashMap<String, Object> customExtras) {
		// no action
		
	}
	
	
	@Override
	public void loadInterstitial(Context context, AdResult adResult, int randomSelectedIndex) {
		try {
			Appnext.init(context);
			String placementID = adResult.getConfig().getItems().get(randomSelectedIndex).getAttribute(AdNetwork.APPNEXT.getName());
			
			if(interstitial != null) {
				interstitial = null;
			}
			
			// A new Interstitial is built on every load, and its callbacks receive the index of
			// this load.
			interstitial = new Interstitial(context, placementID);
			
			ExceptionLogger.logInfo(Thread.currentThread(),"AppNextAdapter loadInterstitial");
			
			interstitial.setOnAdLoadedCallback(new InterstitialLoadedListener(this, randomSelectedIndex));
			interstitial.setOnAdOpenedCallback(new InterstitialOpenedListener(this));
			interstitial.setOnAdClickedCallback(new InterstitialClickedListener(this));
			interstitial.setOnAdClosedCallback(new InterstitialClosedListener(this));
			interstitial.setOnAdErrorCallback(new InterstitialErrorListener(this, randomSelectedIndex));
			interstitial.loadAd();

		} catch (Exception e) {
			if(interstitialListener != null) {
				interstitialListener.onInterstitialLoadFailed(randomSelectedIndex);
			}
			
			ExceptionLogger.logException(Thread.currentThread(),e);
		}
	}
	@Override
	public void showInterstitial(Context context, AdResult adResult, int randomSelectedIndex) {
		try {
			ExceptionLogger.logInfo(Thread.currentThread(),"AppNextAdapter showInterstitial");
			// Success is reported right after showAd returns, not from an SDK callback.
			if(interstitial != null && interstitial.isAdLoaded()) {
				
				interstitial.showAd();
				
				if(interstitialListener != null) {
					interstitialListener.onInterstitialShowSuccess(randomSelectedIndex);
				}
				
			}else {

				if(interstitialListener != null) {
					interstitialListener.onInterstitialShowFailed(randomSelectedIndex);
				}
			}			
		} catch (Exception e) {
			ExceptionLogger.logException(Thread.currentThread(), e);
			if(interstitialListener != null) {
				interstitialListener.onInterstitialShowFailed(randomSelectedIndex);
			}
		}		
	}
	@Override
	public void resumeInterstitial() {
		// no action
	}
	@Override
	public void destroyInterstitial() {
		// no action
	}
	@Override
	public void setInterstitialMediationAdapterEventListener(InterstitialMediationListener interstitialMediationListener) {
		
		interstitialListener = interstitialMediationListener;
		
	}
	@Override
	public void resumeRewardVideoAd() {
		
	}
	@Override
	public void pauseRewardVideoAd() {
		
	}
	@Override
	public void destroyRewardVideoAd() {
		try {
			// Only stops reporting and the timeout; the RewardedVideo instance stays for the next
			// load.
			rewardVideoActive = false;
			cancelTimeout();
		} catch (Exception e) {
		}
		
	}
	@Override
	public void setRewardVideoMediationAdapterEventListener(RewardVideoMediationListener mediationEventListener) {
		rewardVideoListener = mediationEventListener;
		
	}
	@Override
	public void setBannerMediationAdapterEventListener(BannerMediationListener mediationEventListener) {
		bannerListener = mediationEventListener;
	
	}
	@Override
	public void setNativeMediationAdapterEventListener(NativeMediationListener mediationEventListener) {
		nativeListener = mediationEventListener;
	}
	
}
