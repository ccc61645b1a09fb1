/*
 * Lists the user's ticket exchange history. UserInfo comes from saved state or the intent, and a
 * saved history list is restored as well. setupView still asks the shop API again every time
 * through HistoryLoadCallback. refreshList switches between the list and the empty view; it
 * creates HistoryAdapter on first use and afterwards only notifies it of changes.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.model2.ClientInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;
import com.eltetec.offerwall.utils.loader.ShopApiClient;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EltetecOfferwallTicketHistoryActivity extends EltetecBaseActivity {

    private static final String TAG = "EltetecOfferwallTicketHistoryActivity";
    UserInfo userInfo;
    /**
     * Holds only ClientInfo items when restored from saved state; it is empty on a fresh start
     * until the load returns.
     */
    ArrayList histories;
    private ListView historyList;
    private HistoryAdapter adapter;
    private LinearLayout emptyView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInfo != null) {
            outState.putSerializable("userInfo", userInfo);
        }
        if (histories != null) {
            // The list is saved so a recreated screen starts with the entries it last showed.
            outState.putSerializable("histories", histories);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userInfo = null;
        histories = new ArrayList();
        if (savedInstanceState != null) {
            userInfo = (UserInfo) savedInstanceState.getSerializable("userInfo");
            Serializable serializable = savedInstanceState.getSerializable("histories");
            // A missing key or a value that is not a list leaves histories empty; items that are
            // not ClientInfo are skipped.
            if (serializable instanceof List) {
                for (Object object : ((List) serializable)) {
                    if (object instanceof ClientInfo) {
                        histories.add(object);
                    }
                }
            }
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
            }
        }
        if (userInfo == null) {
            // Without UserInfo it shows a toast from a string resource id and closes without
            // setting a layout.
            showToast(getResources().getIdentifier("eltetec_user_info_null", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
        } else {
            setContentView(getResources().getIdentifier("activity_eltetec_ticket_main_history", "layout", getPackageName()));
            setupView();
        }
    }

    private void setupView() {
        setupTicketHeader(
                userInfo.getViewInfo().getAccentColor(),
                getString(getResources().getIdentifier("eltetec_ticket_history_title", "string", getPackageName())));
        historyList = (ListView) findViewById(getResources().getIdentifier("listview_ticket", "id", getPackageName()));
        emptyView = (LinearLayout) findViewById(getResources().getIdentifier("layout_ticket_history_not_found", "id", getPackageName()));
        // The empty view is visible while the request runs, so the screen is not blank before
        // results arrive.
        emptyView.setVisibility(View.VISIBLE);
        // The request runs even when entries were restored, so the list always comes from a new
        // server reply.
        loadHistory();
    }

    final void refreshList() {
        if (histories != null && histories.size() > 0) {
            historyList.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            // The adapter is built from the activity only once; later calls only notify it that
            // the data changed.
            if (adapter == null) {
                adapter = new HistoryAdapter(this);
                historyList.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        } else {
            // Null or empty data hides the list and shows the not-found layout.
            historyList.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    private void loadHistory() {
        // The progress indicator appears before the request and stays until something dismisses
        // it.
        showProgress();
        new ShopApiClient(this, new HistoryLoadCallback(this)).requestHistory(userInfo);
    }
}
