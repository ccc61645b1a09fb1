/*
 * Receives the answer to the confirm dialog that onOfferClick shows for a non-CPI offer:
 * confirming starts the captured offer through startOffer, which shows loading and sends the
 * request for its id; cancelling only logs.
 */
package com.eltetec.offerwall.ui.list;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.view.dialog.PermissionDialogCallback;

class InstallConfirmCallback implements PermissionDialogCallback {
    final OfferwallListController controller;
    /**
     * The offer clicked when the dialog was built, so the confirmation acts on that item even if
     * the list changes meanwhile.
     */
    final OfferwallInfo offer;

    InstallConfirmCallback(OfferwallListController controller, OfferwallInfo offer) {
        this.controller = controller;
        this.offer = offer;
    }

    @Override
    public void onPositive() {
        Logger.info(OfferwallListController.TAG, "onPositive");
        controller.startOffer(offer);
    }

    @Override
    public void onNegative() {
        Logger.info(OfferwallListController.TAG, "onNegative");
    }
}
