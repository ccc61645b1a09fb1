/*
 * Links a PointApiClient deduction request to parseUsePoint. Failures go to the owner listener's
 * onErrorResultPoint.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

/**
 * Same as TotalPointListener but for the deduction result. A network failure reports
 * eltetec_error_network.
 */
class UsePointListener implements ResponseListener {

    final PointApiClient owner;

    UsePointListener(PointApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        owner.parseUsePoint(response);
    }

    @Override
    public void onError(int statusCode, String errorString) {
        Logger.e(PointApiClient.TAG, "volley : error");
        // The status and error name are dropped. If the app lacks eltetec_error_network,
        // getIdentifier returns 0 and getString throws.
        owner.listener.onErrorResultPoint(owner.context.getString(owner.context.getResources().getIdentifier("eltetec_error_network", "string", owner.context.getPackageName())));
    }
}
