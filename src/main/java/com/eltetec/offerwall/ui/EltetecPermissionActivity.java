/*
 * Runs a full-screen gate before the offerwall: it checks the UserInfo, handles terms agreement
 * and the READ_PHONE_STATE permission, then runs an InfoTask and closes. On API 23 and up the base
 * class's permission flow decides, and PermissionAcceptListener reports the result. Below 23, a
 * stored agreement goes straight to the task; otherwise either a PermissionDialog or the terms
 * setting decides. Every path ends in finishOnSuccess or finishOnFailure, both of which only call
 * finish. Agreement is kept across launches under the preference key offerwall_terms_agree_key.
 */
package com.eltetec.offerwall.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.preference.Preferences;
import com.eltetec.offerwall.utils.info.InfoTask;
import com.eltetec.offerwall.utils.info.ResultListener;
import com.eltetec.offerwall.utils.view.dialog.PermissionDialog;

import java.util.ArrayList;

public class EltetecPermissionActivity extends EltetecBaseActivity {
    static final String TAG = "EltetecPermissionActivity";
    /**
     * Built with the activity, so the InfoTask's result always reaches this activity's finish or
     * failure handling.
     */
    private ResultListener resultListener = new PermissionResultListener(this);
    private UserInfo userInfo;

    @Override
    protected void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        try {
            if (this.userInfo != null) {
                bundle.putSerializable("userInfo", this.userInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        Logger.info(TAG, "onCreate");
        overridePendingTransition(0, 0);
        if (bundle != null) {
            this.userInfo = (UserInfo) bundle.getSerializable("userInfo");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                try {
                    this.userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // A missing ViewInfo is rejected too, because the orientation and terms logic below reads
        // it.
        if (this.userInfo == null || this.userInfo.getViewInfo() == null) {
            showToast(getResources().getIdentifier("not_found_user_info", "string", getPackageName()), Toast.LENGTH_SHORT);
            finishOnFailure();
            return;
        }
        // No title bar, fullscreen
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Orientation is locked only up to API 24; on newer versions the screen follows the system
        // setting.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
            if (this.userInfo.getViewInfo().isPortrait()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
            }
        }
        setContentView(getResources().getIdentifier("activity_eltetec_permission", "layout", getPackageName()));
        // This stored value steers only the pre-23 branches below.
        boolean termsAgreed = Preferences.getInstance().getBoolean(this, "offerwall_terms_agree_key", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // When terms are not required, agreement is stored first, so
            // requestPermissionsIfNeeded goes straight to the system prompt instead of showing the
            // agreement dialog.
            if (!this.userInfo.getViewInfo().isPermissionPopup()) {
                Preferences.getInstance().putBoolean(this, "offerwall_terms_agree_key", true);
            }
            requestPhonePermission();
        } else if (termsAgreed) {
            startInfoTask();
        } else if (this.userInfo.getViewInfo().isPermissionPopup()) {
            try {
                new PermissionDialog(this, new PermissionDialogListener(this)).show(0, getResources().getIdentifier("eltetec_offerwall_agree", "string", getPackageName()), getResources().getIdentifier("eltetec_offerwall_accept", "string", getPackageName()), getResources().getIdentifier("eltetec_offerwall_reject", "string", getPackageName()));
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        } else {
            // Terms are not required: agreement is recorded so later launches take the direct
            // branch above.
            setTermsAgreed(true);
            startInfoTask();
        }
    }

    /**
     * Persists across launches. Rejection and denial store false, so the next launch asks again.
     */
    final void setTermsAgreed(boolean agreed) {
        Preferences.getInstance().putBoolean(this, "offerwall_terms_agree_key", agreed);
    }

    @TargetApi(23)
    private void requestPhonePermission() {
        // Only READ_PHONE_STATE is requested; if it is already granted, the base class calls
        // onAccepted at once.
        ArrayList arrayList = new ArrayList();
        arrayList.add(Manifest.permission.READ_PHONE_STATE);
        requestPermissionsIfNeeded(arrayList, new PermissionAcceptListener(this));
    }

    final void startInfoTask() {
        // Each call starts a new task; its ResultListener finishes the activity when the task
        // reports.
        new InfoTask(this, this.resultListener).execute();
    }

    final void finishOnSuccess() {
        finish();
    }

    final void finishOnFailure() {
        finish();
    }
}
