/*
 * Shows the static ticket help page under a header in the user's accent color; it needs only
 * UserInfo, taken from saved state or the launching intent.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;

public class EltetecOfferwallTicketHelpActivity extends EltetecBaseActivity {

    private UserInfo userInfo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving UserInfo lets a recreated screen rebuild its header without the intent.
        if (userInfo != null) {
            outState.putSerializable("userInfo", userInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = null;
        if (savedInstanceState != null) {
            userInfo = (UserInfo) savedInstanceState.getSerializable("userInfo");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
            }
        }
        // Without UserInfo it shows a toast from a string resource id and closes without setting a
        // layout.
        if (userInfo == null) {
            showToast(getResources().getIdentifier("eltetec_user_info_null", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
        } else {
            setContentView(getResources().getIdentifier("activity_eltetec_ticket_main_help", "layout", getPackageName()));
            setupTicketHeader(
                    userInfo.getViewInfo().getAccentColor(),
                    getString(getResources().getIdentifier("eltetec_ticket_help_title", "string", getPackageName())));
        }
    }
}
