/*
 * Stand-in for an AppNext SDK callback (an ad service, not had here).
 */
package com.appnext.core.callbacks;

public interface OnAdOpened {
    void onOpened();
}
