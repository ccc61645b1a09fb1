/*
 * Closes the target dialog and reports the exit to its callback when the bound view is clicked.
 */
package com.eltetec.offerwall.ui.target;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class ExitClickListener extends BaseClickListener {
	final TargetDialog target;

	ExitClickListener(TargetDialog target) {
		this.target = target;
	}

	@Override
	public void onViewClick(View view)
	{
		target.dialog.dismiss();
		target.callback.onExit();
	}
}
