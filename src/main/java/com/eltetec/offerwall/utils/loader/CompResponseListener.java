/*
 * Returns a comp reply to OfferApiClient: the body goes to handleCompResponse together with the
 * offer this listener was built for.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;

class CompResponseListener implements ResponseListener {

    final OfferApiClient owner;
    final OfferwallInfo offer;

    CompResponseListener(OfferApiClient owner, OfferwallInfo offer) {
        this.owner = owner;
        this.offer = offer;
    }

    @Override
    public void onSuccess(String response) {
        owner.handleCompResponse(response, offer);
    }

    @Override
    public void onError(int statusCode, String errorString) {
        Logger.e(OfferApiClient.TAG, "volley : error");
        // Transport failures report 1001 with no message, dropping the Volley status and the error
        // name.
        if (owner.listener != null) {
            owner.listener.onOfferErrorWithCode(offer, 1001, null);
        }
    }
}
