package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.common.util.logging.ExceptionLogger;

/**
 * Checks that the app holds the SDK classes the adapter calls, and logs whether its mediation
 * can run.
 */
class CriteoValidationCheck {

	private static final String[] SDK_CLASSES = {
			"com.criteo.Criteo",
			"com.criteo.view.CriteoBannerAd",
			"com.criteo.view.CriteoInterstitialAd"
	};

	CriteoValidationCheck(CriteoAdapter adapter) {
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
