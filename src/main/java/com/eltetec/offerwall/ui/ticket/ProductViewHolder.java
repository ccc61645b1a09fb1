/*
 * Holds the views of one exchange list row, so ExchangeAdapter looks them up once at inflation and
 * reuses them through the view tag when the row is recycled.
 */
package com.eltetec.offerwall.ui.ticket;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;

class ProductViewHolder {
    final ExchangeAdapter adapter;
    LinearLayout container;
    EltetecCornerNetImageView productImage;
    TextView priceText, nameText;
    TextView sellerText;

    ProductViewHolder(ExchangeAdapter adapter) {
        this.adapter = adapter;
    }
}
