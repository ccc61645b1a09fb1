package com.eltetec.offerwall.ui.ticket;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : 개인정보 수집 및 이용 동의 상태 토글. 해제하면 전체 동의 상태도 해제됨
class PrivacyAgreeToggleListener extends BaseClickListener {
    final EltetecOfferwallTicketTermActivity activity;

    PrivacyAgreeToggleListener(EltetecOfferwallTicketTermActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        // Unchecking also clears agreeAll. Checking does not set it here.
        activity.agreePersonal = !activity.agreePersonal;
        if (!activity.agreePersonal) {
            activity.agreeAll = false;
        }
        activity.refreshCheckboxes();
    }
}
