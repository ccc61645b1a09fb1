/*
 * Turns a Volley failure into ResponseListener.onError on the owning ApiRequest, passing status 0
 * and a name for the error type.
 */
package com.eltetec.offerwall.utils.loader;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.eltetec.offerwall.utils.log.Logger;

class RequestErrorListener implements Response.ErrorListener {

    final ApiRequest owner;

    RequestErrorListener(ApiRequest owner) {
        this.owner = owner;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        owner.finishRequest();

        // Each recognised error type passes its own name, such as "TimeoutError". Any other type
        // passes an empty string.
        String errorResponse = "";
        // 결과코드 : 0 (Volley Error)
        if (error instanceof TimeoutError) {
            errorResponse = "TimeoutError";
        } else if (error instanceof NoConnectionError) {
            errorResponse = "NoConnectionError";
        } else if (error instanceof AuthFailureError) {
            errorResponse = "AuthFailureError";
        } else if (error instanceof ServerError) {
            errorResponse = "ServerError";
        } else if (error instanceof NetworkError) {
            // Reached only for NetworkError types other than NoConnectionError. In Volley that
            // class is a subclass of NetworkError, so it is tested earlier to keep its own name.
            errorResponse = "NetworkError";
        } else if (error instanceof ParseError) {
            errorResponse = "ParseError";
        }
        Logger.e(ApiRequest.TAG, errorResponse);
        // The HTTP response held by the error is dropped, so the name string is the only detail
        // listeners get.
        owner.listener.onError(0, errorResponse);
    }
}
