/*
 * Forwards an offer_kt body unparsed to the owner's OfferResultCallback.onSuccess. A transport
 * failure becomes onError(1001, null), sent only when a listener is set.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

class OfferKtListener implements ResponseListener {

    final OfferApiClient owner;

    OfferKtListener(OfferApiClient owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String response) {
        owner.listener.onSuccess(response);
    }

    @Override
    public void onError(int statusCode, String errorString) {
        Logger.e(OfferApiClient.TAG, "volley : error");
        if (owner.listener != null) {
            owner.listener.onError(1001, null);
        }
    }
}
