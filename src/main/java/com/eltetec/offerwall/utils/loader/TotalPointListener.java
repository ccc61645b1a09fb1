/*
 * Links a PointApiClient total-point request to its parser. A received body goes to
 * parseTotalPoint, and failures go to the owner listener's onErrorReceivePoint.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

/**
 * Any transport failure becomes the localized eltetec_error_network message. The status is
 * discarded.
 */
class TotalPointListener implements ResponseListener {

  final PointApiClient owner;

  TotalPointListener(PointApiClient owner) {
    this.owner = owner;
  }

  @Override
  public void onSuccess(String response) {
    owner.parseTotalPoint(response);
  }

  @Override
  public void onError(int statusCode, String errorString) {
    Logger.e(PointApiClient.TAG, "volley : error");
    // getIdentifier returns 0 when the resource is absent, and getString then throws.
    owner.listener.onErrorReceivePoint(owner.context.getString(owner.context.getResources()
        .getIdentifier(
            "eltetec_error_network", "string", owner.context.getPackageName())));
  }
}
