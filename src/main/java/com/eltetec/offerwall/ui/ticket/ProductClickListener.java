/*
 * Opens the exchange detail screen for one product when its list row is clicked, passing the
 * exchange activity's userInfo and the row's ProductInfo. ExchangeAdapter.getView creates one
 * instance per bind, holding that row's product.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.view.View;

import com.eltetec.offerwall.model.ticket.ProductInfo;
import com.eltetec.offerwall.utils.BaseClickListener;
import com.eltetec.offerwall.utils.log.Logger;

class ProductClickListener extends BaseClickListener {
    final ExchangeAdapter adapter;
    final ProductInfo product;

    ProductClickListener(ExchangeAdapter adapter, ProductInfo product) {
        this.adapter = adapter;
        this.product = product;
    }

    @Override
    public void onViewClick(View v) {
        Logger.e(EltetecOfferwallTicketExchangeActivity.TAG, "product click");
        Intent intent = new Intent(adapter.activity, EltetecOfferwallTicketExchangeDetailActivity.class);
        intent.putExtra("userInfo", adapter.activity.userInfo);
        // The product is captured when the row is bound, so the click sends the product that the
        // row last showed.
        intent.putExtra("product", product);
        // The result comes back to the exchange activity with its REQUEST_CODE.
        adapter.activity.startActivityForResult(intent, EltetecOfferwallTicketExchangeActivity.REQUEST_CODE);
    }
}
