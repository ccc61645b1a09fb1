/*
 * Handles the reply to the auth-code send request for the exchange detail screen. Both outcomes
 * first dismiss the progress indicator. Success switches the activity into the code-sent state,
 * shows a sent toast and starts the countdown. An error is turned into a display message by
 * ErrorMessageResolver and shown as a toast.
 */
package com.eltetec.offerwall.ui.ticket;

import android.widget.Toast;

import com.eltetec.offerwall.utils.loader.LoaderCallback;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;

// 클래스 역할 : 인증번호 발송 요청 콜백
class AuthCodeSendCallback implements LoaderCallback {
    final EltetecOfferwallTicketExchangeDetailActivity activity;

    AuthCodeSendCallback(EltetecOfferwallTicketExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o, Object o1) {
    }

    @Override
    public void onSuccess(Object object) {
        activity.dismissProgress();
        // State 1 is the value AuthSubmitClickListener requires before it lets a code be
        // confirmed, and applyAuthState runs after the assignment so it sees the new state.
        activity.authState = 1;
        activity.applyAuthState();

        String message = activity.getString(activity.getResources().getIdentifier("eltetec_detail_auth_code_sent", "string", activity.getPackageName()));
        activity.showToast(message, Toast.LENGTH_SHORT);

        // The countdown starts only from this success path, so a failed send starts no timer.
        activity.startCountdown();
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        activity.dismissProgress();
        ErrorMessageResolver resolver = new ErrorMessageResolver(activity);
        errorMsg = resolver.getMessage(errorCode, errorMsg);
        activity.showToast(errorMsg, Toast.LENGTH_SHORT);
    }
}
