/*
 * Receives a detail request's outcome: either the offer with its completion flag, try flag and two
 * reward texts that may be null, or an error code and message.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.OfferwallInfo;

public interface OfferDetailCallback {

    void onSuccess(OfferwallInfo offerInfo, String completeFlag, int tryFlag, String allAttpText, String insCompText);
    void onError(int resultCode, String message);

}
