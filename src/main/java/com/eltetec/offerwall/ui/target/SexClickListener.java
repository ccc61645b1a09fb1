/*
 * Opens the sex option list, option type 1, for its target dialog when the bound view is clicked.
 */
package com.eltetec.offerwall.ui.target;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class SexClickListener extends BaseClickListener {
	final TargetDialog target;

	SexClickListener(TargetDialog target) {
		this.target = target;
	}

	@Override
	public void onViewClick(View view) {
		TargetDialog.openSpinnerDialog(target, 1);
	}
}
