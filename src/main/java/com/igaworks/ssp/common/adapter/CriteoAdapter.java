/*
 * Adapts the Criteo SDK to the mediation interface for banners and interstitials; native requests
 * fail at once and the rewarded video methods do nothing. Each load reads two attributes from the
 * chosen config item, keyed by the network name plus "_NETWORK_ID" and "_ZONE_ID", initializes
 * Criteo and applies the network ID through the static Criteo API. Banners reuse a single
 * CriteoBannerAd guarded by a timeout posted on the calling thread, while each interstitial load
 * builds a new ad object. Results go to the listeners stored by the setter methods.
 */
package com.igaworks.ssp.common.adapter;

import android.content.Context;
import android.os.Handler;

import com.criteo.Criteo;
import com.criteo.view.CriteoBannerAd;
import com.criteo.view.CriteoInterstitialAd;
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

public class CriteoAdapter implements MediationAdapter {

	/**
	 * Built on the first banner request and reused, together with the size set at that time.
	 */
	CriteoBannerAd bannerView;
	BannerMediationListener bannerListener;
	InterstitialMediationListener interstitialListener;

    private CriteoInterstitialAd interstitialAd;

	private NativeMediationListener nativeListener;

	private RewardVideoMediationListener rewardVideoListener;

	/**
	 * Written by startBannerAd with the config index of the latest banner request.
	 */
	private int currentIndex = 0;
	/**
	 * Set true at the start of each banner request; cleanup, destroyBannerAd and
	 * internalStopBannerAd set it false.
	 */
	boolean bannerActive = true;




	private void cleanup() {
		// The banner timeout still posted then finds the failure already reported.
		bannerActive = false;
	}

	@Override
	public void checkValidMediation() {

		new CriteoValidationCheck(this);
		
	}

	@Override
	public void startBannerAd(Context context, AdSize adSize, IgawBannerAd igawBannerAd, AdResult adresult, int randomSelectedIndex) {

		try {
			// 자기 자신의 기능을 시작했다는 Flag값
			bannerActive = true;
			// Uses the calling thread's looper, so the call must come from a looper thread or the
			// constructor throws into the catch below.
			Handler h = new Handler();
			CriteoBannerTimeoutTask callback = new CriteoBannerTimeoutTask(this, randomSelectedIndex);
			h.postDelayed(callback, igawBannerAd.getNetworkScheduleTimeout());

			ExceptionLogger.logDebug(Thread.currentThread(), "CriteoAdapter.startBannerAd()");
			
            Criteo.initialize(context);
			
			// Set Criteo Network Id
			String network_id = adresult.getConfig().getItems().get(randomSelectedIndex).getAttribute(AdNetwork.CRITEO.getName() + "_NETWORK_ID");
			String zone_id = adresult.getConfig().getItems().get(randomSelectedIndex).getAttribute(AdNetwork.CRITEO.getName() + "_ZONE_ID");
            Criteo.setUserCountryFromDeviceInfo(context);
			// An empty or missing ID skips the call; a non-numeric ID makes parseInt throw, which
			// ends in a load failure.
			if (network_id != null && network_id.length() > 0) {
				Criteo.setNetworkId(Integer.parseInt(network_id));
			}

			// Defaults to "300x250" for any AdSize other than the two 320-wide banners.
			String bannerSize = "300x250";

			if(adSize == AdSize.BANNER_320x50){
				bannerSize = "320x50";
			}else if(adSize == AdSize.BANNER_320x100){
				bannerSize = "320x100";
			}

			// The size is set only when the view is created; later requests keep it whatever
			// adSize they pass.
			if(bannerView == null) {
				bannerView = new CriteoBannerAd(context);
				bannerView.OnCriteoAdInitialization(context);
				bannerView.setSize(bannerSize);
			} else {
				ExceptionLogger.logDebug(Thread.currentThread(), "already exist Criteo BannerView");
			}
			currentIndex = randomSelectedIndex;

			// Unlike the size, the zone ID is applied on every request that supplies one.
			if (zone_id != null && zone_id.length() > 0) {
				bannerView.setZoneId(Integer.parseInt(zone_id));
			}
			// A new listener per request carries this request's index, handler and timeout task.
			bannerView.setAdListener(new CriteoBannerAdListener(this, igawBannerAd, h, callback, randomSelectedIndex));

			// requestAd and displayAd are called back to back in the same call.
			bannerView.requestAd();
			bannerView.displayAd();
		} catch (Exception e) {
			if(bannerListener != null){
				bannerListener.onBannerLoadFailed(randomSelectedIndex);
			}
			
			cleanup();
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
			ExceptionLogger.logDebug(Thread.currentThread(), "CriteoAdapter.destroyBannerAd");
			
			if(bannerView != null) {
				// Views and listener are removed but the bannerView reference is kept.
				bannerView.removeAllViews();
				bannerView.setAdListener(null);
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
			ExceptionLogger.logDebug(Thread.currentThread(), "CriteoAdapter.internalStopBannerAd");
			
			if(bannerView != null) {
				// Keeps the view for reuse; only the listener and the active flag are cleared.
				bannerView.setAdListener(null);
			}
			
			bannerListener = null;
			
			bannerActive = false;
			
		}
		catch (Exception e) {
			ExceptionLogger.logException(Thread.currentThread(), e);
		}
	}

	@Override
	public void setBannerMediationAdapterEventListener(BannerMediationListener mediationEventListener) {
		bannerListener = mediationEventListener;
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
	public void setNativeMediationAdapterEventListener(NativeMediationListener mediationEventListener) {
		nativeListener = mediationEventListener;
	}

	@Override
	public void checkIgawNativeImpression() {
		// no call back
	}

	@Override
	public void destroyNativeAd() {
		
	}

	@Override
	public String getNetworkName() {
		
		return AdNetwork.CRITEO.getName();
	}

	@Override
	public void setCustomExtras(HashMap<String, Object> customExtras) {
		// no action
	}

	@Override
	public void loadInterstitial(Context context, AdResult adResult, int randomSelectedIndex) {
		 try {

			 Criteo.initialize(context);
		 	String nId = adResult.getConfig().getItems().get(randomSelectedIndex).getAttribute(AdNetwork.CRITEO.getName() + "_NETWORK_ID");
			 String zId = adResult.getConfig().getItems().get(randomSelectedIndex).getAttribute(AdNetwork.CRITEO.getName() + "_ZONE_ID");

			 Criteo.setUserCountryFromDeviceInfo(context);


			 if (nId != null && nId.length() > 0) {
				 Criteo.setNetworkId(Integer.parseInt(nId));
			 }

			 if (interstitialAd != null) {
				 interstitialAd = null;
			 }
			 // A new interstitial object is built for every load.
			 interstitialAd = new CriteoInterstitialAd(context);

			 if (zId != null && zId.length() > 0) {
				 interstitialAd.setZoneId(Integer.parseInt(zId));
			 }

			 ExceptionLogger.logInfo(Thread.currentThread(), "CriteoAdapter loadInterstitial");


			 interstitialAd.setAdListener(new CriteoInterstitialAdListener(this, randomSelectedIndex));
			 interstitialAd.requestAd();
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
			ExceptionLogger.logInfo(Thread.currentThread(),"CriteoAdapter showInterstitial");
			// Only a null check guards the display; no show success is reported from here.
			if(interstitialAd != null) {

				interstitialAd.displayAd();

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
		// Forwards the host's resume and destroy events to the current interstitial, if one
		// exists.
		if (interstitialAd != null) {
			interstitialAd.onResume();
		}
	}

	@Override
	public void destroyInterstitial() {
		if(interstitialAd != null) {
			interstitialAd.onDestroy();
		}
	}

	@Override
	public void setInterstitialMediationAdapterEventListener(InterstitialMediationListener interstitialMediationListener) {
		interstitialListener = interstitialMediationListener;
	}

	@Override
	public void loadRewardVideoAd(Context context, IgawRewardVideoAd rewardVideoAd, AdResult adResult,int randomSelectedIndex) {

	}

	@Override
	public void resumeRewardVideoAd() {
		
	}

	@Override
	public void pauseRewardVideoAd() {
		
	}

	@Override
	public void destroyRewardVideoAd() {
	}

	@Override
    public void showRewardVideoAd(Context context, AdResult adResult, int randomSelectedIndex) {

    }

	@Override
	public void setRewardVideoMediationAdapterEventListener(RewardVideoMediationListener mediationEventListener) {
		// The listener is stored, but no method in this class calls it.
		rewardVideoListener = mediationEventListener;
	}

}
