/*
 * The footer's back button: returns to the contact form, which stays open.
 */
package com.eltetec.offerwall.ui.history;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class HistoryFooterBackListener extends BaseClickListener {
    final EltetecHistoryActivity activity;

    HistoryFooterBackListener(EltetecHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.finish();
    }
}
