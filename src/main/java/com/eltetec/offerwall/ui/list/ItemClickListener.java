/*
 * Click handler for one adapter row. On click it looks up the offer at the position captured when
 * the row was bound and passes it to the host view's handleOfferClick.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.BaseClickListener;

class ItemClickListener extends BaseClickListener {
    final MiniOfferwallAdapter adapter;
    final int position;

    ItemClickListener(MiniOfferwallAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onViewClick(View view) {
        this.adapter.host.handleOfferClick((OfferwallInfo) this.adapter.items.get(this.position));
    }
}
