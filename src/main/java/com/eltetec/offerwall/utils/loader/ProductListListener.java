/*
 * Routes a product-list reply to ShopApiClient.parseProductList. Any transport failure reports
 * code 1001 with no message through the client's listener.
 */
package com.eltetec.offerwall.utils.loader;

class ProductListListener implements ResponseListener {
    final ShopApiClient parent;

    ProductListListener(ShopApiClient parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String json) {
        parent.parseProductList(json);
    }

    @Override
    public void onError(int code, String message) {
        parent.listener.onError(1001, null);
    }
}
