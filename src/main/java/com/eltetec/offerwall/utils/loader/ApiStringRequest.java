package com.eltetec.offerwall.utils.loader;

import java.util.Map;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.eltetec.offerwall.utils.log.Logger;

/**
 * String request whose retry policy and body parameters are taken from the owning ApiRequest when
 * it is sent.
 */
class ApiStringRequest extends StringRequest {

    final ApiRequest owner;

    ApiStringRequest(ApiRequest owner,
                     int method,
                     String url,
                     Response.Listener listener,
                     Response.ErrorListener errorListener) {
        super(method, url, listener, errorListener);
        this.owner = owner;
        // Request's constructor set its default policy before owner was known; apply owner's now.
        setRetryPolicy(null);
    }

    // Ignores the given value and always applies the owner's timeout, retry count and backoff.
    @Override
    public Request setRetryPolicy(RetryPolicy retryPolicy) {
        if (owner == null) {
            return super.setRetryPolicy(retryPolicy);
        }
        // This makes ApiRequest's setters the only way to change timeout, retries and backoff for
        // these requests.
        return super.setRetryPolicy(
                new DefaultRetryPolicy(owner.timeoutMs, owner.retryCount, owner.backoffMultiplier));
    }

    @Override
    protected Map getParams() {
        // Only the parameter names are logged, never their values such as usrkey. A null map is
        // returned as is.
        if (owner.getParams() != null) {
            Logger.e(ApiRequest.TAG, "params : " + owner.getParams().keySet());
        } else {
            Logger.e(ApiRequest.TAG, "params null");
        }
        return owner.getParams();
    }
}
