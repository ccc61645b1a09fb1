/*
 * Click handler for the center cell of a landscape grid row. On a tap it passes the offer at the
 * stored index, together with the adapter's whole current list, to onOfferSelectedInList.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.BaseClickListener;

class CenterItemClickListener extends BaseClickListener {
    final OfferGridAdapter owner;
    final int position;

    CenterItemClickListener(OfferGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onViewClick(View v) {
        owner.listener.onOfferSelectedInList((OfferwallInfo) owner.offers.get(position), owner.offers);
    }
}
