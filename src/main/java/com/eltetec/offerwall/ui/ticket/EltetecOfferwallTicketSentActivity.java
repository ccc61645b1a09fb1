/*
 * Takes the UserInfo from saved state when the activity is re-created, and otherwise from the
 * launching intent's "userInfo" extra. It writes the UserInfo back on save, so a re-created screen
 * finds it again. Without a UserInfo the screen shows a toast and closes before any layout is set.
 * With one, it shows the sent layout and paints the header with the accent colour and the exchange
 * title.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;

/**
 * Shown after a completed exchange: tells the user the product is on its way to the verified
 * phone; the header's back arrow closes it. Requires UserInfo for the header accent colour.
 */
public class EltetecOfferwallTicketSentActivity extends EltetecBaseActivity {

    private UserInfo userInfo;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null UserInfo is not stored, so a restore after a failed start also finds null and
        // closes again.
        if (userInfo != null) {
            outState.putSerializable("userInfo", userInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = null;
        if (savedInstanceState != null) {
            // Saved state wins over the intent, because the bundle holds what the previous
            // instance had at save time.
            userInfo = (UserInfo) savedInstanceState.getSerializable("userInfo");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
            }
        }
        if (userInfo == null) {
            showToast(getResources().getIdentifier("eltetec_user_info_null", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
        } else {
            setContentView(getResources().getIdentifier("activity_eltetec_ticket_sent", "layout", getPackageName()));
            setupTicketHeader(
                    userInfo.getViewInfo().getAccentColor(),
                    getString(getResources().getIdentifier("eltetec_ticket_exchange_title", "string", getPackageName())));
        }
    }
}
