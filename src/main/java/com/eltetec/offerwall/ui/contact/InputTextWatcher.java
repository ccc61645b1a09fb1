package com.eltetec.offerwall.ui.contact;

import android.text.Editable;
import android.text.TextWatcher;

import com.eltetec.offerwall.utils.log.Logger;

/**
 * Watches the four text inputs of the form. The values are read and checked only by
 * validateInput, so a change is only logged here.
 */
class InputTextWatcher implements TextWatcher {

    final EltetecContactActivity activity;

    InputTextWatcher(EltetecContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        Logger.debug(EltetecContactActivity.TAG, "afterTextChanged : length=" + s.length());
    }
}
