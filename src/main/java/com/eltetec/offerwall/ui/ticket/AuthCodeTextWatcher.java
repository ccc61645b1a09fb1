/*
 * Watches the auth-code field of the exchange detail screen. Whenever its text is shorter than
 * four characters, it resets the confirm button to the cancel-style background and the
 * before-confirm text color; at four or more characters it changes nothing.
 */
package com.eltetec.offerwall.ui.ticket;

import android.text.Editable;
import android.text.TextWatcher;

// 클래스 역할 : 입력이 4자 미만이면 "확인" 버튼을 비활성 스타일로 되돌리는 TextWatcher
class AuthCodeTextWatcher implements TextWatcher {
    final EltetecOfferwallTicketExchangeDetailActivity activity;

    AuthCodeTextWatcher(EltetecOfferwallTicketExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Every character counts here, not only digits as in AuthSubmitClickListener, so '12-3'
        // has length 4 and leaves the style as it is.
        if (s.length() < 4) {
            activity.confirmButton.setBackgroundResource(activity.getResources().getIdentifier("selector_eltetec_ticket_cancel", "drawable", activity.getPackageName()));
            activity.confirmButton.setTextColor(activity.getResources().getColor(activity.getResources().getIdentifier("eltetec_ticket_before_confirm", "color", activity.getPackageName())));
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
