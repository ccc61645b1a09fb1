/*
 * The back arrow of a screen's header: closes that screen.
 */
package com.eltetec.offerwall.ui;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class BackClickListener extends BaseClickListener {
    final EltetecBaseActivity activity;

    BackClickListener(EltetecBaseActivity eltetecBaseActivity) {
        this.activity = eltetecBaseActivity;
    }

    @Override
    public void onViewClick(View v) {
        activity.finish();
    }
}
