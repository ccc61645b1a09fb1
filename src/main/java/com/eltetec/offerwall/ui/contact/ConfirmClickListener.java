/*
 * Handles the confirm tap: after hiding the keyboard, it sends the form only when validateInput
 * accepts it.
 */
package com.eltetec.offerwall.ui.contact;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class ConfirmClickListener extends BaseClickListener {

    final EltetecContactActivity activity;

    ConfirmClickListener(EltetecContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.hideKeyboard();
        // validateInput copies each accepted field into csInfo as it goes. Submitting that same
        // object sends the values just checked.
        if (activity.validateInput()) {
            EltetecContactActivity.registerCsInfo(activity, activity.csInfo);
        }
    }
}
