/*
 * The footer logo: opens the footer link of the view info in the browser. setupFooter sets it
 * only when that link is an http or https address.
 */
package com.eltetec.offerwall.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.BaseClickListener;

class LogoClickListener extends BaseClickListener {
    final EltetecBaseActivity activity;
    final UserInfo userInfo;

    LogoClickListener(EltetecBaseActivity eltetecBaseActivity, UserInfo userInfo) {
        this.activity = eltetecBaseActivity;
        this.userInfo = userInfo;
    }

    @Override
    public void onViewClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(userInfo.getViewInfo().getBottomUrl())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
