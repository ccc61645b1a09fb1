/*
 * Click handler for the form's type field: it hides the keyboard first, then asks the activity to
 * show the type dialog in mode 0.
 */
package com.eltetec.offerwall.ui.contact;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

/**
 * Lists the fixed question types (dialog type 0).
 */
class TypeClickListener extends BaseClickListener {

    final EltetecContactActivity activity;

    TypeClickListener(EltetecContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.hideKeyboard();
        activity.showTypeDialog(0);
    }
}
