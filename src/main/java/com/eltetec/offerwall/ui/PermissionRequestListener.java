/*
 * Answer to the terms dialog that comes before a runtime permission request. Agreeing stores the
 * agreement and asks the system for the pending permissions with request code 0, whose result
 * reaches the stored PermissionCallback. Declining stores false and reports a denial at once.
 */
package com.eltetec.offerwall.ui;

import android.annotation.TargetApi;

import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.preference.Preferences;
import com.eltetec.offerwall.utils.view.dialog.PermissionDialogCallback;

class PermissionRequestListener implements PermissionDialogCallback {
    final EltetecBaseActivity activity;
    final String[] permissions;

    PermissionRequestListener(EltetecBaseActivity eltetecBaseActivity, String[] permissions) {
        this.activity = eltetecBaseActivity;
        this.permissions = permissions;
    }

    @TargetApi(23)
    @Override
    public void onPositive() {
        Logger.info("EltetecBaseActivity", "terms agreed");
        Preferences.getInstance().putBoolean(activity, "offerwall_terms_agree_key", true);
        activity.requestPermissions(permissions, 0);
    }

    @Override
    public void onNegative() {
        Logger.error("EltetecBaseActivity", "terms rejected");
        Preferences.getInstance().putBoolean(activity, "offerwall_terms_agree_key", false);
        activity.permissionCallback.onDenied();
    }
}
