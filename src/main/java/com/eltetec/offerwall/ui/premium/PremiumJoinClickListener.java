/*
 * Turns a join-button click into the next server call. The choice depends on getButtonState and,
 * for an offer titled "CPI", on whether the package named by offerwall.getPackageName() is
 * installed.
 */
package com.eltetec.offerwall.ui.premium;

import android.view.View;
import android.widget.Toast;

import com.eltetec.offerwall.utils.BaseClickListener;
import com.eltetec.offerwall.utils.log.Logger;

class PremiumJoinClickListener extends BaseClickListener {
    final EltetecPremiumDetailActivity activity;

    PremiumJoinClickListener(EltetecPremiumDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        Logger.debug(EltetecPremiumDetailActivity.logTag,
                "onSingleClick : complete=" + activity.completeFlag + ", try=" + activity.tryCount);
        // State 0 has no case, so clicks on a completed offer do nothing.
        switch (activity.getButtonState()) {
            case 1:
                if (activity.offerwall != null) {
                    // In state 1, a non-CPI offer starts an attempt. A CPI offer whose package is
                    // already installed gets a toast and no request. getAdType() must not be null
                    // here.
                    if (!activity.offerwall.getAdType().equals("CPI")) {
                        activity.requestAttempt();
                    } else {

                        if (activity.isPackageInstalled(activity.offerwall.getPackageName())) {
                            activity.showToast(activity.getResources().getIdentifier("eltetec_already_installed", "string", activity.getPackageName()), Toast.LENGTH_SHORT);
                        } else {
                            activity.requestAttempt();
                        }
                    }
                }
                break;
            case 2:
                if (activity.offerwall != null) {
                    // In state 2, a CPI offer whose package is still missing gets a toast and a
                    // fresh attempt. An installed package, or any non-CPI offer, goes on to
                    // completion.
                    if (activity.offerwall.getAdType().equals("CPI")) {
                        if (!activity.isPackageInstalled(activity.offerwall.getPackageName())) {
                            activity.showToast(activity.getResources().getIdentifier("eltetec_not_installed", "string", activity.getPackageName()), Toast.LENGTH_SHORT);
                            activity.requestAttempt();
                        } else {
                            activity.requestComplete();
                        }
                    } else {
                        activity.requestComplete();
                    }
                }
                break;
        }
    }
}
