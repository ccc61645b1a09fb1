package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.common.util.logging.ExceptionLogger;

/**
 * Checks that the app holds the SDK classes the adapter calls, and logs whether its mediation
 * can run.
 */
class AppNextValidationCheck {

	private static final String[] SDK_CLASSES = {
			"com.appnext.base.Appnext",
			"com.appnext.banners.BannerView",
			"com.appnext.ads.interstitial.Interstitial",
			"com.appnext.ads.fullscreen.RewardedVideo"
	};

	AppNextValidationCheck(AppNextAdapter adapter) {
		boolean valid = true;
		for (String name : SDK_CLASSES) {
			try {
				Class.forName(name);
			} catch (ClassNotFoundException e) {
				valid = false;
				ExceptionLogger.logDebug(Thread.currentThread(), adapter.getNetworkName() + " SDK class missing : " + name);
			}
		}
		ExceptionLogger.logInfo(Thread.currentThread(), adapter.getNetworkName() + (valid ? " mediation is valid" : " mediation is not valid"));
	}
}
