/*
 * Collects a user's keys, device identifiers, battery and locale details and turns them into flat
 * request parameter maps. The constructor fixes pubkey and user key and creates a default
 * BuildInfo and ViewInfo; callers fill the rest through setters and updateLocale before building.
 * buildGenderParams and buildDeviceParams start from buildBaseParams, which merges
 * BuildInfo.toMap() with these fields and with network and SIM values read from the Context at
 * call time, then add their own keys. Most private getters turn null or empty strings into "" or a
 * fixed placeholder, so those map entries are never null.
 */
package com.eltetec.offerwall.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.eltetec.offerwall.OfferwallBuildConfig;
import com.eltetec.offerwall.utils.log.Logger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.UUID;

/**
 * Serializable, so writing an instance also writes its BuildInfo and ViewInfo; serialization
 * succeeds only if both of those types are serializable too.
 */
public class UserInfo implements Serializable {

    private String pubkey;
    private String userKey;
    private String androidId;
    private String advId;
    private String macAddr;
    private String referrer;
    private String deviceId;
    private String appKey;
    private String packageName;
    private String isoCountry;
    private String country;
    private String displayCountry;
    private String language;
    /**
     * Battery fields are stored as given; when empty, getBattery returns "", getPlugged returns
     * "Unknown" and getPresent returns "Unknown Present".
     */
    private String battery;
    private String plugged;
    private String present;
    /**
     * Only 1 and 2 count as a gender: any other value, including the default 0, reads as -1
     * through getGender.
     */
    private int gender;
    /**
     * Counts only when exactly four characters long; any other length reads as null through
     * getBirth.
     */
    private String birth;
    /**
     * Stays false until setOnestoreInfo receives a non-empty value.
     */
    private boolean onestoreInfo;

    private BuildInfo buildInfo;
    private ViewInfo viewInfo;

    /**
     * Neither key is checked here; an empty pubkey only surfaces later, when buildBaseParams and
     * buildSimpleParams return null.
     */
    public UserInfo(String pubkey, String userKey) {
        setPubkey(pubkey);
        assignUserKey(userKey);
        setBuildInfo(new BuildInfo());
        setViewInfo(new ViewInfo());
    }

    private void setPubkey(String pubkey) {
        this.pubkey = pubkey;
    }

    private void assignUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public void setAdvId(String advId) {
        this.advId = advId;
    }

    public void setMacAddr(String macAddr) {
        this.macAddr = macAddr;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    private void setBuildInfo(BuildInfo buildInfo) {
        this.buildInfo = buildInfo;
    }

    public void setViewInfo(ViewInfo viewInfo) {
        this.viewInfo = viewInfo;
    }

    public void setBattery(String battery) {
        this.battery = battery;
    }

    public void setPlugged(String plugged) {
        this.plugged = plugged;
    }

    public void setPresent(String present) { this.present = present; }

    /**
     * From API 24 the first entry of the configuration's locale list is used, before that the
     * single locale field. With a null locale the four fields keep their earlier values. For
     * Locale("en", "US") this stores isoCountry "USA", country "US", language "en", and a
     * displayCountry written in the JVM's default locale, for example "United States".
     */
    public void updateLocale(Context context) {
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        if (locale != null) {
            try {
                this.isoCountry = locale.getISO3Country();
            } catch (MissingResourceException e) {
                // A region with no three-letter code, such as 419, sends an empty isoCountry.
                this.isoCountry = "";
            }
            this.country = locale.getCountry();
            this.displayCountry = locale.getDisplayCountry();
            this.language = locale.getLanguage();
        }
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    /**
     * "y" or "Y" sets true and any other non-empty text sets false; null or "" leaves the previous
     * value, so an empty string does not clear an earlier true.
     */
    public void setOnestoreInfo(String onestoreInfo) {
        if (!TextUtils.isEmpty(onestoreInfo)) {
            this.onestoreInfo = onestoreInfo.equals("y") || onestoreInfo.equals("Y");
        }
    }

    public String getPubkey() {
        return pubkey;
    }

    public String getUserKey() {
        return userKey;
    }

    private String getAndroidId() {
        if (TextUtils.isEmpty(androidId)) return "";
        return androidId;
    }

    private String getAdvId() {
        if (TextUtils.isEmpty(advId)) return "";
        return advId;
    }

    private String getMacAddr() {
        if (TextUtils.isEmpty(macAddr)) return "";
        return macAddr;
    }

    private String getReferrer() {
        if (TextUtils.isEmpty(referrer)) return "";
        return referrer;
    }

    private String getDeviceId() {
        if (TextUtils.isEmpty(deviceId)) return "";
        return deviceId;
    }

    /**
     * Recreates a default BuildInfo whenever the field is null, so callers always get an object.
     */
    private BuildInfo getBuildInfo() {
        if (buildInfo == null) {
            buildInfo = new BuildInfo();
        }

        return buildInfo;
    }

    /**
     * Same lazy default as getBuildInfo: after setViewInfo(null) this returns and keeps a fresh
     * ViewInfo with its initial settings.
     */
    public ViewInfo getViewInfo() {
        if (viewInfo == null) {
            viewInfo = new ViewInfo();
        }

        return viewInfo;
    }

    private String getAppKey() {
        if (TextUtils.isEmpty(appKey)) return "";
        return appKey;
    }

    private String getPackageName() {
        if (TextUtils.isEmpty(packageName)) return "";
        return packageName;
    }

    /**
     * Gives "unknown network" when the service or the active network is missing. Every TYPE_MOBILE
     * connection is labelled "lte", whatever its generation; types not listed fall back to the
     * system's own type name.
     */
    @SuppressLint("MissingPermission")
    private String getNetworkType(Context context) {
        String networkType = "unknown network";

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (connectivityManager != null) {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();

            if (networkInfo != null) {
                if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    networkType = "wifi";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    networkType = "lte";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    networkType = "ethernet";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                    networkType = "bluetooth";
                } else if (networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                    networkType = "vpn";
                } else {
                    networkType = networkInfo.getTypeName();
                }
            }
        }

        return networkType;
    }

    /**
     * Any exception from the telephony call, such as a SecurityException without the phone-state
     * permission, is printed and swallowed; null and empty results both become "". The value is
     * read again on every call.
     */
    @SuppressLint({"HardwareIds", "MissingPermission"})
    private String getSimSerial(Context context) {
        String serial = null;

        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                serial = telephonyManager.getSimSerialNumber();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(serial)) {
            return serial;
        } else {
            return "";
        }
    }

    private String getBattery() {
        if (TextUtils.isEmpty(battery)) return "";
        return battery;
    }

    private String getPlugged() {
        if (TextUtils.isEmpty(plugged)) return "Unknown";
        return plugged;
    }

    private String getPresent() {
        if(TextUtils.isEmpty(present)) return "Unknown Present";
        return present;
    }

    private String getIsoCountry() {
        if (TextUtils.isEmpty(isoCountry)) return "";
        return isoCountry;
    }

    private String getCountry() {
        if (TextUtils.isEmpty(country)) return "";
        return country;
    }

    private String getDisplayCountry() {
        if (TextUtils.isEmpty(displayCountry)) return "";
        return displayCountry;
    }

    private String getLanguage() {
        if (TextUtils.isEmpty(language)) return "";
        return language;
    }

    private int getGender() {
        if (this.gender != 1 && this.gender != 2) {
            return -1;
        }

        return this.gender;
    }

    /**
     * "1990" is returned as is; "19900101" or "" give null.
     */
    private String getBirth() {
        if (TextUtils.isEmpty(birth) || birth.length() != 4) return null;
        return birth;
    }

    private boolean isOnestoreInfo() {
        return this.onestoreInfo;
    }

    /**
     * Returns null when pubkey is empty. Keys put below overwrite keys of the same name from
     * BuildInfo.toMap(), and that map must accept put. The user key goes in under "usrkey" here
     * but "userkey" in buildSimpleParams, and it is the one string value not turned into "" when
     * null.
     */
    public Map buildBaseParams(Context context) {
        if (TextUtils.isEmpty(getPubkey())) return null;

        if (getBuildInfo() == null) {
            setBuildInfo(new BuildInfo());
        }

        Map map = getBuildInfo().toMap();

        map.put("pubkey", getPubkey());
        map.put("usrkey", getUserKey());
        map.put("appkey", getAppKey());

        map.put("dev_id", getDeviceId());
        map.put("adv_id", getAdvId());
        map.put("and_id", getAndroidId());
        map.put("mac_addr", getMacAddr());
        map.put("version", OfferwallBuildConfig.VERSION_NAME);

        // Network type and SIM serial are read live on each call, so two builds can differ if
        // connectivity or SIM change in between.
        map.put("network", getNetworkType(context));
        map.put("sim", getSimSerial(context));
        map.put("battery", getBattery());
        map.put("plugged", getPlugged());
        map.put("present", getPresent());
        map.put("isoCountry", getIsoCountry());
        map.put("country", getCountry());
        map.put("displayCountry", getDisplayCountry());
        map.put("language", getLanguage());

        map.put("prog_type", "offerwall");

        return map;
    }

    /**
     * The three extra keys are added together or not at all: only when gender is 1 or 2 and birth
     * has four characters. Example: gender 2, birth "1985" and onestoreInfo true add gender "2",
     * birth "1985" and onestore_info "y"; with gender 0 the map equals the base map.
     */
    public Map buildGenderParams(Context context) {
        Map map = buildBaseParams(context);

        if (map != null && getGender() != -1 && !TextUtils.isEmpty(getBirth())) {
            map.put("gender", String.valueOf(getGender()));
            map.put("birth", getBirth());
            map.put("onestore_info", isOnestoreInfo() ? "y" : "n");
        }

        return map;
    }

    /**
     * Returns null when the base map is null. generateUniqueId reads the SIM serial a second time
     * after buildBaseParams has already read it.
     */
    public Map buildDeviceParams(Context context) {
        Map map = buildBaseParams(context);

        if(map != null) {
            map.put("cu_uniqueid", generateUniqueId(context));
            map.put("cu_devicekey", buildDeviceKey(context));
        }

        return map;
    }

    /**
     * Builds a fresh HashMap without BuildInfo, device or locale data; userkey and adv_id are
     * present only when non-empty.
     */
    public Map buildSimpleParams(Context context) {
        if (TextUtils.isEmpty(getPubkey())) return null;

        Map map = new HashMap();
        map.put("pubkey", getPubkey());
        if (!TextUtils.isEmpty(getUserKey())) {
            map.put("userkey", getUserKey());
        }
        if (!TextUtils.isEmpty(getAdvId())) {
            map.put("adv_id", getAdvId());
        }

        return map;
    }

    /**
     * Deterministic: the same three identifiers always give the same UUID. The upper 64 bits are
     * the Android id's hash widened to long; the lower 64 put the device id's hash in the top half
     * and OR in the serial's hash. Because the int is sign-extended, a negative serial hash fills
     * the top 32 bits with ones, and the device id's hash no longer shows in the result.
     */
    private String generateUniqueId(Context context) {
        String dDevice = "";
        String dSerial = "";
        String dAndroid = "";
        dDevice += getDeviceId();
        dSerial += getSimSerial(context);
        dAndroid += getAndroidId();
        Logger.e(UserInfo.class.getSimpleName(), "device=" + dDevice + ", serial=" + dSerial + ", android=" + dAndroid);
        long mostSigBits = dAndroid.hashCode();
        long leastSigBits = ((long) dDevice.hashCode() << 32) | dSerial.hashCode();
        UUID deviceUuid = new UUID(mostSigBits, leastSigBits);
        Logger.e(UserInfo.class.getSimpleName(), "uuid=" + deviceUuid.toString());

        return deviceUuid.toString();
    }

    /**
     * The result is "<androidId>.<line1Number>". If the system returns null for the number, string
     * concatenation writes the text "null"; a missing permission, as in getSimSerial, leaves it "".
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    private String buildDeviceKey(Context context) {
        // getAndroidId maps a missing id to "", so the key then starts with ".".
        String android = getAndroidId();

        String phone = "";

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        try {
            if (telephonyManager != null) {
                phone = telephonyManager.getLine1Number();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Logger.e(UserInfo.class.getSimpleName(), "devicekey=" + android + ", phone=" + phone);

        return android + "." + phone;
    }

    /**
     * Lines are appended in order inside one try block; if any getter or nested toString throws,
     * the text built so far is returned. Fields print through the normalizing getters, so empty
     * values show as "" or their placeholders, while a null user key prints as "null".
     */
    @Override
    public String toString() {
        StringBuilder buffer = new StringBuilder();

        try {
            buffer.append("===== User Info : \n");

            buffer.append("pubkey : ")
                    .append(getPubkey())
                    .append("\n");
            buffer.append("user : ")
                    .append(getUserKey())
                    .append("\n");
            buffer.append("android : ")
                    .append(getAndroidId())
                    .append("\n");
            buffer.append("adv : ")
                    .append(getAdvId())
                    .append("\n");
            buffer.append("mac : ")
                    .append(getMacAddr())
                    .append("\n");
            buffer.append("referrer : ")
                    .append(getReferrer())
                    .append("\n");
            buffer.append("device : ")
                    .append(getDeviceId())
                    .append("\n");
            buffer.append("build : ")
                    .append(getBuildInfo().toString())
                    .append("\n");
            buffer.append("viewInfo : ")
                    .append(getViewInfo().toString())
                    .append("\n");

            // appKey, packageName
            buffer.append("appkey : ")
                    .append(getAppKey())
                    .append("\n");
            buffer.append("package : ")
                    .append(getPackageName())
                    .append("\n");

            buffer.append("battery : ")
                    .append(getBattery())
                    .append("\n");
            buffer.append("present : ")
                    .append(getPresent())
                    .append("\n");
            buffer.append("plugged : ")
                    .append(getPlugged())
                    .append("\n");

            buffer.append("iso3country : ")
                    .append(getIsoCountry())
                    .append("\n");
            buffer.append("country : ")
                    .append(getCountry())
                    .append("\n");
            buffer.append("displayCountry : ")
                    .append(getDisplayCountry())
                    .append("\n");
            buffer.append("language : ")
                    .append(getLanguage());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }
}
