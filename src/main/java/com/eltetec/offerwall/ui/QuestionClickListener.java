/*
 * The footer's question link: opens the contact form for the same user, in the screen that
 * matches the offerwall's orientation.
 */
package com.eltetec.offerwall.ui;

import android.content.Intent;
import android.view.View;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.contact.EltetecContactActivity;
import com.eltetec.offerwall.ui.contact.EltetecContactLandScapeActivity;
import com.eltetec.offerwall.utils.BaseClickListener;

class QuestionClickListener extends BaseClickListener {
    final EltetecBaseActivity activity;
    final UserInfo userInfo;

    QuestionClickListener(EltetecBaseActivity eltetecBaseActivity, UserInfo userInfo) {
        this.activity = eltetecBaseActivity;
        this.userInfo = userInfo;
    }

    @Override
    public void onViewClick(View v) {
        Intent intent = new Intent(activity, userInfo.getViewInfo().isPortrait()
                ? EltetecContactActivity.class : EltetecContactLandScapeActivity.class);
        intent.putExtra("userInfo", userInfo);
        activity.startActivity(intent);
    }
}
