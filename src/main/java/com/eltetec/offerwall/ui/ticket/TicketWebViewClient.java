/*
 * Routes the ticket web view's navigation and page events to its EltetecOfferwallTicketWebview.
 * Both URL-loading overloads pass the URL string to handleDeepLink and return its answer; true
 * tells the WebView not to load the URL itself. Page start shows the progress indicator and page
 * finish dismisses it.
 */
package com.eltetec.offerwall.ui.ticket;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.eltetec.offerwall.utils.log.Logger;

// 클래스 역할 : WebView 페이지 로드 및 URL 로딩 이벤트를 처리하는 WebViewClient 구현체
class TicketWebViewClient extends WebViewClient {
    final EltetecOfferwallTicketWebview webview;

    TicketWebViewClient(EltetecOfferwallTicketWebview webview) {
        this.webview = webview;
    }

    // Android 7 이상 URL 로딩 처리
    @Override
    @TargetApi(Build.VERSION_CODES.N)
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Logger.e(EltetecOfferwallTicketWebview.TAG, "shouldOverrideUrlLoading(N) : " + request.getUrl().toString());
        // Keep both overloads in step, since the API level decides which one the WebView calls.
        return this.webview.handleDeepLink(request.getUrl().toString());
    }

    // Android 7 미만 URL 로딩 처리
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.e(EltetecOfferwallTicketWebview.TAG, "shouldOverrideUrlLoading(N>) : " + url);
        return this.webview.handleDeepLink(url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap bitmap) {
        super.onPageStarted(view, url, bitmap);
        this.webview.showProgress();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        this.webview.dismissProgress();
    }
}
