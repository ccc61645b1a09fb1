/*
 * Routes a product-detail reply to ShopApiClient.parseProductView. A transport failure reports code 1001
 * with no message through the client's listener.
 */
package com.eltetec.offerwall.utils.loader;

class ProductViewListener implements ResponseListener {
  final ShopApiClient parent;

  ProductViewListener(ShopApiClient parent) {
    this.parent = parent;
  }

  @Override
  public void onSuccess(String json) {
    parent.parseProductView(json);
  }

  @Override
  public void onError(int code, String message) {
    parent.listener.onError(1001, null);
  }
}
