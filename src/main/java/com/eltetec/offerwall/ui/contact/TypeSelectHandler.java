package com.eltetec.offerwall.ui.contact;

import com.eltetec.offerwall.model.AdInfo;
import com.eltetec.offerwall.utils.log.Logger;

/**
 * Writes a pick from QuestionTypeDialog into the form: the type name into the type view, or the
 * ad's name into the ad view with its app key kept as selectedAppKey, which validateInput sends as
 * the inquiry's ad.
 */
class TypeSelectHandler implements TypeSelectListener {

    final EltetecContactActivity activity;

    TypeSelectHandler(EltetecContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTypeSelected(String type) {
        Logger.debug(EltetecContactActivity.TAG, "onTypeSelected : " + type);
        activity.typeView.setText(type);
    }

    @Override
    public void onAdSelected(AdInfo ad) {
        Logger.debug(EltetecContactActivity.TAG, "onAdSelected : " + ad.getAppKey());
        activity.adView.setText(ad.getAdName());
        activity.selectedAppKey = ad.getAppKey();
    }
}
