/*
 * Answers the confirm dialog that handleOfferClick shows for offers outside category 1. Confirming
 * sends requestAttpOffer for the captured offer, while cancelling only logs and leaves the view
 * unchanged.
 */
package com.eltetec.offerwall.ui.list;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.view.dialog.PermissionDialogCallback;

class ConfirmDialogCallback implements PermissionDialogCallback {
    final MiniOfferwallView owner;
    final OfferwallInfo offer;

    ConfirmDialogCallback(MiniOfferwallView owner, OfferwallInfo offer) {
        this.owner = owner;
        this.offer = offer;
    }

    @Override
    public void onPositive() {
        Logger.info(MiniOfferwallView.TAG, "onPositive");

        owner.requestAttpOffer(offer);
    }

    @Override
    public void onNegative() {
        Logger.info(MiniOfferwallView.TAG, "onNegative");

    }
}
