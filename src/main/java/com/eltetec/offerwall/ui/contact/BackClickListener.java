package com.eltetec.offerwall.ui.contact;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

/**
 * The header's back arrow: closes the form without sending it.
 */
class BackClickListener extends BaseClickListener {

    final EltetecContactActivity activity;

    BackClickListener(EltetecContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.hideKeyboard();
        activity.finish();
    }
}
