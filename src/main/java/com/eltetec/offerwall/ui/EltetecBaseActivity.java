/*
 * Shared base for the SDK's screens. It owns one lazily built LoadingDialog, toast helpers, the
 * runtime permission flow, network and package checks, and header and footer setup for views found
 * by resource name. A permission request stores its PermissionCallback in a field.
 * requestPermissionsIfNeeded then either calls that callback at once, asks the system, or shows
 * the terms dialog first, and onRequestPermissionsResult later calls the same stored callback. The
 * dialog and toast helpers catch and print their own exceptions; the header and footer setup does
 * not.
 */
package com.eltetec.offerwall.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.permission.PermissionCallback;
import com.eltetec.offerwall.utils.preference.Preferences;
import com.eltetec.offerwall.utils.view.dialog.PermissionDialog;
import com.eltetec.offerwall.utils.view.dialog.LoadingDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;

public abstract class EltetecBaseActivity extends Activity {
    private static final String TAG = "EltetecBaseActivity";
    /**
     * Created on the first showProgress call and reused afterwards; onDestroy dismisses it when
     * the activity goes away.
     */
    private LoadingDialog progressDialog;
    /**
     * Holds the callback of the latest request. A new request replaces it, so a pending result is
     * reported to whichever callback was set last.
     */
    PermissionCallback permissionCallback;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "onDestroy");
        try {
            dismissProgress();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the exit has no animation, matching the zero transitions the
        // screens set when they open.
        overridePendingTransition(0, 0);
    }

    public void showProgress() {
        try {
            // Nothing is shown once the activity is finishing; any failure from show is printed
            // and ignored.
            if (!isFinishing()) {
                if (this.progressDialog == null) {
                    this.progressDialog = new LoadingDialog(this);
                }
                this.progressDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as showProgress() but passes cancelable on to the dialog.
     */
    protected void showProgress(boolean cancelable) {
        try {
            if (!isFinishing()) {
                if (this.progressDialog == null) {
                    this.progressDialog = new LoadingDialog(this);
                }
                this.progressDialog.show(cancelable);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void dismissProgress() {
        try {
            if (this.progressDialog != null) {
                this.progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showToast(String text, int duration) {
        try {
            Toast.makeText(this, text, duration).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ids here come from getIdentifier, which returns 0 for an unknown name. The lookup failure
     * that follows is caught, so no toast appears.
     */
    public void showToast(int resId, int duration) {
        try {
            Toast.makeText(this, resId, duration).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void setPermissionCallback(PermissionCallback callback) {
        this.permissionCallback = callback;
    }

    @TargetApi(23)
    protected void requestPermissionsIfNeeded(ArrayList<String> permissions, PermissionCallback callback) {
        Logger.info(TAG, "requestPermission : size=" + permissions.size());
        // Stored before any branch, so every path below, including the terms dialog, reports to
        // this callback.
        setPermissionCallback(callback);
        ArrayList notGranted = new ArrayList();
        for (int i = 0; i < permissions.size(); i++) {
            // Any result other than PERMISSION_GRANTED means the permission must still be asked
            // for.
            if (checkSelfPermission(permissions.get(i)) != PackageManager.PERMISSION_GRANTED) {
                notGranted.add(permissions.get(i));
            }
        }
        Logger.info(TAG, "current permission size=" + notGranted.size());
        // Example: a list holding only READ_PHONE_STATE, already granted, leaves notGranted empty,
        // so onAccepted runs at once with no prompt.
        if (notGranted.size() > 0) {
            String[] requested = (String[]) notGranted.toArray(new String[notGranted.size()]);
            // Ask for terms agreement first if the user has not agreed yet
            if (Preferences.getInstance().getBoolean(this, "offerwall_terms_agree_key", false)) {
                // Request code 0 is the only code onRequestPermissionsResult treats as a possible
                // grant.
                requestPermissions(requested, 0);
            } else {
                // No stored agreement yet, so PermissionRequestListener receives the pending
                // permissions to request once the dialog is answered.
                new PermissionDialog(this, new PermissionRequestListener(this, requested)).show(0, getResources().getIdentifier("eltetec_offerwall_agree", "string", getPackageName()), getResources().getIdentifier("eltetec_offerwall_accept", "string", getPackageName()), getResources().getIdentifier("eltetec_offerwall_reject", "string", getPackageName()));
            }
        } else {
            this.permissionCallback.onAccepted();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Starts false, so a different request code or an empty result array counts as a denial.
        boolean granted = false;
        Logger.info(TAG, "onRequestPermissionResult : requestCode=" + requestCode + ", permission length=" + permissions.length + ", grantResult length=" + grantResults.length);
        if (requestCode == 0 && grantResults.length > 0) {
            int length = grantResults.length;
            int i = 0;
            // Sets granted only if every entry is PERMISSION_GRANTED (0). For example, results
            // {0, -1} stop at index 1 and leave granted false.
            while (true) {
                if (i >= length) {
                    granted = true;
                    break;
                } else if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    break;
                } else {
                    i++;
                }
            }
        }
        // Relies on permissionCallback having been set by requestPermissionsIfNeeded before the
        // system result arrives.
        if (granted) {
            Logger.info(TAG, "permission accepted");
            this.permissionCallback.onAccepted();
        } else {
            Logger.error(TAG, "permission denied");
            this.permissionCallback.onDenied();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    protected boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null manager and a null active network both fall through to the false return at the
        // end.
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null) {
                // Any other active type than Wi-Fi and mobile data, such as Ethernet, makes this
                // return false.
                boolean wifi = activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI;
                if (wifi) {
                    Logger.info(TAG, "checkForNetwork : wifi activated");
                }
                boolean mobile = activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE;
                if (mobile) {
                    Logger.info(TAG, "checkForNetwork : mobile activated");
                }
                if (!wifi && !mobile) {
                    Logger.error(TAG, "checkForNetwork : wifi and mobile deactivated");
                    return false;
                }
                return true;
            }
        }
        Logger.error(TAG, "checkForNetwork : wifi and mobile deactivated");
        return false;
    }

    protected boolean isAppNotInstalled(String packageName) {
        // The literal text "null" is treated the same as a null reference and counts as not
        // installed.
        if (packageName == null || packageName.equals("null")) {
            return true;
        }

        PackageManager packageManager = getPackageManager();

        boolean result = true;
        try {
            // Only whether the call throws matters: NameNotFoundException leaves result true, and
            // other exceptions are not caught.
            packageManager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            result = false;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.debug(TAG, "isNotInstalled : " + packageName + ", result=" + result);
        return result;
    }

    /**
     * Expects the current layout to hold text_ticket_title, layout_ticket_back and
     * image_ticket_back; a missing view throws here because nothing is caught. The back arrow is
     * tinted with color using SRC_IN.
     */
    protected void setupTicketHeader(int color, String title) {
        ((TextView) findViewById(getResources().getIdentifier("text_ticket_title", "id", getPackageName()))).setText(title);
        ((LinearLayout) findViewById(getResources().getIdentifier("layout_ticket_back", "id", getPackageName()))).setOnClickListener(new BackClickListener(this));
        ((ImageView) findViewById(getResources().getIdentifier("image_ticket_back", "id", getPackageName()))).setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }

    /**
     * Needs a userInfo with a ViewInfo and a layout containing all four footer views; no exception
     * is caught here.
     */
    protected void setupFooter(UserInfo userInfo) {
        ((RelativeLayout) findViewById(getResources().getIdentifier("layout_eltetec_ticket_footer_container", "id", getPackageName()))).setBackgroundColor(userInfo.getViewInfo().getAccentColor());
        LinearLayout linearLayout = (LinearLayout) findViewById(getResources().getIdentifier("layout_eltetec_footer_logo", "id", getPackageName()));
        // Logo is clickable only when a web link is configured
        if (!TextUtils.isEmpty(userInfo.getViewInfo().getBottomUrl()) && (userInfo.getViewInfo().getBottomUrl().startsWith("https://") || userInfo.getViewInfo().getBottomUrl().startsWith("http://"))) {
            linearLayout.setOnClickListener(new LogoClickListener(this, userInfo));
        }
        TextView textView = (TextView) findViewById(getResources().getIdentifier("text_eltetec_footer_title", "id", getPackageName()));
        // An empty or null footer title keeps the text the layout already has.
        if (!TextUtils.isEmpty(userInfo.getViewInfo().getBottomTitle())) {
            textView.setText(userInfo.getViewInfo().getBottomTitle());
        }
        ((LinearLayout) findViewById(getResources().getIdentifier("layout_eltetec_footer_question", "id", getPackageName()))).setOnClickListener(new QuestionClickListener(this, userInfo));
    }

    public String formatNumber(int number) {
        // The pattern groups thousands and always shows at least one digit, using the default
        // locale's separators. For example, 1234567 becomes 1,234,567 and 0 stays 0.
        return new DecimalFormat("#,##0").format(number);
    }
}
