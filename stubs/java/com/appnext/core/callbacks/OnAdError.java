/*
 * Stand-in for an AppNext SDK callback (an ad service, not had here).
 */
package com.appnext.core.callbacks;

public interface OnAdError {
    void onError(String error);
}
