/*
 * Opens the privacy collection and use page in the ticket web view, passing userInfo, a title
 * string looked up by name and a URL whose path carries the user's pubkey. It uses startActivity,
 * so no result comes back to the terms screen.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : 개인정보 수집 및 이용 "전문 보기" 클릭 시 WebView 이동
class PrivacyWebViewClickListener extends BaseClickListener {
    final EltetecOfferwallTicketTermActivity activity;

    PrivacyWebViewClickListener(EltetecOfferwallTicketTermActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        Intent intent = new Intent(activity, EltetecOfferwallTicketWebview.class);
        intent.putExtra("userInfo", activity.userInfo);
        intent.putExtra("title", activity.getString(activity.getResources().getIdentifier("eltetec_ticker_term_personal_non_header", "string", activity.getPackageName())));
        intent.putExtra("url", String.format("https://offers.example/etc/%s/privacy.html", activity.userInfo.getPubkey()));
        activity.startActivity(intent);
    }
}
