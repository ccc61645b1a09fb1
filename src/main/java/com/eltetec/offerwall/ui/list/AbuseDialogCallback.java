/*
 * Closes the offerwall through the controller's close listener when the user confirms the dialog
 * shown after the abuse check fails; dismissing it does nothing.
 */
package com.eltetec.offerwall.ui.list;

import com.eltetec.offerwall.utils.view.dialog.PermissionDialogCallback;

class AbuseDialogCallback implements PermissionDialogCallback {
    final OfferwallListController controller;

    AbuseDialogCallback(OfferwallListController controller) {
        this.controller = controller;
    }

    @Override
    public void onPositive() {
        controller.reqCloseListener.onReqClose();
    }

    @Override
    public void onNegative() {
    }
}
