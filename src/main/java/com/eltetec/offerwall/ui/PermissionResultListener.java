/*
 * Reports the InfoTask outcome back to the permission activity. Success simply finishes it.
 * Failure first shows a short toast whose string id is looked up by name at run time, then
 * finishes. Both outcomes close the permission screen.
 */
package com.eltetec.offerwall.ui;

import android.widget.Toast;

import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.info.ResultListener;

class PermissionResultListener implements ResultListener {
    final EltetecPermissionActivity activity;

    PermissionResultListener(EltetecPermissionActivity eltetecPermissionActivity) {
        this.activity = eltetecPermissionActivity;
    }

    @Override
    public void onSuccess() {
        Logger.info(EltetecPermissionActivity.TAG, "resultListener : success");
        activity.finishOnSuccess();
    }

    @Override
    public void onFailure() {
        Logger.error(EltetecPermissionActivity.TAG, "resultListener : fail");
        activity.showToast(activity.getResources().getIdentifier("eltetec_offerwall_info_not_found", "string", activity.getPackageName()), Toast.LENGTH_SHORT);
        activity.finishOnFailure();
    }
}
