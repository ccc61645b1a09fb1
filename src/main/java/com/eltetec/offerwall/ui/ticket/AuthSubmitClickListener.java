/*
 * Checks and submits the entered auth code when the confirm button is clicked. It checks in order
 * that a code was sent (state 1), that the terms were agreed, and that at least four digits remain
 * after non-digits are stripped. The first failed check shows its toast; otherwise confirmAuthCode
 * is called.
 */
package com.eltetec.offerwall.ui.ticket;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.eltetec.offerwall.utils.BaseClickListener;

class AuthSubmitClickListener extends BaseClickListener {
    final EltetecOfferwallTicketExchangeDetailActivity activity;

    AuthSubmitClickListener(EltetecOfferwallTicketExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        // State 1 is set once a code has been sent. The timeout sets STATE_EXPIRED, which lands in
        // the not-complete branch.
        if (activity.authState == 1) {
            // Agreement is checked before the code, so a user who has not agreed gets the terms
            // toast even with a valid code.
            if (!activity.agreed) {
                activity.showToast(activity.getString(activity.getResources().getIdentifier("eltetec_please_agree_term", "string", activity.getPackageName())), Toast.LENGTH_SHORT);
            } else {
                // 인증코드 체크
                String code = activity.authCodeInput.getText().toString().replaceAll("[^0-9]", "");
                // Only digits count: '12 34' becomes '1234' and passes, while 'abc' becomes empty
                // and is rejected by either test.
                if (TextUtils.isEmpty(code) || code.length() < 4) {
                    activity.showToast(activity.getString(activity.getResources().getIdentifier("eltetec_detail_req_auth", "string", activity.getPackageName())), Toast.LENGTH_SHORT);
                } else {
                    activity.confirmAuthCode();
                }
            }
        } else {
            // Any state other than 1 lands here, including the state before any code has been
            // requested.
            activity.showToast(activity.getString(activity.getResources().getIdentifier("eltetec_detail_auth_not_complete", "string", activity.getPackageName())), Toast.LENGTH_SHORT);
        }
    }
}
