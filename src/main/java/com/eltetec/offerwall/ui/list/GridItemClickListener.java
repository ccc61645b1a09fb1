/*
 * Click handler for the left cell of a grid row. It reads the adapter's list when tapped and
 * passes the indexed offer and that list to onOfferSelectedInList.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.BaseClickListener;

class GridItemClickListener extends BaseClickListener {
    final OfferGridAdapter owner;
    final int position;

    GridItemClickListener(OfferGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onViewClick(View v) {
        owner.listener.onOfferSelectedInList((OfferwallInfo) owner.offers.get(position), owner.offers);
    }
}
