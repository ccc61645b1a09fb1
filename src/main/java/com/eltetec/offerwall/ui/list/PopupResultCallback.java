/*
 * Receives the result of the targeting popup. Completing it passes carrier, sex and age to the
 * controller's updateTarget. Exiting stores the current time under the offerwall_popup_date
 * preference and reloads the list directly. Either way popupShown is cleared afterwards.
 */
package com.eltetec.offerwall.ui.list;

import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.preference.Preferences;
import com.eltetec.offerwall.ui.target.TargetCallback;

class PopupResultCallback implements TargetCallback {
    final OfferwallListController host;
    PopupResultCallback(OfferwallListController controller) {
        host = controller;
    }

    @Override
    public void onComplete(String telecom, int sex, String age) {
        Logger.e(OfferwallListController.TAG, "onPositive : telecom=" + telecom + ", sex=" + sex + ", age=" + age);
        host.updateTarget(telecom, sex, age);
        host.popupShown = false;
    }

    @Override
    public void onExit() {
        Logger.e(OfferwallListController.TAG, "onNagative");
        Preferences.getInstance().putLong(host.context, "offerwall_popup_date", System.currentTimeMillis());
        host.loadOfferwallList(true);
        host.popupShown = false;
    }
}
