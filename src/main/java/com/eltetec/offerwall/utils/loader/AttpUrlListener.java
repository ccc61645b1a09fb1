package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

/**
 * Passes the raw attp response to parseAttp, which reads its custom_url. On failure it reports
 * 1001 with no message.
 */
class AttpUrlListener implements ResponseListener {

    final SettingsLoader loader;

    AttpUrlListener(SettingsLoader loader) {
        this.loader = loader;
    }

    @Override
    public void onSuccess(String response) {
        loader.parseAttp(response);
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
