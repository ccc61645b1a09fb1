package com.eltetec.offerwall.utils.permission;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.eltetec.offerwall.utils.info.InfoTask;

/**
 * Checks the runtime permissions the offerwall needs (the phone state, for the device values it
 * sends). Asking the user is left to EltetecPermissionActivity; request reports a missing
 * permission as denied, and otherwise gathers the device values through InfoTask and reports its
 * outcome.
 */
public class PermissionUtils {

    static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE};

    private final Context context;
    private final ResultListener listener;

    public PermissionUtils(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Below API 23 permissions are granted at install, so this is always true there.
     */
    public boolean hasPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        for (String permission : PERMISSIONS) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public void request() {
        if (listener == null) {
            return;
        }
        if (!hasPermissions()) {
            listener.onDenied();
            return;
        }
        new InfoTask(context, new com.eltetec.offerwall.utils.info.ResultListener() {
            @Override
            public void onSuccess() {
                listener.onGranted();
            }

            @Override
            public void onFailure() {
                listener.onDenied();
            }
        }).execute();
    }
}
