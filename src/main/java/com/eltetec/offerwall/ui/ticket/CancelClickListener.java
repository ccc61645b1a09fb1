package com.eltetec.offerwall.ui.ticket;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : 교환 상세 화면의 취소 버튼 클릭 시 교환하지 않고 Activity 종료
class CancelClickListener extends BaseClickListener {
    final EltetecOfferwallTicketExchangeDetailActivity activity;

    CancelClickListener(EltetecOfferwallTicketExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.finish();
    }
}
