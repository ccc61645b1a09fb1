/*
 * Pairs a settings reply with the UserInfo it was requested for, and hands the body and that
 * user's ViewInfo to ShopApiClient.parseSettings. A transport failure reports code 1001 with no
 * message through the client's listener.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.UserInfo;

class SettingsLoadListener implements ResponseListener {
    final ShopApiClient parent;
    final UserInfo user;

    SettingsLoadListener(ShopApiClient parent, UserInfo user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void onSuccess(String json) {
        parent.parseSettings(json, user.getViewInfo());
    }

    @Override
    public void onError(int code, String message) {
        parent.listener.onError(1001, null);
    }
}
