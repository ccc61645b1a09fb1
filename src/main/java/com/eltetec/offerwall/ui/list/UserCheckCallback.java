/*
 * Continues loading after InfoTask finishes. On success it takes userInfo from the
 * EltetecOfferwall singleton, checks both keys and AbuseChecker, and calls requestOfferwallMini
 * only if both pass. On failure it clears the cached list, reports error 1002 and shows the
 * generic error view.
 */
package com.eltetec.offerwall.ui.list;

import android.text.TextUtils;

import com.eltetec.offerwall.EltetecOfferwall;
import com.eltetec.offerwall.utils.info.ResultListener;
import com.eltetec.offerwall.utils.abuse.AbuseChecker;

class UserCheckCallback implements ResultListener {
    final MiniOfferwallView owner;

    UserCheckCallback(MiniOfferwallView owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess() {
        // This value replaces the userInfo the view was built with, so the OfferApiClient requests
        // that follow use it.
        owner.userInfo = EltetecOfferwall.getInstance().getUserInfo();

        AbuseChecker abuseChecker = new AbuseChecker();
        // Missing user or public keys yield 1002; a user rejected by AbuseChecker yields 1003.
        if (owner.userInfo == null || TextUtils.isEmpty(owner.userInfo.getUserKey()) || TextUtils.isEmpty(owner.userInfo.getPubkey())) {
            owner.listener.onError(1002, owner.context.getString(owner.context.getResources().getIdentifier("eltetec_error_user_info_fail", "string", owner.context.getPackageName())));

            owner.showError(null);
        } else if (!abuseChecker.isNormalUser(owner.context, owner.userInfo)) {
            owner.listener.onError(1003, owner.context.getString(owner.context.getResources().getIdentifier("eltetec_abusing_user", "string", owner.context.getPackageName())));

            owner.showError(null);
        } else {
            owner.requestOfferwallMini();
        }
    }

    @Override
    public void onFailure() {
        // With the cache cleared, the next requestOfferwallMini finds an empty list and must fetch
        // from the server.
        owner.clearCachedList();

        owner.listener.onError(1002, owner.context.getString(owner.context.getResources().getIdentifier("eltetec_error_user_info_fail", "string", owner.context.getPackageName())));

        owner.showError(null);
    }
}
