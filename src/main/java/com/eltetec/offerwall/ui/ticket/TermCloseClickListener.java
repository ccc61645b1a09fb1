package com.eltetec.offerwall.ui.ticket;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : 약관 동의 화면 닫기 버튼 클릭 시 Activity 종료
class TermCloseClickListener extends BaseClickListener {
    final EltetecOfferwallTicketTermActivity activity;

    TermCloseClickListener(EltetecOfferwallTicketTermActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        // Closes without saving. Only the confirm listener writes the terms-agreed key.
        activity.finish();
    }
}
