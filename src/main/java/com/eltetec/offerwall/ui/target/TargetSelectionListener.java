/*
 * Copies a choice from an option popup into the target dialog's fields and shows it on the
 * matching view. An empty or out-of-range value resets the field to its not-chosen marker instead
 * and leaves the view's text unchanged.
 */
package com.eltetec.offerwall.ui.target;

import android.text.TextUtils;

import com.eltetec.offerwall.utils.log.Logger;

class TargetSelectionListener implements SelectionListener {
	final TargetDialog target;

	TargetSelectionListener(TargetDialog target) {
		this.target = target;
	}

	@Override
	public void onTelecomSelected(String selected) {
		Logger.debug(TargetDialog.TAG, "onSelectedTelecom : selected=" + selected);
		if (!TextUtils.isEmpty(selected)) {
			target.telecom = selected;
			target.telecomView.setText(selected);
		} else {
			target.telecom = null;
		}
	}

	@Override
	public void onSexSelected(int selected) {
		Logger.debug(TargetDialog.TAG, "onSelectedSex : selected=" + selected);
		// Only 1 and 2 are accepted: 1 shows the male label and 2 the female label. Anything else
		// resets sex to -1.
		if (selected <= 2 && selected > 0) {
			target.sex = selected;
			if (selected == 1) {
				target.sexView.setText(target.context.getResources()
						.getIdentifier("eltetec_offerwall_male", "string", target.context.getPackageName()));
			} else {
				target.sexView.setText(target.context.getResources()
						.getIdentifier("eltetec_offerwall_female", "string", target.context.getPackageName()));
			}
		} else {
			target.sex = -1;
		}
	}

	@Override
	public void onAgeSelected(String selected) {
		Logger.debug(TargetDialog.TAG, "onSelectedAge : selected=" + selected);
		if (!TextUtils.isEmpty(selected)) {
			// The stored age has the age-unit string removed, while the view keeps the full label.
			// A row built as year plus unit is therefore stored as just the year digits.
			target.age = selected.replace(target.context.getString(target.context.getResources()
					.getIdentifier("eltetec_offerwall_age_unit", "string", target.context.getPackageName()))
					, "");
			target.ageView.setText(selected);
		} else {
			target.age = null;
		}
	}
}
