/*
 * Receives grid taps: a cell sends the offer with the whole list, and the reward button sends just
 * the offer.
 */
package com.eltetec.offerwall.ui.list;

import com.eltetec.offerwall.model.OfferwallInfo;

import java.util.ArrayList;

public interface OfferActionListener {
    void onOfferSelectedInList(OfferwallInfo offerInfo, ArrayList offerList);
    void onOfferSelected(OfferwallInfo offerInfo);
}
