/*
 * Carries the UserInfo of a settings request so SettingsLoader.parseSettings can update its
 * ViewInfo. A transport failure is logged and reported as code 1001 with no message, unless the
 * loader has no callback.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;

class SettingsResponseListener implements ResponseListener {
    final SettingsLoader parent;
    final UserInfo user;

    SettingsResponseListener(SettingsLoader parent, UserInfo user) {
        this.parent = parent;
        this.user = user;
    }

    @Override
    public void onSuccess(String json) {
        parent.parseSettings(json, user);
    }

    @Override
    public void onError(int code, String message) {
        Logger.error(SettingsLoader.TAG, "volley : error");
        if (parent.callback != null) {
            parent.callback.onError(1001, null);
        }
    }
}
