/*
 * Routes offer taps from the list to one of two paths, chosen by the offerwall type in the host's
 * view settings. Types above 2 open a premium detail screen that carries the offer and user info
 * as extras. Other types send the offer through the controller's click request. A second callback
 * sends a completion request. Null offers are ignored.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Intent;
import android.text.TextUtils;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.ui.premium.EltetecPremiumDetailActivity;
import com.eltetec.offerwall.utils.log.Logger;

import java.util.ArrayList;

class ItemActionCallback implements OfferActionListener {
    final OfferwallListController host;
    ItemActionCallback(OfferwallListController controller) {
        host = controller;
    }

    @Override
    public void onOfferSelectedInList(OfferwallInfo offerInfo, ArrayList offerList) {
        if (offerInfo != null) {
            // E.g. type 3 opens the detail screen even when the offer id is empty, while type 2 or
            // lower needs a non-empty id before anything is sent.
            if (host.userInfo.getViewInfo().getOfferwallType() > 2) {
                Intent intent = new Intent(host.context, EltetecPremiumDetailActivity.class);
                intent.putExtra("offerwall", offerInfo);
                intent.putExtra("userInfo", host.userInfo);
                host.context.startActivity(intent);
            } else {
                if (!TextUtils.isEmpty(offerInfo.getOfferwallId())) {
                    Logger.info(OfferwallListController.TAG, "onRequestAttp : appKey=" + offerInfo.getOfferwallId());
                    host.onOfferClick(offerInfo);
                }
            }
        }
    }
    @Override
    public void onOfferSelected(OfferwallInfo offerwallInfo) {
        if (offerwallInfo != null) {
            Logger.info(OfferwallListController.TAG, "onRequestComp : appKey=" + offerwallInfo.getOfferwallId());
            if (!TextUtils.isEmpty(offerwallInfo.getOfferwallId())) {
                host.requestCompletion(offerwallInfo);
            }
        }
    }
}
