/*
 * Receives a detail request's outcome: either the offer with its completion flag, try flag and two
 * reward texts that may be null, or an error code and message.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.OfferInfo;

public interface OfferDetailCallback {

    void onSuccess(OfferInfo offerInfo, String completeFlag, int tryFlag, String allAttpText, String insCompText);
    void onError(int resultCode, String message);

}
