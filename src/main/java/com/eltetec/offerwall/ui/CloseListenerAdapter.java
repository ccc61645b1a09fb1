/*
 * Passes the offerwall list's close request to its host activity. onReqClose logs and finishes
 * that activity, without the closed broadcast that the back key sends.
 */
package com.eltetec.offerwall.ui;

import com.eltetec.offerwall.EltetecOfferwallReqCloseListener;
import com.eltetec.offerwall.utils.log.Logger;

class CloseListenerAdapter implements EltetecOfferwallReqCloseListener {
    final EltetecOfferwallActivity activity;

    CloseListenerAdapter(EltetecOfferwallActivity eltetecOfferwallActivity) {
        this.activity = eltetecOfferwallActivity;
    }

    @Override
    public void onReqClose() {
        Logger.error(EltetecOfferwallActivity.TAG, "onReqClose");
        activity.finish();
    }
}
