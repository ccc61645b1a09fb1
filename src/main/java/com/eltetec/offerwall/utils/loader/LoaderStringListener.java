package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

/**
 * Passes the raw response to the extracted-user-key parser. On failure it reports 1001 with no
 * message.
 */
class LoaderStringListener implements ResponseListener {

    final SettingsLoader loader;

    LoaderStringListener(SettingsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(String response) {
        loader.parseExUserKey(response);
    }

    @Override
    public void onError(int statusCode, String errorString) {
        // The status code and error text from the request are logged only as a fixed string and
        // never forwarded.
        Logger.e(SettingsLoader.TAG, "volley : error");
        if (loader.callback != null) {
            loader.callback.onError(1001, null);
        }
    }
}
