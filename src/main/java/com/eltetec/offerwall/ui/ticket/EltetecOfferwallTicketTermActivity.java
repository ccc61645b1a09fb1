/*
 * Loads UserInfo the same way as the other ticket screens. It then wires each agreement row,
 * full-text link, close and confirm control to a listener that holds this activity. The agreement
 * flags are package fields, so listeners in this package can read and change them, and
 * refreshCheckboxes redraws both check images from them. Only UserInfo goes into the bundle, so a
 * re-created screen starts with every flag false.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;

/**
 * Terms screen shown before the ticket offerwall until both agreements are confirmed; each
 * agreement has its own full-text page. Needs a UserInfo from saved state or the launching intent.
 */
public class EltetecOfferwallTicketTermActivity extends EltetecBaseActivity {

    static final String TAG = "EltetecOfferwallTicketTermActivity";
    UserInfo userInfo;
    /**
     * Set to true by refreshCheckboxes once both flags are true; nothing in this class sets it
     * back to false.
     */
    boolean agreeAll;
    boolean agreeOfferwall;
    boolean agreePersonal;
    /**
     * Cached by setupView so refreshCheckboxes can redraw without a lookup; both stay null until
     * setupView runs, so refreshCheckboxes must not be called before it.
     */
    private ImageView offerwallCheck;
    private ImageView personalCheck;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // A null UserInfo is skipped, so a restore after a failed start finds nothing and closes
        // again.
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
        // Without a UserInfo there is no accent colour to draw with, and setupView would
        // dereference null, so the screen closes instead.
        if (userInfo == null) {
            showToast(getResources().getIdentifier("eltetec_user_info_null", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
        } else {
            setContentView(getResources().getIdentifier("activity_eltetec_ticket_term", "layout", getPackageName()));
            setupView();
        }
    }

    /**
     * Every view is found by resource name through getIdentifier, so the layout must hold ids with
     * exactly these names; a name that is missing gives id 0, a null view and a
     * NullPointerException when its listener is set.
     */
    private void setupView() {
        ((LinearLayout) findViewById(getResources().getIdentifier("layout_term_offerwall", "id", getPackageName()))).setOnClickListener(new TermAgreeToggleListener(this));
        ((LinearLayout) findViewById(getResources().getIdentifier("layout_term_personal", "id", getPackageName()))).setOnClickListener(new PrivacyAgreeToggleListener(this));
        ((TextView) findViewById(getResources().getIdentifier("text_term_offerwall_view", "id", getPackageName()))).setOnClickListener(new TermWebViewClickListener(this));
        ((TextView) findViewById(getResources().getIdentifier("text_term_personal_view", "id", getPackageName()))).setOnClickListener(new PrivacyWebViewClickListener(this));
        ((TextView) findViewById(getResources().getIdentifier("text_term_close", "id", getPackageName()))).setOnClickListener(new TermCloseClickListener(this));
        TextView confirmText = (TextView) findViewById(getResources().getIdentifier("text_term_confirm", "id", getPackageName()));
        confirmText.setBackgroundColor(userInfo.getViewInfo().getAccentColor());
        confirmText.setOnClickListener(new TermConfirmClickListener(this));
        offerwallCheck = (ImageView) findViewById(getResources().getIdentifier("image_term_offerwall", "id", getPackageName()));
        personalCheck = (ImageView) findViewById(getResources().getIdentifier("image_term_personal", "id", getPackageName()));
        // On a fresh create both flags are still false, so this first draw shows two unchecked
        // images.
        refreshCheckboxes();
    }

    /**
     * Both agreements checked count as agreeing to all; unchecking one is cleared by its toggle.
     */
    final void refreshCheckboxes() {
        // For example, offerwall true and personal false leaves agreeAll as it was, while both
        // true set it.
        if (agreeOfferwall && agreePersonal) {
            agreeAll = true;
        }
        drawCheck(offerwallCheck, agreeOfferwall);
        drawCheck(personalCheck, agreePersonal);
    }

    /**
     * SRC_IN keeps the drawable's shape and replaces its colour with the filter colour, so one
     * icon can take either the accent or the line colour.
     */
    private void drawCheck(ImageView image, boolean checked) {
        // Checked takes the accent colour, unchecked the default line colour.
        if (checked) {
            image.setImageResource(getResources().getIdentifier("ic_eltetec_check_on", "drawable", getPackageName()));
            image.setColorFilter(userInfo.getViewInfo().getAccentColor(), PorterDuff.Mode.SRC_IN);
        } else {
            image.setImageResource(getResources().getIdentifier("ic_eltetec_check_off", "drawable", getPackageName()));
            image.setColorFilter(getResources().getColor(getResources().getIdentifier("eltetec_default_line", "color", getPackageName())), PorterDuff.Mode.SRC_IN);
        }
    }
}
