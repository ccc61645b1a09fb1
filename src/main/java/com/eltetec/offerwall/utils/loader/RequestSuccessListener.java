/*
 * Marks the owning ApiRequest finished on a Volley success, then forwards the body to its
 * ResponseListener.
 */
package com.eltetec.offerwall.utils.loader;

import com.android.volley.Response;

class RequestSuccessListener implements Response.Listener {

    final ApiRequest owner;

    RequestSuccessListener(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onResponse(Object response) {
        // ApiStringRequest is a StringRequest, so the delivered object is a String.
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        owner.finishRequest();
        owner.listener.onSuccess(response);
    }
}
