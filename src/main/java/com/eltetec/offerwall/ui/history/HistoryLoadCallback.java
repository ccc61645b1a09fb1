/*
 * Receives the point-history result for EltetecHistoryActivity. On success it hides the progress
 * and passes the list to showHistory. On error it logs, hides the progress and shows a toast with
 * the message from ErrorMessageResolver.
 */
package com.eltetec.offerwall.ui.history;

import android.widget.Toast;

import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;
import com.eltetec.offerwall.utils.loader.HistoryCallback;

import java.util.ArrayList;

class HistoryLoadCallback implements HistoryCallback {
    final EltetecHistoryActivity activity;

    HistoryLoadCallback(EltetecHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(ArrayList items) {
        activity.dismissProgress();
        activity.showHistory(items);
    }

    /**
     * No finish call follows the toast, so the history screen stays open after an error.
     */
    @Override
    public void onError(int errCode, String errMessage) {
        Logger.e(EltetecHistoryActivity.logTag, "onError : code=" + errCode + ", message=" + errMessage);
        activity.dismissProgress();
        ErrorMessageResolver resolver = new ErrorMessageResolver(activity);
        String errorMessage = resolver.getMessage(errCode, errMessage);
        activity.showToast(errorMessage, Toast.LENGTH_SHORT);
    }
}
