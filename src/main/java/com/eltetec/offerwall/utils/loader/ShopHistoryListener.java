/*
 * Routes an exchange-history reply to ShopApiClient.parseHistory. A transport failure reports code 1001
 * with no message through the client's listener.
 */
package com.eltetec.offerwall.utils.loader;

class ShopHistoryListener implements ResponseListener {
  final ShopApiClient parent;

  ShopHistoryListener(ShopApiClient parent) {
    this.parent = parent;
  }

  @Override
  public void onSuccess(String json) {
    parent.parseHistory(json);
  }

  @Override
  public void onError(int code, String message) {
    parent.listener.onError(1001, null);
  }
}
