/*
 * Completes the exchange request from the detail screen. On success it dismisses the progress
 * indicator and opens the sent screen. On error it dismisses progress and shows a toast with the
 * message ErrorMessageResolver derives from the error code and text.
 */
package com.eltetec.offerwall.ui.ticket;

import android.widget.Toast;

import com.eltetec.offerwall.utils.loader.LoaderCallback;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;

// 클래스 역할 : 교환 요청 후 완료 처리 콜백
class ExchangeDetailRequestCallback implements LoaderCallback {
    final EltetecOfferwallTicketExchangeDetailActivity activity;

    ExchangeDetailRequestCallback(EltetecOfferwallTicketExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o, Object o1) {
    }

    @Override
    public void onSuccess(Object o) {
        activity.dismissProgress();
        activity.openSentActivity();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        activity.dismissProgress();
        // errorMsg is overwritten with the resolver's result, and the toast shows that result
        // rather than the raw text.
        ErrorMessageResolver resolver = new ErrorMessageResolver(activity);
        errorMsg = resolver.getMessage(errorCode, errorMsg);
        activity.showToast(errorMsg, Toast.LENGTH_SHORT);
    }
}
