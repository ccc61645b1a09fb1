/*
 * Receives OfferApiClient outcomes: raw offer_kt bodies, an attp custom_url, comp completion with
 * an optional message, and failures carrying a code.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.OfferwallInfo;

public interface OfferResultCallback {

    void onSuccess(String response);

    void onOfferSuccess(OfferwallInfo offer, String url);

    void onOfferErrorWithCode(OfferwallInfo offer, int resultCode, String errString);

    void onError(int statusCode, String errorString);

    void onOfferComplete(OfferwallInfo offer, String msg);
}
