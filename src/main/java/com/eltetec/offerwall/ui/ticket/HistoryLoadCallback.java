/*
 * Collects the history reply into the history activity's list and refreshes the list. Success
 * replaces histories with a new list that holds only the ClientInfo items of a List result, then
 * calls refreshList. An error dismisses progress and shows a resolved toast. onResult only
 * dismisses progress.
 */
package com.eltetec.offerwall.ui.ticket;

import android.widget.Toast;

import com.eltetec.offerwall.model2.ClientInfo;
import com.eltetec.offerwall.utils.loader.LoaderCallback;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;

import java.util.ArrayList;
import java.util.List;

// 클래스 역할 : 내역 조회 요청의 성공·실패 콜백 처리
class HistoryLoadCallback implements LoaderCallback {
    final EltetecOfferwallTicketHistoryActivity activity;

    HistoryLoadCallback(EltetecOfferwallTicketHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o, Object o1) {
        activity.dismissProgress();
    }

    @Override
    public void onSuccess(Object object) {
        activity.dismissProgress();
        // The list is replaced before filtering, so a non-List result still clears earlier entries
        // and refreshList shows an empty history.
        activity.histories = new ArrayList<>();

        if (object instanceof List) {
            List list = (List) object;
            for (Object item : list) {
                // Items of other types and nulls are dropped; for example, three ClientInfo items
                // and one null give three entries.
                if (item instanceof ClientInfo) {
                    activity.histories.add(item);
                }
            }
        }
        activity.refreshList();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        activity.dismissProgress();
        ErrorMessageResolver resolver = new ErrorMessageResolver(activity);
        errorMsg = resolver.getMessage(errorCode, errorMsg);
        activity.showToast(errorMsg, Toast.LENGTH_SHORT);
    }
}
