/*
 * Caches the child views of one inflated mini offerwall row, so MiniOfferwallAdapter.getView can
 * rebind a recycled row without repeating the findViewById lookups. getView fills in every field
 * right after construction.
 */
package com.eltetec.offerwall.ui.list;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;

class ViewHolder {
    final MiniOfferwallAdapter host;
    RelativeLayout itemLayout;
    RelativeLayout rewardLayout;
    LinearLayout lineLayout;
    EltetecCornerNetImageView iconView;
    TextView titleView;
    TextView subtitleView;
    TextView rewardView;
    TextView installCheckView;

    ViewHolder(MiniOfferwallAdapter miniOfferwallAdapter) {
        this.host = miniOfferwallAdapter;
    }
}
