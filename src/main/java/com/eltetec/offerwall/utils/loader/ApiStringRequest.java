package com.eltetec.offerwall.utils.loader;

import java.util.Map;

import com.eltetec.offerwall.utils.log.Logger;

/**
 * String request whose retry policy and body parameters are taken from the owning ApiRequest when
 * it is sent.
 */
class ApiStringRequest extends com.eltetec.offerwall.utils.loader.a.a.aj {

    final ApiRequest owner;

    ApiStringRequest(ApiRequest owner,
                     int method,
                     String url,
                     com.eltetec.offerwall.utils.loader.a.aa listener,
                     com.eltetec.offerwall.utils.loader.a.z errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
    }

    // Ignores the given value and always applies the owner's timeout, retry count and backoff.
    @Override
    public com.eltetec.offerwall.utils.loader.a.q a(com.eltetec.offerwall.utils.loader.a.ac retryPolicy) {
        // This makes ApiRequest's setters the only way to change timeout, retries and backoff for
        // these requests.
        return super.a(
                new com.eltetec.offerwall.utils.loader.a.g(owner.timeoutMs, owner.retryCount, owner.backoffMultiplier));
    }

    @Override
    protected Map a() {
        // The parameters are logged in full, including keys such as usrkey. A null map is returned
        // as is.
        if ((owner.getParams() != null)) {
            Logger.e(ApiRequest.TAG, "params : " + owner.getParams());
        } else {
            Logger.e(ApiRequest.TAG, "params null");
        }
        return owner.getParams();
    }
}
