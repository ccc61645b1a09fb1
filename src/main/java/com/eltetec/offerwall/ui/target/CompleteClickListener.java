/*
 * Hands the chosen telecom, sex and age to the callback and closes the dialog, but only once every
 * choice is filled in.
 */
package com.eltetec.offerwall.ui.target;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class CompleteClickListener extends BaseClickListener {
	final TargetDialog target;

	CompleteClickListener(TargetDialog target) {
		this.target = target;
	}

	@Override
	public void onViewClick(View view) {
		// Passing true makes a failed check show a toast for the first missing choice.
		if (TargetDialog.checkInput(target, true)) {
			target.dialog.dismiss();
			target.callback.onComplete(target.telecom, target.sex, target.age);
		}
	}
}
