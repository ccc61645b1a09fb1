package com.eltetec.offerwall.utils.abuse;

import android.content.Context;
import android.os.Build;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;

import java.io.File;

/**
 * Decides whether a user may take part in offers. On a rooted device (an su binary on one of the
 * usual paths, or a build signed with test keys) installs and completions can be faked, so its
 * user counts as abusing and gets no offers.
 */
public class AbuseChecker {

    static final String TAG = "AbuseChecker";

    private static final String[] SU_PATHS = {
            "/system/bin/su", "/system/xbin/su", "/system/sd/xbin/su",
            "/system/bin/failsafe/su", "/data/local/su", "/data/local/bin/su", "/data/local/xbin/su"};

    public boolean isNormalUser(Context context, UserInfo userInfo) {
        if (userInfo == null) {
            return false;
        }
        boolean rooted = isRooted();
        Logger.debug(TAG, "isNormalUser : rooted=" + rooted);
        return !rooted;
    }

    private boolean isRooted() {
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
