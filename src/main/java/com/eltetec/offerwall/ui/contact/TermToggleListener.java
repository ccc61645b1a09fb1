/*
 * Toggles agreement to the terms on the contact form. It flips the activity's agreeTerm flag and
 * redraws the check image to match, and validateInput then reads that flag.
 */
package com.eltetec.offerwall.ui.contact;

import android.graphics.PorterDuff;
import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class TermToggleListener extends BaseClickListener {

    final EltetecContactActivity activity;

    TermToggleListener(EltetecContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        // The flag is flipped first, so the branch below draws the new state.
        activity.agreeTerm = !activity.agreeTerm;
        if (activity.agreeTerm) {
            activity.termCheckImage.setImageResource(activity.getResources().getIdentifier("ic_eltetec_check_on", "drawable", activity.getPackageName()));
            // The checked state uses the user's accent color; the unchecked branch restores the
            // neutral line color setupViews first applies.
            activity.termCheckImage.setColorFilter(activity.userInfo.getViewInfo().getAccentColor(), PorterDuff.Mode.SRC_IN);
        } else {
            activity.termCheckImage.setImageResource(activity.getResources().getIdentifier("ic_eltetec_check_off", "drawable", activity.getPackageName()));
            activity.termCheckImage.setColorFilter(activity.getResources().getColor(activity.getResources().getIdentifier("eltetec_default_line", "color", activity.getPackageName())), PorterDuff.Mode.SRC_IN);
        }
    }
}
