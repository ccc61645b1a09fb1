/*
 * Opens the birth-year option list, option type 2, for its target dialog when the bound view is
 * clicked.
 */
package com.eltetec.offerwall.ui.target;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class AgeClickListener extends BaseClickListener {
	final TargetDialog target;

	AgeClickListener(TargetDialog target) {
		this.target = target;
	}

	@Override
	public void onViewClick(View view) {
		TargetDialog.openSpinnerDialog(target, 2);
	}
}
