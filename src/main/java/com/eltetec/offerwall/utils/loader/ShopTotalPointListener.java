/*
 * Routes a total-point reply to ShopApiClient.parseTotalPoint. Any transport failure reports code 1001
 * with no message through the client's listener.
 */
package com.eltetec.offerwall.utils.loader;

class ShopTotalPointListener implements ResponseListener {
    final ShopApiClient parent;

    ShopTotalPointListener(ShopApiClient parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String json) {
        parent.parseTotalPoint(json);
    }

    @Override
    public void onError(int code, String message) {
        parent.listener.onError(1001, null);
    }
}
