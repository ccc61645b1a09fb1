/*
 * The back arrow of the premium detail screen: returns to the offer list.
 */
package com.eltetec.offerwall.ui.premium;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class PremiumBackListener extends BaseClickListener {
    final EltetecPremiumDetailActivity activity;

    PremiumBackListener(EltetecPremiumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.finish();
    }
}
