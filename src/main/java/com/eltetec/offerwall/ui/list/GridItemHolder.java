/*
 * Caches the views of one grid row, so OfferGridAdapter looks them up once per inflated row and
 * reuses them through the view tag. The center fields are filled only for landscape layouts and
 * stay null in portrait.
 */
package com.eltetec.offerwall.ui.list;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;

class GridItemHolder {
    final OfferGridAdapter owner;

    LinearLayout leftLayout;
    TextView leftTitle;
    TextView leftSubTitle;
    TextView leftReward;
    EltetecCornerNetImageView leftIcon;

    LinearLayout centerLayout;
    TextView centerTitle;
    TextView centerSubTitle;
    TextView centerReward;
    EltetecCornerNetImageView centerIcon;

    LinearLayout rightLayout;
    TextView rightTitle;
    TextView rightSubTitle;
    TextView rightReward;
    EltetecCornerNetImageView rightIcon;

    GridItemHolder(OfferGridAdapter owner) {
        this.owner = owner;
    }
}
