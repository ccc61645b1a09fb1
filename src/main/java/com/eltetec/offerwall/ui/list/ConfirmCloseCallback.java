/*
 * Handles the answer to the confirmation dialog that OfferwallLoadCallback shows for error code
 * 9999. Only a positive answer asks the host to close, and only when a close listener is set.
 */
package com.eltetec.offerwall.ui.list;

import com.eltetec.offerwall.utils.view.dialog.PermissionDialogCallback;

class ConfirmCloseCallback implements PermissionDialogCallback {
    private final OfferwallLoadCallback parent;
    ConfirmCloseCallback(OfferwallLoadCallback controller) {
        parent = controller;
    }

    @Override
    public void onPositive() {
        if (parent.host.reqCloseListener != null) {
            parent.host.reqCloseListener.onReqClose();
        }
    }

    @Override
    public void onNegative() {

    }
}
