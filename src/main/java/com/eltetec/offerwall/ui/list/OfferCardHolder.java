/*
 * Holds view references for one card row of an OfferListAdapter. The row has a main offer area
 * with icon, texts and a button area, and a right-hand slot with its own icon and texts.
 * Package-visible fields are meant to be set by the adapter that owns the holder.
 */
package com.eltetec.offerwall.ui.list;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;

class OfferCardHolder {
    final OfferListAdapter owner;

    RelativeLayout rootLayout;
    EltetecCornerNetImageView iconImage;
    TextView titleText;
    TextView subTitleText;
    TextView rewardText;
    TextView descriptionText;
    LinearLayout buttonLayout;
    private RelativeLayout titleLayout;
    private TextView badgeText;
    private LinearLayout bottomLayout;

    RelativeLayout rightLayout;
    EltetecCornerNetImageView rightIcon;
    TextView rightTitle;
    TextView rightSubTitle;
    TextView rightReward;

    OfferCardHolder(OfferListAdapter owner) {
        this.owner = owner;
    }
}
