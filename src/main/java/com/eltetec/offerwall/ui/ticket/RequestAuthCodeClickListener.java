package com.eltetec.offerwall.ui.ticket;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : "인증번호 받기" 클릭 시 입력된 번호로 인증번호 발송 요청
class RequestAuthCodeClickListener extends BaseClickListener {
    final EltetecOfferwallTicketExchangeDetailActivity activity;

    RequestAuthCodeClickListener(EltetecOfferwallTicketExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.requestAuthCode();
    }
}
