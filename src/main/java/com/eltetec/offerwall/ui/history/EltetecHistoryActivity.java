/*
 * Shows a user's point history as a list. The UserInfo comes from saved state or the launching
 * intent, and the screen closes with a toast when none is found. onCreate sets the window flags,
 * orientation and layout, starts PointHistoryLoader with a HistoryLoadCallback, then binds the
 * views. The callback later hides the progress and calls showHistory, which shows either the list
 * or the not-found text. The header, the footer button and the adapter all take their accent color
 * and row layout from the same ViewInfo.
 */
package com.eltetec.offerwall.ui.history;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;
import com.eltetec.offerwall.utils.loader.HistoryCallback;
import com.eltetec.offerwall.utils.loader.PointHistoryLoader;

import java.util.ArrayList;

public class EltetecHistoryActivity extends EltetecBaseActivity {
    /**
     * Package-visible so HistoryLoadCallback can log under the same tag.
     */
    static final String logTag = "EltetecHistoryActivity";

    private ListView historyList;
    private TextView notFoundView;

    private UserInfo userInfo;

    /**
     * Built by the field initializer, so it holds this activity from construction;
     * PointHistoryLoader reports back through it.
     */
    private HistoryCallback loadCallback = new HistoryLoadCallback(this);

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only a non-null UserInfo is stored; onCreate treats a missing one as fatal and finishes.
        if (userInfo != null) {
            outState.putSerializable("userInfo", userInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved bundle takes precedence over the intent, so a recreated activity keeps the
        // UserInfo it started with.
        if (savedInstanceState != null) {
            userInfo = (UserInfo) savedInstanceState.getSerializable("userInfo");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                // A failed cast or deserialization is swallowed here, leaving userInfo null so the
                // check below closes the screen.
                try {
                    userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Every later step dereferences userInfo, so the activity finishes before any window or
        // layout setup.
        if (userInfo == null) {
            showToast(getResources().getIdentifier("not_found_user_info", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Window features must be requested before setContentView below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Orientation is locked from ViewInfo; HistoryAdapter reads the same flag to choose one or
        // two items per row.
        if (userInfo.getViewInfo().isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        // Layouts, ids and strings are resolved by name at run time through getIdentifier.
        setContentView(getResources().getIdentifier("activity_eltetec_history", "layout", getPackageName()));

        // The load starts before initViews. showHistory uses historyList and notFoundView, so its
        // callback relies on initViews having run first.
        loadHistory();
        initViews();
    }

    private void initViews() {
        RelativeLayout headerLayout = (RelativeLayout) findViewById(getResources().getIdentifier("layout_history_header", "id", getPackageName()));
        headerLayout.setBackgroundColor(userInfo.getViewInfo().getAccentColor());

        LinearLayout backLayout = (LinearLayout) findViewById(getResources().getIdentifier("layout_history_back", "id", getPackageName()));
        backLayout.setOnClickListener(new HistoryLayoutBackListener(this));

        // historyList is assigned before createFooter so the footer can be inflated with it as
        // parent for its layout params.
        historyList = (ListView) findViewById(getResources().getIdentifier("eltetec_history_listview", "id", getPackageName()));

        View footer = createFooter();
        // The footer is added as not selectable, so clicks reach only its own buttons.
        historyList.addFooterView(footer, null, false);

        notFoundView = (TextView) findViewById(getResources().getIdentifier("text_eltetec_history_not_found", "id", getPackageName()));
    }

    private View createFooter() {
        LayoutInflater inflater = LayoutInflater.from(this);

        View footer = inflater.inflate(getResources().getIdentifier("activity_eltetec_history_footer", "layout", getPackageName()), historyList, false);

        TextView backText = (TextView) footer.findViewById(getResources().getIdentifier("text_eltetec_history_back", "id", getPackageName()));
        backText.setOnClickListener(new HistoryFooterBackListener(this));

        TextView okText = (TextView) footer.findViewById(getResources().getIdentifier("text_eltetec_history_home", "id", getPackageName()));
        // The cast requires the home button's background to be a GradientDrawable; its fill is
        // recolored to the accent color.
        GradientDrawable okDrawable = (GradientDrawable) okText.getBackground();
        okDrawable.setColor(userInfo.getViewInfo().getAccentColor());
        okText.setOnClickListener(new HistoryHomeListener(this));
        return footer;
    }

    /**
     * Called from HistoryLoadCallback.onSuccess. A null or empty list hides the list and shows the
     * not-found text. Otherwise a fresh HistoryAdapter replaces any earlier one.
     */
    void showHistory(ArrayList items) {
        if (items == null || items.size() == 0) {
            notFoundView.setVisibility(View.VISIBLE);
            historyList.setVisibility(View.GONE);
        } else {
            notFoundView.setVisibility(View.GONE);
            historyList.setVisibility(View.VISIBLE);
            HistoryAdapter adapter = new HistoryAdapter(this, items, userInfo.getViewInfo());
            historyList.setAdapter(adapter);
        }
    }

    private void loadHistory() {
        // The progress shown here is dismissed by HistoryLoadCallback on both success and error.
        showProgress();
        PointHistoryLoader loader = new PointHistoryLoader(this, loadCallback);
        loader.requestOfferPoints(userInfo);
    }
}
