/*
 * The footer's home button: closes the history with RESULT_OK, which makes the contact form that
 * started it close too, back to the offerwall.
 */
package com.eltetec.offerwall.ui.history;

import android.app.Activity;
import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class HistoryHomeListener extends BaseClickListener {
    final EltetecHistoryActivity activity;

    HistoryHomeListener(EltetecHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.setResult(Activity.RESULT_OK);
        activity.finish();
    }
}
