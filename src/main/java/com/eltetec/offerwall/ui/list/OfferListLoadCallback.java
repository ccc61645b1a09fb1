/*
 * Receives MiniListStore parse results for MiniOfferwallView. Error 1004 goes to the listener
 * without touching the view. Any other code shows the message, is reported as 1005, and zeroes the
 * stored load time so the next requestOfferwallMini skips the cache. A successful list replaces
 * offers, but only server loads call updateLayout.
 */
package com.eltetec.offerwall.ui.list;

import com.eltetec.offerwall.utils.preference.Preferences;

import java.util.ArrayList;

class OfferListLoadCallback implements LoadCallback {
    final MiniOfferwallView owner;

    OfferListLoadCallback(MiniOfferwallView owner) {
        this.owner = owner;
    }

    @Override
    public void onError(int errorCode, String errorMessage) {
        if (errorCode == 1004) {
            owner.listener.onError(1004, owner.context.getString(owner.context.getResources().getIdentifier("eltetec_offerwall_mini_ad_not_found", "string", owner.context.getPackageName())));
        } else {
            owner.showError(errorMessage);

            owner.listener.onError(1005, errorMessage);

            Preferences.getInstance().put(owner.context, "offerwall_loaded_time", 0L);
        }
    }

    @Override
    public void onSuccess(ArrayList receivedList, boolean loadFromServer) {
        // A null list leaves the previous offers in place.
        if (receivedList != null) {
            owner.offers = receivedList;

            if (loadFromServer) {
                owner.updateLayout();
            }
        }
    }
}
