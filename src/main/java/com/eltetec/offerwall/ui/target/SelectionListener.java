/*
 * Callbacks for the telecom, sex and birth-year choices made in option popups.
 */
package com.eltetec.offerwall.ui.target;

public interface SelectionListener {
	public void onTelecomSelected(String selected);
	public void onSexSelected(int selected);
	public void onAgeSelected(String selected);
}
