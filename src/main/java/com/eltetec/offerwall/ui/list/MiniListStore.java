package com.eltetec.offerwall.ui.list;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.preference.Preferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MiniListStore {
    static final String TAG = "aq";

    /**
     * Runs only when the given list is non-empty and a cached list exists; it then merges flags
     * from the given list into the cache.
     */
    void fillFromCache(Context context, ArrayList arrayList) {
        if (arrayList != null && arrayList.size() > 0) {
            String str = Preferences.getInstance().getString(context, "offerwall_mini_list", null);
            if (!TextUtils.isEmpty(str)) {
                parseList(context, str, false, new CpiMergeCallback(this, arrayList, context));
            }
        }
    }

    private void clearCache(Context context) {
        Preferences.getInstance().put(context, "offerwall_mini_list", null);
    }

    /**
     * Parses a server or cached list; save is true only for fresh server data, so cached re-parses
     * never rewrite storage themselves.
     */
    void parseList(Context context, String str, boolean z, LoadCallback loadCallback) {
        if (loadCallback == null) {
            return;
        }
        ArrayList arrayList = new ArrayList();
        try {
            JSONObject jSONObject = new JSONObject(str);
            // Any status other than "S" resets the load time to 0 and reports 1005 with the server
            // message.
            if (jSONObject.getString("status").equals("S")) {
                JSONArray jSONArray = jSONObject.getJSONArray("item_list");
                for (int i = 0; i < jSONArray.length(); i++) {
                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                    OfferwallInfo offerwallInfo = new OfferwallInfo();
                    // Response keys map onto fields with different names; saveList must write the
                    // same mapping back or cached lists will not parse.
                    offerwallInfo.setOfferwallId(jSONObject2.getString("appkey"));
                    offerwallInfo.setSubtitle(jSONObject2.getString("ad_category"));
                    offerwallInfo.setAppIconUrl(jSONObject2.getString("app_icon"));
                    offerwallInfo.setAppName(jSONObject2.getString("app_nm"));
                    offerwallInfo.setActionPlan(jSONObject2.getString("action_plan"));
                    offerwallInfo.setContextText(jSONObject2.getString("context"));
                    offerwallInfo.setPackageName(jSONObject2.getString("package_nm"));
                    offerwallInfo.setCategoryCode(jSONObject2.getInt("ad_category_int"));
                    offerwallInfo.setTryFlag(jSONObject2.getString("try_flag"));
                    offerwallInfo.setCoin(jSONObject2.getString("coin"));
                    offerwallInfo.setRewardAmount(jSONObject2.getInt("coinInt"));
                    // Both branches add the offer, so the installed check never filters anything.
                    if (offerwallInfo.getCategoryCode() != 0 || isPackageInstalled(context, offerwallInfo.getPackageName())) {
                        arrayList.add(offerwallInfo);
                    } else {
                        arrayList.add(offerwallInfo);
                    }
                }
                if (z) {
                    saveList(context, arrayList);
                }
                loadCallback.onSuccess(arrayList, z);
                return;
            }
            Preferences.getInstance().put(context, "offerwall_loaded_time", 0L);
            loadCallback.onError(1005, jSONObject.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
            loadCallback.onError(1004, null);
        }
    }

    /**
     * Returns false and leaves the cache unchanged for a null or empty list, so removing the last
     * offer does not clear the stored list.
     */
    boolean saveList(Context context, ArrayList arrayList) {
        Logger.debug(TAG, "convertJSON");
        if (arrayList == null || arrayList.size() == 0) {
            return false;
        }
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("status", "S");
            JSONArray jSONArray = new JSONArray();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                OfferwallInfo offerwallInfo = (OfferwallInfo) it.next();
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("appkey", offerwallInfo.getOfferwallId());
                jSONObject2.put("ad_category", offerwallInfo.getSubtitle());
                jSONObject2.put("app_icon", offerwallInfo.getAppIconUrl());
                jSONObject2.put("app_nm", offerwallInfo.getAppName());
                jSONObject2.put("action_plan", offerwallInfo.getActionPlan());
                jSONObject2.put("context", offerwallInfo.getContextText());
                jSONObject2.put("package_nm", offerwallInfo.getPackageName());
                jSONObject2.put("ad_category_int", offerwallInfo.getCategoryCode());
                jSONObject2.put("try_flag", offerwallInfo.getTryFlag());
                jSONObject2.put("coin", offerwallInfo.getCoin());
                jSONObject2.put("coinInt", offerwallInfo.getRewardAmount());
                jSONArray.put(jSONObject2);
            }
            jSONObject.put("item_list", jSONArray);
            Preferences.getInstance().put(context, "offerwall_mini_list", jSONObject.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    void removeFromCache(Context context, OfferwallInfo offerwallInfo) {
        if (offerwallInfo == null) {
            return;
        }
        String str = Preferences.getInstance().getString(context, "offerwall_mini_list", null);
        if (!TextUtils.isEmpty(str)) {
            parseList(context, str, false, new RemoveItemCallback(this, offerwallInfo, context));
        }
    }

    /**
     * Any lookup failure other than a missing package propagates.
     */
    boolean isPackageInstalled(Context context, String str) {
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(str, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
