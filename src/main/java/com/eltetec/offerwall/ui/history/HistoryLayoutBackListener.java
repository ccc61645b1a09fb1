/*
 * The header's back arrow: returns to the contact form.
 */
package com.eltetec.offerwall.ui.history;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class HistoryLayoutBackListener extends BaseClickListener {
    final EltetecHistoryActivity activity;

    HistoryLayoutBackListener(EltetecHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.finish();
    }
}
