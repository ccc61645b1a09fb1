/*
 * Opens the order privacy consent page in the ticket web view when the agreement area is clicked.
 * The intent carries a title looked up by resource name, a URL built from the user's public key,
 * and the userInfo object.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;
import com.eltetec.offerwall.utils.log.Logger;

// 클래스 역할 : 주문 개인정보 동의서 전체 보기 WebView 이동
class OrderPrivacyClickListener extends BaseClickListener {
    final EltetecOfferwallTicketExchangeDetailActivity activity;

    OrderPrivacyClickListener(EltetecOfferwallTicketExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onViewClick(View v) {
        Logger.e(EltetecOfferwallTicketExchangeDetailActivity.TAG, "layout_agree click");
        Intent intent = new Intent(activity, EltetecOfferwallTicketWebview.class);
        intent.putExtra("title", activity.getString(activity.getResources().getIdentifier("eltetec_ticket_auth_agree_title", "string", activity.getPackageName())));
        // The user's pubkey fills the %s path segment, so userInfo must be set on the activity
        // before this click.
        intent.putExtra("url", String.format("https://offers.example/etc/%s/orderprivacy.html", activity.userInfo.getPubkey()));
        intent.putExtra("userInfo", activity.userInfo);
        // The result returns to the detail activity with its REQUEST_CODE_AGREE.
        activity.startActivityForResult(intent, EltetecOfferwallTicketExchangeDetailActivity.REQUEST_CODE_AGREE);
    }
}
