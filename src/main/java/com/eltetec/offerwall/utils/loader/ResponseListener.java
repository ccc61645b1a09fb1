/*
 * Receives one ApiRequest's outcome: the raw body on success, or a status and error text on
 * failure.
 */
package com.eltetec.offerwall.utils.loader;

public interface ResponseListener {

    void onSuccess(String response);

    void onError(int statusCode, String errorString);
}
