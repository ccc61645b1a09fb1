/*
 * Drives the main offer-wall flow against several endpoints. "set" loads the screen settings and a
 * once-a-day popup decision, "target" sends targeting data, "offer" loads the offer list, and
 * "ex_usrkey", "attp" and "comp" handle per-user and per-offer actions. Each request method builds
 * on UserInfo.buildBaseParams and attaches a listener that calls one parse method back. Every
 * parse method reports through the shared SettingsLoaderCallback and uses 1007 when the reply is
 * not the expected JSON. The offer list is also filtered on the device by which packages are
 * installed.
 */
package com.eltetec.offerwall.utils.loader;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.ResultInfo;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.model.ViewInfo;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.preference.Preferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SettingsLoader {
    static final String TAG = "SettingsLoader";

    private Context context;
    /**
     * Package-private so the response listeners can report network failures through it.
     */
    SettingsLoaderCallback callback;

    public SettingsLoader(Context context, SettingsLoaderCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Clears the time fields in the default time zone, so two instants on the same calendar day
     * compare equal.
     */
    private Date truncateToDay(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    public void requestSettings(UserInfo userInfo) {
        // The UserInfo travels with the listener so parseSettings can update that user's ViewInfo.
        ApiRequest request = new ApiRequest(context, new SettingsResponseListener(this, userInfo));
        request.setPath("set");
        request.setParams(userInfo.buildBaseParams(context));
        request.send();
    }

    void parseSettings(String json, UserInfo userInfo) {
        Logger.debug(TAG, "json=" + json);
        try {
            JSONObject object = new JSONObject(json);
            int resultCode = object.getInt("code");
            if (resultCode == 0) {
                // The server can enable the popup, but it is still suppressed if the stored date
                // shows it was already shown today.
                boolean isPopup = object.getString("popup_flag").equals("Y");
                if (isPopup) {
                    // 0 is the default when no date has been stored, and it skips the same-day
                    // check.
                    long lastDate = Preferences.getInstance().getLong(context, "offerwall_popup_date", 0L);
                    if (lastDate > 0) {
                        Date today = truncateToDay(new Date());
                        Date date = truncateToDay(new Date(lastDate));
                        // Example: a stored time of 09:15 and a current time of 21:40 on the same
                        // day both truncate to midnight. They compare equal, so the popup stays
                        // hidden. A stored time from any earlier day leaves it enabled.
                        if (today.equals(date)) {
                            isPopup = false;
                        }
                    }
                }

                // All four keys are required. A missing one fails the whole reply with 1007 before
                // the ViewInfo is changed.
                String title = object.getString("top_title");
                String colorFlag = object.getString("color_flag");
                String bottomText = object.getString("bottom_txt");
                String bottomUrl = object.getString("bottom_url");

                // The object returned by getViewInfo is modified in place and then passed to
                // onSettingsLoaded.
                ViewInfo viewInfo = userInfo.getViewInfo();
                viewInfo.setAccentColor(colorFlag);
                viewInfo.setTitle(title);
                viewInfo.setBottomTitle(bottomText);
                viewInfo.setBottomUrl(bottomUrl);

                callback.onSettingsLoaded(isPopup, viewInfo);
            } else {
                String message = object.getString("msg");
                callback.onError(resultCode, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(1007, null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onError(1008, null);
        }
    }

    /**
     * Gender is sent as its decimal string, so 2 becomes "2". Telecom and age are sent
     * unchanged.
     */
    private Map buildTargetParams(UserInfo userInfo, String telecom, int gender, String age) {
        Map params = userInfo.buildBaseParams(context);
        params.put("target_tel", telecom);
        params.put("target_sex", String.valueOf(gender));
        params.put("target_age", age);

        return params;
    }

    public void requestTarget(UserInfo userInfo, String telecom, int gender, String age) {
        // TargetResponseListener sends a successful body to parseTarget.
        ApiRequest request = new ApiRequest(context, new TargetResponseListener(this));
        request.setPath("target");
        request.setParams(buildTargetParams(userInfo, telecom, gender, age));
        request.send();
    }

    void parseTarget(String json) {
        Logger.debug(TAG, "json=" + json);
        try {
            JSONObject object = new JSONObject(json);
            int resultCode = object.getInt("code");
            if (resultCode == 0) {
                // Code 0 carries no data; the list is loaded next.
                callback.onTargetSaved();
            } else {
                String message = object.getString("msg");
                callback.onError(resultCode, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(1007, null);
        }
    }

    public void requestOffers(UserInfo userInfo) {
        ApiRequest request = new ApiRequest(context, new OfferResponseListener(this, userInfo));
        request.setPath("offer");
        request.setParams(userInfo.buildGenderParams(context));
        request.send();
    }

    void parseOffers(String json, UserInfo userInfo) {
        Logger.debug(TAG, "json=" + json);

        try {
            JSONObject object = new JSONObject(json);
            String statusCode = object.getString("status");
            // total_point is optional. When it is absent, the ResultInfo is passed on without a
            // code.
            ResultInfo resultInfo = new ResultInfo();
            try {
                resultInfo.setCode(object.getString("total_point"));
            } catch (JSONException e) {
                // total point is optional
            }

            if (statusCode.equals("S")) {
                // Once the status is "S", tic_view_flag is required; without it the whole reply
                // fails with 1007.
                boolean isTic = object.getString("tic_view_flag").equals("Y");
                ArrayList<OfferwallInfo> list = new ArrayList<OfferwallInfo>();
                try {
                    JSONArray array = object.getJSONArray("item_list");

                    for (int i = 0; i < array.length(); i++) {
                        JSONObject item = array.getJSONObject(i);

                        // Keys map to setters in a fixed pairing that the filter below relies on.
                        // try_flag goes to setTryFlag, package_nm to setPackageName,
                        // target_ok_package to setTargetOkPackage, target_no_package to
                        // setTargetNoPackage and ad_flag to setAdType. Every key in this run is
                        // required, and a missing one ends the loop while keeping the offers
                        // already parsed.
                        OfferwallInfo offerInfo = new OfferwallInfo();
                        offerInfo.setOfferwallId(item.getString("appkey"));
                        offerInfo.setAdType(item.getString("ad_flag"));
                        // ad_category is trimmed of surrounding whitespace before it is stored.
                        offerInfo.setSubtitle(item.getString("ad_category").trim());
                        offerInfo.setCategoryCode(item.getInt("ad_category_int"));
                        offerInfo.setAppIconUrl(item.getString("app_icon"));
                        offerInfo.setAppName(item.getString("app_nm"));
                        offerInfo.setContextText(item.getString("context"));
                        offerInfo.setActionPlan(item.getString("action_plan"));
                        offerInfo.setPackageName(item.getString("package_nm"));
                        offerInfo.setCoin(item.getString("coin"));
                        offerInfo.setRewardAmount(item.getInt("coinInt"));
                        offerInfo.setTryFlag(item.getString("try_flag"));
                        offerInfo.setTargetOkPackage(item.getString("target_ok_package"));
                        offerInfo.setTargetNoPackage(item.getString("target_no_package"));
                        offerInfo.setCps(item.getString("cps_flag").equals("Y"));
                        offerInfo.setTicket(item.getString("tic_flag").equals("Y"));
                        try {
                            // Only offer-wall types above 2 read these extra display fields; types
                            // 1 and 2 skip the block.
                            if (userInfo.getViewInfo().getOfferwallType() > 2) {
                                if (userInfo.getViewInfo().getOfferwallType() == 3) {
                                    // Type 3 replaces the text taken from "context" with
                                    // list_sub_text and uses the "_a" image keys. Type 4 uses the
                                    // "_b" keys instead.
                                    offerInfo.setContextText(item.getString("list_sub_text"));
                                    offerInfo.setListImageUrl(item.getString("list_img_a"));
                                    offerInfo.setViewImageUrl(item.getString("view_img_a"));
                                } else if (userInfo.getViewInfo().getOfferwallType() == 4) {
                                    offerInfo.setListImageUrl(item.getString("list_img_b"));
                                    offerInfo.setViewImageUrl(item.getString("view_img_b"));
                                }
                                // For any type above 2, list_title replaces the value that was set
                                // from app_nm.
                                offerInfo.setAppName(item.getString("list_title"));
                                offerInfo.setTerms(item.getString("view_main_text"));
                                offerInfo.setWarning(item.getString("view_context"));
                            }
                        } catch (Exception e) {
                            if (userInfo.getViewInfo().getOfferwallType() > 2) {
                                e.printStackTrace();
                            }
                        }
                        // An offer whose try_flag is "1" is always listed. Every other offer must
                        // pass the installed-package check.
                        if (offerInfo.getTryFlag().equals("1")) {
                            list.add(offerInfo);
                        } else {
                            if (isOfferVisible(offerInfo.getPackageName(), offerInfo.getTargetOkPackage(), offerInfo.getTargetNoPackage(), offerInfo.getAdType())) {
                                list.add(offerInfo);
                            }
                        }
                    }
                } catch (JSONException e) {
                    // An item-list error keeps the offers parsed so far and still delivers them
                    // below.
                    e.printStackTrace();
                }

                callback.onListLoaded(list, resultInfo, isTic);
            } else {
                String message = object.getString("msg");
                // A non-"S" status is always reported as 1008 with the server's msg. If msg is
                // missing, the reply falls to 1007 instead.
                callback.onError(1008, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(1007, null);
        }
    }

    /**
     * Decides visibility from three packages: toPchk is the offer's own package, packFrom is meant
     * to be installed and packTo is meant to be absent. An empty name never counts as installed.
     * Example: if packFrom "x" and packTo "y" are both installed, the last rule returns true
     * because an installed packFrom wins.
     */
    private boolean isOfferVisible(String toPchk, String packFrom, String packTo, String ad_flag) {
        boolean isInstalledFrom = false;
        boolean isInstalledTo = false;
        boolean isInstalledToPchk = false;

        if (!TextUtils.isEmpty(packFrom)) {
            isInstalledFrom = isPackageInstalled(packFrom);
        }

        if (!TextUtils.isEmpty(packTo)) {
            isInstalledTo = isPackageInstalled(packTo);
        }

        if (!TextUtils.isEmpty(toPchk)) {
            isInstalledToPchk = isPackageInstalled(toPchk);
        }

        // A CPI offer whose own package is already installed is hidden, whatever the targeting
        // packages say.
        if (!TextUtils.isEmpty(ad_flag) && ad_flag.equals("CPI")) {
            if (isInstalledToPchk) {
                return false;
            }
        }

        if (TextUtils.isEmpty(packFrom) && TextUtils.isEmpty(packTo)) {
            // With neither target set, the offer is shown only when its own package is not
            // installed.
            return !isInstalledToPchk;
        } else if (!TextUtils.isEmpty(packFrom) && TextUtils.isEmpty(packTo)) {
            // With only packFrom set, the offer is shown exactly when packFrom is installed.
            return isInstalledFrom;
        } else if (TextUtils.isEmpty(packFrom) && !TextUtils.isEmpty(packTo)) {
            // With only packTo set, the offer is shown exactly when packTo is not installed.
            return !isInstalledTo;
        }

        // With both set, the offer is hidden only when packTo is installed and packFrom is not.
        return !isInstalledTo || isInstalledFrom;
    }

    /**
     * A package counts as installed when PackageManager returns its info; NameNotFoundException
     * means it is absent.
     */
    private boolean isPackageInstalled(String packagename) {
        if (TextUtils.isEmpty(packagename)) {
            return false;
        }

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(packagename, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public void requestExUserKey(UserInfo userInfo) {
        // Sends only the base parameters, and the reply goes to LoaderDoneListener.
        ApiRequest request = new ApiRequest(context, new LoaderDoneListener(this));
        request.setPath("ex_usrkey");
        request.setParams(userInfo.buildBaseParams(context));
        request.send();
    }

    /**
     * Shared by requestAttp and requestComplete: the base user parameters plus the offer id as
     * "appkey".
     */
    private Map buildAttpParams(UserInfo userInfo, String offerwallID) {
        Map params = userInfo.buildBaseParams(context);
        params.put("appkey", offerwallID);

        return params;
    }

    public void requestAttp(UserInfo userInfo, String offerwallID) {
        ApiRequest request = new ApiRequest(context, new AttpUrlListener(this));
        request.setPath("attp");
        request.setParams(buildAttpParams(userInfo, offerwallID));
        request.send();
    }

    void parseAttp(String json) {
        Logger.debug(TAG, "json=" + json);
        try {
            JSONObject object = new JSONObject(json);
            int resultCode = object.getInt("code");
            if (resultCode == 0) {
                // On code 0, custom_url is the only value passed to onOfferStarted. It is
                // required, so its absence reports 1007.
                String customUrl = object.getString("custom_url");
                callback.onOfferStarted(customUrl);
            } else {
                String message = object.getString("msg");
                callback.onError(resultCode, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(1007, null);
        }
    }

    public void requestComplete(UserInfo userInfo, OfferwallInfo offerInfo) {
        // The offer travels with the listener so parseComplete can hand back the same OfferwallInfo.
        ApiRequest request = new ApiRequest(context, new CompleteResponseListener(this, offerInfo));
        request.setPath("comp");
        request.setParams(buildAttpParams(userInfo, offerInfo.getOfferwallId()));
        request.send();
    }

    void parseComplete(String json, OfferwallInfo offerInfo) {
        Logger.debug(TAG, "json=" + json);
        try {
            JSONObject object = new JSONObject(json);
            int resultCode = object.getInt("code");
            // Code 0 is reported through onOfferCompleted together with the optional msg, which is
            // null when absent. Other codes go to onError.
            if (resultCode == 0) {
                String msg = null;
                try {
                    msg = object.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                callback.onOfferCompleted(offerInfo, msg);
            } else {
                String message = object.getString("msg");
                callback.onError(resultCode, message);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            callback.onError(1007, null);
        }
    }

    private Map buildCommonParams(UserInfo userInfo) {
        Map params = new HashMap();
        params.put("cid", "PNT002");

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        String date = dateFormat.format(new Date());
        params.put("date", date);
        String custId = new String(Base64.encode(userInfo.getUserKey().getBytes(), Base64.DEFAULT));
        params.put("custid", custId);
        params.put("os", "ANDROID");
        params.put("channelid", "SAMPLECO");
        params.put("appver", "1.2.42");
        params.put("action", "C");

        return params;
    }

    private void logJson(String json) {
        Logger.debug(TAG, "json=" + json);
    }

    public void warmUp(UserInfo userInfo) {
    }

    public void release(UserInfo userInfo) {
    }

}
