/*
 * Stand-in for the Criteo SDK's ad listener (an ad service, not had here). Error codes:
 * 1 SDK not initialized, 2 no network id, 3 no zone id, 4 nothing loaded to show.
 */
package com.criteo.view;

public interface CriteoListener {
    void onLoaded();

    void onFailed(int errorCode);

    void onClicked();

    default void onShown() {
    }

    default void onClosed() {
    }
}
