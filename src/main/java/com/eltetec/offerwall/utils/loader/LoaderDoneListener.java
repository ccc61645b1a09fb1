/*
 * Tells SettingsLoader's callback that a request has ended. Success and transport failure both end
 * in onComplete, and the response body is ignored.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

class LoaderDoneListener implements ResponseListener {

    final SettingsLoader loader;

    LoaderDoneListener(SettingsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(String response) {
        loader.callback.onComplete();
    }

    @Override
    public void onError(int statusCode, String errorString) {
        Logger.e(SettingsLoader.TAG, "volley : error");
        loader.callback.onComplete();
    }
}
