package com.eltetec.offerwall.ui.contact;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

/**
 * The form's cancel button: closes the form without sending it.
 */
class CancelClickListener extends BaseClickListener {

    final EltetecContactActivity activity;

    CancelClickListener(EltetecContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.hideKeyboard();
        activity.finish();
    }
}
