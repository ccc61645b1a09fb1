/*
 * Routes a reply to ShopApiClient.parseSmsAuth. Any transport failure reports code 1001 with no
 * message through the client's listener.
 */
package com.eltetec.offerwall.utils.loader;

class SmsAuthListener implements ResponseListener {
    final ShopApiClient parent;

    SmsAuthListener(ShopApiClient parent) {
        this.parent = parent;
    }

    @Override
    public void onSuccess(String json) {
        parent.parseSmsAuth(json);
    }

    @Override
    public void onError(int code, String message) {
        parent.listener.onError(1001, null);
    }
}
