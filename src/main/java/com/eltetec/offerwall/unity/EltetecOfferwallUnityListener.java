package com.eltetec.offerwall.unity;

/**
 * Unity's listener for startEltetecOfferwallActivityUnity: told when the offerwall cannot be
 * opened.
 */
public interface EltetecOfferwallUnityListener {

	void onOfferwallLoadError();
}
