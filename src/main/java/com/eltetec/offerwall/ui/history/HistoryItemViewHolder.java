/*
 * Caches the TextViews of one history row. The right-hand views are set only in landscape, where a
 * row shows two items.
 */
package com.eltetec.offerwall.ui.history;

import android.widget.RelativeLayout;
import android.widget.TextView;

class HistoryItemViewHolder {
    final HistoryAdapter adapter;
    TextView title;
    TextView date;
    TextView point;
    RelativeLayout rightLayout;
    TextView titleRight;
    TextView dateRight;
    TextView pointRight;

    HistoryItemViewHolder(HistoryAdapter adapter) {
        this.adapter = adapter;
    }
}
