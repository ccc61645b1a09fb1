package com.eltetec.offerwall.ui.ticket;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : 오퍼월 서비스 약관 동의 상태 토글. 해제하면 전체 동의 상태도 해제됨
class TermAgreeToggleListener extends BaseClickListener {
    final EltetecOfferwallTicketTermActivity activity;

    TermAgreeToggleListener(EltetecOfferwallTicketTermActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        // Flipping to unchecked also clears agreeAll, so confirm is refused until all consents are
        // given again. Checking it never sets agreeAll here.
        activity.agreeOfferwall = !activity.agreeOfferwall;
        if (!activity.agreeOfferwall) {
            activity.agreeAll = false;
        }
        activity.refreshCheckboxes();
    }
}
