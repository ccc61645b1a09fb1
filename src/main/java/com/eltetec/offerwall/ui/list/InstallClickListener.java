/*
 * Forwards a tap on an offer's install-check label to the adapter's action handler, passing the
 * offer found at the saved index when the tap happens.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class InstallClickListener extends BaseClickListener {
    final int position;
    final OfferListAdapter adapter;

    InstallClickListener(OfferListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onViewClick(View view) {
        adapter.actionHandler.onOfferSelected(adapter.items.get(position));
    }
}
