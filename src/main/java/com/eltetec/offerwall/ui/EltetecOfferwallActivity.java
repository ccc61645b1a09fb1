/*
 * Shows the offerwall list full screen for a UserInfo restored from saved state or read from the
 * launching Intent. onCreate resolves that UserInfo, sets the window and orientation, inflates the
 * layout and adds the view built by an OfferwallListController. That view's close requests finish
 * the activity through CloseListenerAdapter. The requiredRefresh flag makes onResume skip the
 * first resume after creation and ask the controller to check permissions and refresh on every
 * later one. The back key sends a closed broadcast before finishing.
 */
package com.eltetec.offerwall.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.eltetec.offerwall.EltetecOfferwallReqCloseListener;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.list.OfferwallListController;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.preference.Preferences;

public class EltetecOfferwallActivity extends EltetecBaseActivity {
    static final String TAG = "EltetecOfferwallActivity";
    private OfferwallListController offerwallView;
    /**
     * False until the first onResume, then true for the rest of the activity's life.
     */
    private boolean requiredRefresh;

    private UserInfo userInfo;

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Stored under the same "userInfo" key that onCreate reads, so a recreated activity keeps
        // its user without the Intent.
        if (this.userInfo != null) {
            bundle.putSerializable("userInfo", this.userInfo);
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Logger.error(TAG, "onCreate");
        this.requiredRefresh = false;
        overridePendingTransition(0, 0);
        // Saved state is used ahead of the Intent, so after recreation the Bundle copy wins even
        // if the Intent still carries a user.
        if (bundle != null) {
            this.userInfo = (UserInfo) bundle.getSerializable("userInfo");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                try {
                    this.userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
                } catch (Exception e) {
                    e.printStackTrace();
                    this.userInfo = null;
                }
            }
        }
        Preferences.getInstance().putLong(this, "offerwall_popup_date", 0L);
        // Without a user no list can be built, so a short toast is shown and the activity ends
        // before any window or layout setup.
        if (this.userInfo == null) {
            showToast(getResources().getIdentifier("eltetec_user_info_null", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // No title bar, fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Sensor landscape still lets the device turn between the two landscape sides.
        if (this.userInfo.getViewInfo().isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }
        setContentView(getResources().getIdentifier("activity_eltetec_offerwall", "layout", getPackageName()));
        addOfferwallView(new CloseListenerAdapter(this));
    }

    private void addOfferwallView(EltetecOfferwallReqCloseListener eltetecOfferwallReqCloseListener) {
        LinearLayout linearLayout = (LinearLayout) findViewById(getResources().getIdentifier("layout_eltetec_offerwall_container", "id", getPackageName()));
        this.offerwallView = new OfferwallListController(this, this.userInfo, true);
        View createView = this.offerwallView.createView(eltetecOfferwallReqCloseListener);
        // A null view leaves the container empty and only logs an error; the activity stays open.
        if (createView != null) {
            Logger.debug(TAG, "-----------view not null");
            linearLayout.addView(createView);
            return;
        }
        Logger.error(TAG, "-----------view null");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.info(TAG, "onResume : requiredRefresh=" + this.requiredRefresh);
        // The first resume only arms the flag because the list was just built. Each later resume,
        // such as returning from another screen, re-runs the controller's permission check and
        // refresh.
        if (this.requiredRefresh) {
            this.offerwallView.checkPermissionAndRefresh();
        } else {
            this.requiredRefresh = true;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // The broadcast lets receivers outside this activity learn of the close, and the event is
        // still passed on to the superclass afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Logger.error(TAG, "KEYCODE_BACK");
            sendBroadcast(new Intent("com.eltetec.offerwall.action.ELTETEC_OFFERWALL_CLOSED"));
            finish();
        }
        return super.onKeyDown(keyCode, keyEvent);
    }
}
