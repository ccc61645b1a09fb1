/*
 * Handles the terms screen's confirm button. With every term agreed, it stores the agreement flag
 * in Preferences, opens the ticket main screen with userInfo and finishes the terms screen.
 * Without full agreement it shows a toast asking the user to agree.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.eltetec.offerwall.utils.BaseClickListener;
import com.eltetec.offerwall.utils.preference.Preferences;

// 클래스 역할 : 전체 동의 상태에서 '확인' 클릭 시 동의 여부를 저장하고 메인 화면으로 이동
class TermConfirmClickListener extends BaseClickListener {
    final EltetecOfferwallTicketTermActivity activity;

    TermConfirmClickListener(EltetecOfferwallTicketTermActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        if (activity.agreeAll) {
            Preferences.getInstance().putBoolean(activity, "ticket_offerwall_terms_agree_key", true);
            Intent intent = new Intent(activity, EltetecOfferwallTicketActivity.class);
            intent.putExtra("userInfo", activity.userInfo);
            activity.startActivity(intent);
            // finish removes the terms screen from the back stack, so going back from the main
            // screen does not return to it.
            activity.finish();
        } else {
            activity.showToast(activity.getResources().getIdentifier("eltetec_please_agree_term", "string", activity.getPackageName()), Toast.LENGTH_SHORT);
        }
    }
}
