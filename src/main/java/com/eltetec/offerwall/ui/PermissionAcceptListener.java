/*
 * Receives the outcome of the phone permission request and drives the permission activity. On
 * acceptance it records terms agreement and starts the InfoTask. On denial it records false and
 * finishes the activity without showing any message.
 */
package com.eltetec.offerwall.ui;

import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.permission.PermissionCallback;

class PermissionAcceptListener implements PermissionCallback {
    final EltetecPermissionActivity activity;

    PermissionAcceptListener(EltetecPermissionActivity eltetecPermissionActivity) {
        this.activity = eltetecPermissionActivity;
    }

    @Override
    public void onAccepted() {
        Logger.info(EltetecPermissionActivity.TAG, "onAccepted");
        activity.setTermsAgreed(true);
        activity.startInfoTask();
    }

    @Override
    public void onDenied() {
        Logger.info(EltetecPermissionActivity.TAG, "onDenied");
        activity.setTermsAgreed(false);
        activity.finishOnFailure();
    }
}
