/*
 * Opens the offerwall service terms page in the ticket web view with userInfo, a title looked up
 * by resource name and a URL whose path carries the user's pubkey. It uses startActivity, so
 * nothing returns to the terms screen.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : 오퍼월 서비스 약관 "전문 보기" 클릭 시 WebView 화면으로 이동
class TermWebViewClickListener extends BaseClickListener {
    final EltetecOfferwallTicketTermActivity activity;

    TermWebViewClickListener(EltetecOfferwallTicketTermActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        Intent intent = new Intent(activity, EltetecOfferwallTicketWebview.class);
        intent.putExtra("userInfo", activity.userInfo);
        intent.putExtra("title", activity.getString(activity.getResources().getIdentifier("eltetec_ticket_term_offerwall_non_header", "string", activity.getPackageName())));
        // userInfo must be non-null here, because getPubkey is called on it to build the URL.
        intent.putExtra("url", String.format("https://offers.example/etc/%s/agree.html", activity.userInfo.getPubkey()));
        activity.startActivity(intent);
    }
}
