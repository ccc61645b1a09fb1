package com.eltetec.offerwall.ui.ticket;

import com.eltetec.offerwall.EltetecOfferwallReqCloseListener;
import com.eltetec.offerwall.utils.log.Logger;

// 클래스 역할 : 티켓 오퍼월 목록의 닫기 요청을 받아 티켓 메인 화면을 종료
class TicketCloseListener implements EltetecOfferwallReqCloseListener {
    final EltetecOfferwallTicketActivity activity;

    TicketCloseListener(EltetecOfferwallTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReqClose() {
        Logger.e(EltetecOfferwallTicketActivity.TAG, "onReqClose");
        activity.finish();
    }
}
