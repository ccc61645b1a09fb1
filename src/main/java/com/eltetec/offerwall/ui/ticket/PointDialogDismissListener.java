/*
 * Closes the point dialog on a click by calling its dismiss, which also stops the timer and clears
 * pending count messages.
 */
package com.eltetec.offerwall.ui.ticket;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : 포인트 다이얼로그를 클릭해서 닫는 리스너
class PointDialogDismissListener extends BaseClickListener {
    final PointDialog dialogOwner;

    PointDialogDismissListener(PointDialog owner) {
        this.dialogOwner = owner;
    }

    @Override
    public void onViewClick(View v) {
        dialogOwner.dismiss();
    }
}
