/*
 * Stand-in for the AppNext SDK's banner request (an ad service, not had here): a plain request
 * with no targeting.
 */
package com.appnext.banners;

public class BannerAdRequest {
}
