package com.eltetec.offerwall.utils.info;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eltetec.offerwall.EltetecOfferwall;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;

/**
 * Gathers the device values the offerwall sends (Android id, device id, Wi-Fi MAC address) into
 * EltetecOfferwall's user info, off the main thread, then tells the ResultListener. It fails when
 * there is no user info (init not called) or no identifier could be read. A value the system
 * refuses (no permission, or not given to apps on newer versions) is left empty.
 */
public class InfoTask extends AsyncTask<Void, Void, Boolean> {

    static final String TAG = "InfoTask";

    @SuppressLint("StaticFieldLeak")
    private final Context context;
    private final ResultListener listener;

    public InfoTask(Context context, ResultListener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    @SuppressLint({"HardwareIds", "MissingPermission"})
    @Override
    protected Boolean doInBackground(Void... voids) {
        UserInfo userInfo = EltetecOfferwall.getInstance().getUserInfo();
        if (userInfo == null) {
            Logger.error(TAG, "userInfo null");
            return false;
        }

        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        userInfo.setAndroidId(androidId);

        String deviceId = null;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            }
        } catch (Exception e) {
            Logger.error(TAG, "device id : " + e.getMessage());
        }
        userInfo.setDeviceId(deviceId);

        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager == null ? null : wifiManager.getConnectionInfo();
            if (wifiInfo != null) {
                userInfo.setMacAddr(wifiInfo.getMacAddress());
            }
        } catch (Exception e) {
            Logger.error(TAG, "mac address : " + e.getMessage());
        }

        Logger.debug(TAG, "androidId=" + androidId + ", deviceId=" + deviceId);
        return !TextUtils.isEmpty(androidId) || !TextUtils.isEmpty(deviceId);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        if (listener == null) {
            return;
        }
        if (result) {
            listener.onSuccess();
        } else {
            listener.onFailure();
        }
    }
}
