package com.eltetec.offerwall.ui.ticket;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

// 클래스 역할 : 약관 WebView 화면의 "확인" 클릭 시 동의 결과를 돌려주고 종료
class WebviewConfirmClickListener extends BaseClickListener {
    final EltetecOfferwallTicketWebview webview;

    WebviewConfirmClickListener(EltetecOfferwallTicketWebview webview) {
        this.webview = webview;
    }

    @Override
    public void onViewClick(View v) {
        webview.confirm();
    }
}
