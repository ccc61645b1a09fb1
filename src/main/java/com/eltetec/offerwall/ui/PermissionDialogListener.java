/*
 * Turns the answer to the pre-23 terms dialog into activity actions. Accepting stores agreement
 * and starts the InfoTask. Rejecting stores false and finishes, so the dialog appears again on a
 * later launch.
 */
package com.eltetec.offerwall.ui;

import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.view.dialog.PermissionDialogCallback;

class PermissionDialogListener implements PermissionDialogCallback {
    final EltetecPermissionActivity activity;

    PermissionDialogListener(EltetecPermissionActivity eltetecPermissionActivity) {
        this.activity = eltetecPermissionActivity;
    }

    @Override
    public void onPositive() {
        Logger.info(EltetecPermissionActivity.TAG, "onPositive");
        activity.setTermsAgreed(true);
        activity.startInfoTask();
    }

    @Override
    public void onNegative() {
        Logger.info(EltetecPermissionActivity.TAG, "onNagative");
        activity.setTermsAgreed(false);
        activity.finishOnFailure();
    }
}
