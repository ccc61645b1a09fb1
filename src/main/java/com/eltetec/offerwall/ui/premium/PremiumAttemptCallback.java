/*
 * Handles the results of a premium offer's join request for EltetecPremiumDetailActivity;
 * onComplete, onOfferStarted, onOfferCompleted and onError each dismiss the activity's progress
 * indicator before doing anything else. A started offer opens its web URL in a viewer. A completed
 * offer shows the server message and launches the offer's app. An error shows a toast and closes
 * the activity. The settings, list and target-saved callbacks are left empty.
 */
package com.eltetec.offerwall.ui.premium;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.ResultInfo;
import com.eltetec.offerwall.model.ViewInfo;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;
import com.eltetec.offerwall.utils.loader.SettingsLoaderCallback;

import java.util.ArrayList;

/**
 * Receives the attempt (attp) and completion (comp) results of the premium detail screen's join
 * button; every terminal callback dismisses the activity's progress indicator before acting on the
 * result.
 */
class PremiumAttemptCallback implements SettingsLoaderCallback {

    /**
     * The screen whose progress indicator, toasts and navigation these callbacks drive; it is
     * fixed at construction.
     */
    final EltetecPremiumDetailActivity activity;

    PremiumAttemptCallback(EltetecPremiumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTargetSaved() {

    }
    @Override
    public void onComplete() {
        activity.dismissProgress();
    }

    @Override
    public void onOfferStarted(String url) {
        Logger.debug(EltetecPremiumDetailActivity.logTag, "onSuccessAttp : url=" + url);
        activity.dismissProgress();
        // Only http and https URLs reach ACTION_VIEW; an empty URL or any other scheme opens
        // nothing, and the progress indicator is still gone.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            activity.startActivity(intent);
        }
    }

    @Override
    public void onOfferCompleted(OfferwallInfo offerInfo, String message) {
        Logger.debug(EltetecPremiumDetailActivity.logTag, "onSuccessComp : message=" + message);
        activity.dismissProgress();
        // An empty message skips the toast, but the app launch below still happens.
        if (!TextUtils.isEmpty(message)) {
            activity.showToast(message, Toast.LENGTH_SHORT);
        }
        // The offer's package is launched; a missing package yields a null intent, whose start
        // failure the catch absorbs.
        if (offerInfo != null && TextUtils.isEmpty(offerInfo.getPackageName()) == false) {
            try {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage(offerInfo.getPackageName());
                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        activity.dismissProgress();
        Logger.e(EltetecPremiumDetailActivity.logTag, "onError : code=" + errorCode + ", message=" + errorMessage);
        // for these codes the server message is shown as it is
        if(errorCode == 11 ||
                errorCode == 21 ||
                errorCode == 22 ||
                errorCode == 23){
            activity.showToast(errorMessage, Toast.LENGTH_SHORT);
        } else {
            // For every other code, ErrorMessageResolver gets both the code and the server text
            // and returns the message to show.
            ErrorMessageResolver errorMessageResolver = new ErrorMessageResolver(activity);
            String errorMsg = errorMessageResolver.getMessage(errorCode, errorMessage);
            activity.showToast(errorMsg, Toast.LENGTH_SHORT);
        }
        // Each error closes the screen after its toast, whichever branch chose the text.
        activity.finish();
    }

    @Override
    public void onListLoaded(ArrayList offers, ResultInfo resultInfo, boolean ticketVisible) {

    }

    @Override
    public void onSettingsLoaded(boolean showPopup, ViewInfo viewInfo) {

    }
}
