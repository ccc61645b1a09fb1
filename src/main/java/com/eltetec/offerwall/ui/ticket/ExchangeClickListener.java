package com.eltetec.offerwall.ui.ticket;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : 티켓 메인 화면의 "교환하기" 클릭 시 교환 상품 목록 열기
class ExchangeClickListener extends BaseClickListener {
    final EltetecOfferwallTicketActivity activity;

    ExchangeClickListener(EltetecOfferwallTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.openExchange();
    }
}
