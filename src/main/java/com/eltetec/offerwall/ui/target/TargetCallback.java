/*
 * Reports the target dialog's outcome: exit, or completion with the three chosen values.
 */
package com.eltetec.offerwall.ui.target;

public interface TargetCallback {
	public void onExit();
	public void onComplete(String telecom, int sex, String age);
}
