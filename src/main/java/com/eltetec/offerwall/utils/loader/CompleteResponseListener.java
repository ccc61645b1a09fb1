/*
 * Passes a completion reply to SettingsLoader.parseComplete along with the offer it concerns.
 * Transport failures go to the loader's callback as 1001, and only when a callback is set.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;

class CompleteResponseListener implements ResponseListener {

    final SettingsLoader loader;
    final OfferwallInfo offer;

    CompleteResponseListener(SettingsLoader loader, OfferwallInfo offer) {
        this.loader = loader;
        this.offer = offer;
    }

    @Override
    public void onSuccess(String response) {
        loader.parseComplete(response, offer);
    }

    @Override
    public void onError(int statusCode, String errorString) {
        Logger.e(SettingsLoader.TAG, "volley : error");
        if (loader.callback != null) {
            loader.callback.onError(1001, null);
        }
    }
}
