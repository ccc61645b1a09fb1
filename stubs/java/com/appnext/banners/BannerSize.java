/*
 * Stand-in for the AppNext SDK's banner sizes (an ad service, not had here).
 */
package com.appnext.banners;

public enum BannerSize {
    BANNER,
    LARGE_BANNER,
    MEDIUM_RECTANGLE
}
