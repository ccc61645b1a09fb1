/*
 * Hands an offer-list reply to SettingsLoader.parseOffers together with the user it was requested
 * for. Transport failures go to the loader's callback as 1001 with no message, only when a
 * callback is set.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;

class OfferResponseListener implements ResponseListener {

    final SettingsLoader loader;
    final UserInfo user;

    OfferResponseListener(SettingsLoader loader, UserInfo user) {
        this.loader = loader;
        this.user = user;
    }

    @Override
    public void onSuccess(String response) {
        loader.parseOffers(response, user);
    }

    @Override
    public void onError(int statusCode, String errorString) {
        Logger.e(SettingsLoader.TAG, "volley : error");
        if (loader.callback != null) {
            loader.callback.onError(1001, null);
        }
    }
}
