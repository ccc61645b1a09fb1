/*
 * Stand-in for the AppNext SDK's banner listener (an ad service, not had here).
 */
package com.appnext.banners;

public interface BannerListener {
    void onLoaded();

    void onError(String error);

    void onClicked();
}
