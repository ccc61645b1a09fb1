/*
 * Restores the UserInfo, title and url from saved state or from the launching intent. It closes
 * with the user-info toast when the UserInfo or the url is missing. Otherwise it tints the header
 * and the confirm button with the accent colour, enables JavaScript and loads the url through a
 * TicketWebViewClient that is given this activity.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;
import com.eltetec.offerwall.utils.log.Logger;

/**
 * Shows one terms page given by the "title" and "url" extras. Its confirm button returns
 * RESULT_OK, which the exchange detail screen reads as agreement to the order terms.
 */
public class EltetecOfferwallTicketWebview extends EltetecBaseActivity {

    static final String TAG = "EltetecOfferwallTicketWebview";
    private UserInfo userInfo;
    private String title;
    private String url;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInfo != null) {
            outState.putSerializable("userInfo", userInfo);
        }
        // Title and url are stored even when null, because Bundle accepts null strings and
        // onCreate checks the url again after a restore.
        outState.putString("title", title);
        outState.putString("url", url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = null;
        if (savedInstanceState != null) {
            userInfo = (UserInfo) savedInstanceState.getSerializable("userInfo");
            title = savedInstanceState.getString("title");
            url = savedInstanceState.getString("url");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
                title = intent.getStringExtra("title");
                url = intent.getStringExtra("url");
            }
        }
        // An empty url also counts as failure, though the toast names the user info; a null title
        // is passed to the header as it is.
        if (userInfo == null || TextUtils.isEmpty(url)) {
            showToast(getResources().getIdentifier("eltetec_user_info_null", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
        } else {
            setContentView(getResources().getIdentifier("activity_eltetec_ticket_webview", "layout", getPackageName()));
            setupTicketHeader(userInfo.getViewInfo().getAccentColor(), title);
            TextView confirmText = (TextView) findViewById(getResources().getIdentifier("text_webview_confirm", "id", getPackageName()));
            confirmText.setBackgroundColor(userInfo.getViewInfo().getAccentColor());
            confirmText.setOnClickListener(new WebviewConfirmClickListener(this));
            WebView webView = (WebView) findViewById(getResources().getIdentifier("webview_ticket", "id", getPackageName()));
            webView.getSettings().setJavaScriptEnabled(true);
            webView.setWebViewClient(new TicketWebViewClient(this));
            webView.loadUrl(url);
        }
    }

    /**
     * Web pages stay in the view; any other scheme (market:, tel:, intent apps) goes to the app
     * that handles it.
     */
    final boolean handleDeepLink(String link) {
        if (link.startsWith("http://") || link.startsWith("https://")) {
            return false;
        }
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } catch (Exception e) {
            Logger.e(TAG, "handleDeepLink : " + e.getMessage());
        }
        return true;
    }

    /**
     * RESULT_OK must be set before finish so the starting activity receives it; leaving the screen
     * any other way keeps the default RESULT_CANCELED.
     */
    final void confirm() {
        setResult(RESULT_OK);
        finish();
    }
}
