package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

/**
 * Turns a queue error into the listener's onError with status 0.
 */
class RequestErrorListener implements com.eltetec.offerwall.utils.loader.a.z {

    final ApiRequest owner;

    RequestErrorListener(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void a(com.eltetec.offerwall.utils.loader.a.af error) {
        owner.finishRequest();

        // Every recognised error type maps to the same text "TimeoutError". Any other type passes
        // an empty string.
        String errorResponse = "";
        // 결과코드 : 0 (Volley Error)
        if (error instanceof com.eltetec.offerwall.utils.loader.a.ae) {
            errorResponse = "TimeoutError";
        } else if (error instanceof com.eltetec.offerwall.utils.loader.a.o) {
            errorResponse = "TimeoutError";
        } else if (error instanceof com.eltetec.offerwall.utils.loader.a.a_2) {
            errorResponse = "TimeoutError";
        } else if (error instanceof com.eltetec.offerwall.utils.loader.a.ad) {
            errorResponse = "TimeoutError";
        } else if (error instanceof com.eltetec.offerwall.utils.loader.a.m) {
            errorResponse = "TimeoutError";
        } else if (error instanceof com.eltetec.offerwall.utils.loader.a.p) {
            errorResponse = "TimeoutError";
        }
        Logger.e(ApiRequest.TAG, errorResponse);
        // Status 0 here means a transport-level error, not a server result code.
        owner.listener.onError(0, errorResponse);
    }
}
