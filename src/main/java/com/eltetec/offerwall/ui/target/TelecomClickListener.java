/*
 * Opens the telecom option list, option type 0, for its target dialog when the bound view is
 * clicked.
 */
package com.eltetec.offerwall.ui.target;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class TelecomClickListener extends BaseClickListener {
	final TargetDialog target;

	TelecomClickListener(TargetDialog target) {
		this.target = target;
	}

	@Override
	public void onViewClick(View view) {
		TargetDialog.openSpinnerDialog(target, 0);
	}
}
