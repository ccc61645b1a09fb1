/*
 * Forwards a tap on a row's left or only offer to the adapter's action handler, passing the offer
 * at the saved index together with the whole list.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class OfferClickListener extends BaseClickListener {
    final int position;
    final OfferListAdapter adapter;

    OfferClickListener(OfferListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onViewClick(View view) {
        adapter.actionHandler.onOfferSelectedInList(adapter.items.get(position),adapter.items);
    }
}
