/*
 * Restyles the request-auth-code button as the phone field changes. When the input holds at least
 * ten digits after non-digits are removed, only the text color turns white. Otherwise the button
 * gets the cancel-style background and the before-confirm text color.
 */
package com.eltetec.offerwall.ui.ticket;

import android.text.Editable;
import android.text.TextWatcher;

// 클래스 역할 : 입력된 번호의 숫자 길이에 따라 "인증번호 받기" 버튼의 스타일을 변경하는 TextWatcher
class PhoneNumberTextWatcher implements TextWatcher {
    final EltetecOfferwallTicketExchangeDetailActivity activity;

    PhoneNumberTextWatcher(EltetecOfferwallTicketExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() > 0) {
            String phone = s.toString().replaceAll("[^0-9]", "");
            // Only digits count: '010-1234-567' has ten digits and turns the text white, while
            // '010-123-45' has eight and resets the style.
            if (phone.length() >= 10) {
                activity.requestAuthCodeButton.setTextColor(activity.getResources().getColor(activity.getResources().getIdentifier("eltetec_default_white", "color", activity.getPackageName())));
                // The early return skips the reset below, and the background is not set in this
                // branch, so it keeps whatever it had.
                return;
            }
        }

        activity.requestAuthCodeButton.setBackgroundResource(activity.getResources().getIdentifier("selector_eltetec_ticket_cancel", "drawable", activity.getPackageName()));
        activity.requestAuthCodeButton.setTextColor(activity.getResources().getColor(activity.getResources().getIdentifier("eltetec_ticket_before_confirm", "color", activity.getPackageName())));
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
