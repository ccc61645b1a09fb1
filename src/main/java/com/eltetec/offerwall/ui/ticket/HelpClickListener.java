package com.eltetec.offerwall.ui.ticket;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : 티켓 메인 화면의 "도움말" 클릭 시 도움말 화면 열기
class HelpClickListener extends BaseClickListener {
    final EltetecOfferwallTicketActivity activity;

    HelpClickListener(EltetecOfferwallTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        activity.openHelp();
    }
}
