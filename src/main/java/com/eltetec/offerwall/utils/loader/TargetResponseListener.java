/*
 * Forwards the reply to a targeting request to SettingsLoader.parseTarget. On a transport failure
 * it logs the error and, when the loader has a callback, reports code 1001 with no message.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

class TargetResponseListener implements ResponseListener {

    final SettingsLoader parent;

    TargetResponseListener(SettingsLoader parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String json) {
        parent.parseTarget(json);
    }

    @Override
    public void onError(int code, String message) {
        Logger.error(SettingsLoader.TAG, "volley : error");
        if (parent.callback != null) {
            parent.callback.onError(1001, null);
        }
    }
}
