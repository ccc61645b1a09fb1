package com.eltetec.offerwall.utils.permission;

/**
 * Outcome of a runtime permission request made by an offerwall screen.
 */
public interface PermissionCallback {

    void onAccepted();

    void onDenied();
}
