/*
 * Carries one offer through a detail request. A successful body goes to DetailLoader.parseDetail
 * together with that offer. A transport failure reports code 1001 with the eltetec_error_network
 * string, which is looked up by name in the app's resources.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;

class DetailResponseListener implements ResponseListener {
    final DetailLoader parent;
    final OfferwallInfo offer;

    DetailResponseListener(DetailLoader parent, OfferwallInfo offer) {
        this.parent = parent;
        this.offer = offer;
    }

    @Override
    public void onSuccess(String json) {
        parent.parseDetail(json, offer);
    }

    @Override
    public void onError(int code, String message) {
        Logger.error(DetailLoader.TAG, "volley : error");
        parent.callback.onError(1001, parent.context.getString(parent.context.getResources().getIdentifier("eltetec_error_network", "string", parent.context.getPackageName())));
    }
}
