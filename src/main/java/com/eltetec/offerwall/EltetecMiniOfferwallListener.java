package com.eltetec.offerwall;

/**
 * The host app's listener for the mini offerwall view: its offers were shown, or an error code
 * (1002-1006) with its message.
 */
public interface EltetecMiniOfferwallListener {

	void onSuccess();

	void onError(int code, String message);
}
