package com.eltetec.offerwall.ui.contact;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

/**
 * Opens the point history that fits the offerwall mode and orientation.
 */
class HistoryClickListener extends BaseClickListener {

    final EltetecContactActivity activity;

    HistoryClickListener(EltetecContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.hideKeyboard();
        activity.openHistory();
    }
}
