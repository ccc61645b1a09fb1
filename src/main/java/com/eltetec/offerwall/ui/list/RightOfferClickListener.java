/*
 * Forwards a tap on the right-hand offer of a landscape row to the action handler, passing the
 * offer at the saved index together with the whole list.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class RightOfferClickListener extends BaseClickListener {
    final int position;
    final OfferListAdapter adapter;

    RightOfferClickListener(OfferListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onViewClick(View view) {
        adapter.actionHandler.onOfferSelectedInList(adapter.items.get(position),adapter.items);
    }
}
