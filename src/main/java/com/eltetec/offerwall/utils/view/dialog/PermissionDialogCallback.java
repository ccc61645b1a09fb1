package com.eltetec.offerwall.utils.view.dialog;

/**
 * Answer to a PermissionDialog: its positive or its negative button.
 */
public interface PermissionDialogCallback {

    void onPositive();

    void onNegative();
}
