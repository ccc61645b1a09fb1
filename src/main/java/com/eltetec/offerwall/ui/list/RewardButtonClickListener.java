/*
 * Click handler for a grid cell's reward button. It reads the adapter's list when tapped and
 * passes only the indexed offer to onOfferSelected.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.BaseClickListener;

class RewardButtonClickListener extends BaseClickListener {
    final OfferGridAdapter owner;
    final int position;

    RewardButtonClickListener(OfferGridAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public void onViewClick(View v) {
        owner.listener.onOfferSelected((OfferwallInfo) owner.offers.get(position));
    }
}
