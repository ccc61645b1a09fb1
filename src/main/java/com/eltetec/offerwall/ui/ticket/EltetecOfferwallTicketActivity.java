/*
 * Hosts the ticket-mode offerwall. It takes UserInfo from saved state or the launching intent and
 * finishes when there is none. Otherwise it builds a header, an OfferwallListController view
 * inside a container, and links to exchange and help. The list refreshes on every resume after the
 * first, so coming back from another screen rechecks permissions and reloads. Exchange first runs
 * a chain of shop API requests before its list opens; help opens at once with the same UserInfo.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetec.offerwall.EltetecOfferwall;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;
import com.eltetec.offerwall.ui.list.OfferwallListController;
import com.eltetec.offerwall.utils.loader.ShopApiClient;

public class EltetecOfferwallTicketActivity extends EltetecBaseActivity {

    static final String TAG = "EltetecOfferwallTicketActivity";
    UserInfo userInfo;
    private OfferwallListController offerwallView;
    /**
     * Stays false until the first onResume, so the resume that follows onCreate does not refresh
     * the list that was just built.
     */
    private boolean resumed;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInfo != null) {
            // Saving UserInfo lets a recreated activity rebuild itself without the launching
            // intent.
            outState.putSerializable("userInfo", userInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resumed = false;
        // On recreation the saved state is used and the intent is not read.
        if (savedInstanceState != null) {
            userInfo = (UserInfo) savedInstanceState.getSerializable("userInfo");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
            }
        }
        if (userInfo == null) {
            // Without UserInfo no layout is set and the screen closes at once.
            finish();
        } else {
            // Layouts, ids and strings are looked up by name at runtime, so resources with exactly
            // these names must exist in the host package.
            setContentView(getResources().getIdentifier("activity_eltetec_ticket_offerwall", "layout", getPackageName()));
            setupContent();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Example: the onResume right after onCreate only sets resumed to true; returning from the
        // help screen, the next onResume calls checkPermissionAndRefresh.
        if (resumed && offerwallView != null) {
            offerwallView.checkPermissionAndRefresh();
        } else {
            resumed = true;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void setupContent() {
        setupTicketHeader(
                userInfo.getViewInfo().getAccentColor(),
                getString(getResources().getIdentifier("eltetec_ticket_offerwall_title", "string", getPackageName())));

        LinearLayout container = (LinearLayout)findViewById(getResources().getIdentifier("layout_offerwall_container", "id", getPackageName()));
        // ViewInfo is changed in place before being registered with EltetecOfferwall, so the
        // shared instance sees ticket-mode settings too.
        userInfo.getViewInfo().setOfferwallType(3);
        userInfo.getViewInfo().setShowMoveTopButton(true);
        userInfo.getViewInfo().setTabVisible(true);
        // The adjusted UserInfo is registered on the EltetecOfferwall singleton before the list
        // controller is built from it.
        EltetecOfferwall.getInstance().setuserInfo(userInfo);
        offerwallView = new OfferwallListController(this, userInfo, false);
        container.addView(offerwallView.createView(new TicketCloseListener(this)));

        TextView exchangeText = (TextView)findViewById(getResources().getIdentifier("text_ticket_exchange", "id", getPackageName()));
        exchangeText.setOnClickListener(new ExchangeClickListener(this));
        TextView helpText = (TextView)findViewById(getResources().getIdentifier("text_ticket_help", "id", getPackageName()));
        helpText.setOnClickListener(new HelpClickListener(this));
    }

    /**
     * The exchange list needs the ticket count and the products first; ExchangeOpenCallback asks
     * for both in turn and then opens the list.
     */
    final void openExchange() {
        showProgress();
        // The progress shown here is left for the callback chain to dismiss.
        new ShopApiClient(this, new ExchangeOpenCallback(this)).requestTotalPoint(userInfo);
    }

    final void openHelp() {
        Intent intent = new Intent(this, EltetecOfferwallTicketHelpActivity.class);
        // Passes UserInfo under "userInfo", the key the help screen reads.
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
    }
}
