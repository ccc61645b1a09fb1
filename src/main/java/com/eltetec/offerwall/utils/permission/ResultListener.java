package com.eltetec.offerwall.utils.permission;

/**
 * Outcome of PermissionUtils.request: every permission the offerwall needs is granted and the
 * device values were gathered, or not.
 */
public interface ResultListener {

    void onGranted();

    void onDenied();
}
