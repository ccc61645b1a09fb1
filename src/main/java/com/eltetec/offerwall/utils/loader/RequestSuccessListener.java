package com.eltetec.offerwall.utils.loader;

/**
 * Casts the queue's response to String before forwarding it. The request type produces strings.
 */
class RequestSuccessListener implements com.eltetec.offerwall.utils.loader.a.aa {

    final ApiRequest owner;

    RequestSuccessListener(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void a(Object response) {
        handleResponse((String) response);
    }

    public void handleResponse(String response) {
        // finishRequest runs before the listener is notified, so any later cleanup in it precedes
        // caller code.
        owner.finishRequest();
        owner.listener.onSuccess(response);
    }
}
