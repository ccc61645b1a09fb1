/*
 * Receives both loader results for the contact activity, since the activity passes this one
 * instance to the ad-list request and to the register request. Each result ends the progress shown
 * before the request.
 */
package com.eltetec.offerwall.ui.contact;

import android.widget.Toast;

import com.eltetec.offerwall.utils.error.ErrorMessageResolver;
import com.eltetec.offerwall.utils.loader.CsLoadCallback;
import com.eltetec.offerwall.utils.log.Logger;

import java.util.ArrayList;

class CsAdCallback implements CsLoadCallback {

    final EltetecContactActivity activity;

    CsAdCallback(EltetecContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCsAdListReceived(ArrayList ads) {
        activity.dismissProgress();

        // A null list leaves csInfo's existing ads untouched instead of clearing them.
        if (ads != null) {
            Logger.debug(EltetecContactActivity.TAG, "onReceiveCSAdList : size=" + ads.size());
            activity.csInfo.setAds(ads);
        }
    }

    @Override
    public void onSuccess() {
        Logger.debug(EltetecContactActivity.TAG, "onSuccess");
        activity.dismissProgress();
        activity.showToast(activity.getResources().getIdentifier("eltetec_offerwall_question_complete", "string", activity.getPackageName()), Toast.LENGTH_SHORT);
        // Closing the screen here means a success reply never leaves the user on the filled form.
        activity.finish();
    }

    @Override
    public void onError(int code, String message) {
        Logger.error(EltetecContactActivity.TAG, "onError : code=" + code + ", message=" + message);
        activity.dismissProgress();
        // The resolver may return null for a code and message; then no toast is shown.
        String errorMsg = new ErrorMessageResolver(activity).getMessage(code, message);
        if ( errorMsg != null ){
            activity.showToast(errorMsg, Toast.LENGTH_SHORT);
        }
        // The screen closes on every error, whichever of the two requests failed.
        activity.finish();
    }
}
