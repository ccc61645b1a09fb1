/*
 * Handles a tap on the ad field of the contact form: it hides the keyboard, then either opens the
 * picker of loaded ads or shows a toast when there are none.
 */
package com.eltetec.offerwall.ui.contact;

import android.view.View;
import android.widget.Toast;

import com.eltetec.offerwall.utils.BaseClickListener;

class AdClickListener extends BaseClickListener {

    final EltetecContactActivity activity;

    AdClickListener(EltetecContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.hideKeyboard();
        // A null or empty list both count as no ads, so the picker never opens with zero rows.
        if (activity.csInfo.getAds() == null || activity.csInfo.getAds().size() == 0) {
            activity.showToast(activity.getResources().getIdentifier("eltetec_not_found_question_ad", "string", activity.getPackageName()), Toast.LENGTH_SHORT);
            return;
        }

        // Mode 1 makes showTypeDialog pass csInfo's ads, so the dialog lists ad names instead of
        // question types.
        activity.showTypeDialog(1);
    }
}
