/*
 * Keeps the mini offerwall list as one JSON string in Preferences under "offerwall_mini_list" and
 * converts between that string and OfferwallInfo lists. parseList is the single reader: it turns a
 * server response or the cached string into offers and reports them through a LoadCallback, saving
 * them first if asked. fillFromCache and removeFromCache read the cached string and give parseList
 * a callback that edits the parsed copy and calls saveList to write it back. saveList writes the
 * same keys parseList reads, so a list round-trips through the cache with the same fields.
 */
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
    static final String TAG = "MiniListStore";

    /**
     * Does nothing unless the fresh list is non-empty and a cached string exists, so there is
     * nothing to merge otherwise.
     */
    void fillFromCache(Context context, ArrayList offers) {
        if (offers != null && offers.size() > 0) {
            String cachedList = Preferences.getInstance().getString(context, "offerwall_mini_list", null);
            if (!TextUtils.isEmpty(cachedList)) {
                parseList(context, cachedList, false, new CpiMergeCallback(this, offers, context));
            }
        }
    }

    private void clearCache(Context context) {
        Preferences.getInstance().put(context, "offerwall_mini_list", null);
    }

    /**
     * Expects a response shaped like {status, item_list}. Status "S" yields one OfferwallInfo per
     * item. Any other status resets "offerwall_loaded_time" to 0 and reports code 1005 with the
     * response's "msg". Bad JSON or any missing key, including one in a single item or a missing
     * "msg", reports 1004 with a null message, so no partial list is delivered. The save flag both
     * triggers saveList and reaches onSuccess as loadFromServer. A null callback returns before
     * any parsing.
     */
    void parseList(Context context, String json, boolean save, LoadCallback loadCallback) {
        if (loadCallback == null) {
            return;
        }
        ArrayList offers = new ArrayList();
        try {
            JSONObject response = new JSONObject(json);
            if (response.getString("status").equals("S")) {
                JSONArray items = response.getJSONArray("item_list");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    OfferwallInfo offerwallInfo = new OfferwallInfo();
                    offerwallInfo.setOfferwallId(item.getString("appkey"));
                    offerwallInfo.setSubtitle(item.getString("ad_category"));
                    offerwallInfo.setAppIconUrl(item.getString("app_icon"));
                    offerwallInfo.setAppName(item.getString("app_nm"));
                    offerwallInfo.setActionPlan(item.getString("action_plan"));
                    offerwallInfo.setContextText(item.getString("context"));
                    offerwallInfo.setPackageName(item.getString("package_nm"));
                    offerwallInfo.setCategoryCode(item.getInt("ad_category_int"));
                    offerwallInfo.setTryFlag(item.getString("try_flag"));
                    offerwallInfo.setCoin(item.getString("coin"));
                    offerwallInfo.setRewardAmount(item.getInt("coinInt"));
                    if (offerwallInfo.getCategoryCode() != 0 || isPackageInstalled(context, offerwallInfo.getPackageName())) {
                        offers.add(offerwallInfo);
                    } else {
                        offers.add(offerwallInfo);
                    }
                }
                if (save) {
                    saveList(context, offers);
                }
                loadCallback.onSuccess(offers, save);
                return;
            }
            Preferences.getInstance().put(context, "offerwall_loaded_time", 0L);
            loadCallback.onError(1005, response.getString("msg"));
        } catch (JSONException e) {
            e.printStackTrace();
            loadCallback.onError(1004, null);
        }
    }

    /**
     * Returns false without writing for a null or empty list, so a list that has become empty
     * leaves the previous cached string in place.
     */
    boolean saveList(Context context, ArrayList offers) {
        Logger.debug(TAG, "convertJSON");
        if (offers == null || offers.size() == 0) {
            return false;
        }
        try {
            JSONObject list = new JSONObject();
            // Status "S" is written so that parseList accepts the stored string as a successful
            // response.
            list.put("status", "S");
            JSONArray items = new JSONArray();
            Iterator it = offers.iterator();
            while (it.hasNext()) {
                OfferwallInfo offerwallInfo = (OfferwallInfo) it.next();
                JSONObject item = new JSONObject();
                item.put("appkey", offerwallInfo.getOfferwallId());
                item.put("ad_category", offerwallInfo.getSubtitle());
                item.put("app_icon", offerwallInfo.getAppIconUrl());
                item.put("app_nm", offerwallInfo.getAppName());
                item.put("action_plan", offerwallInfo.getActionPlan());
                item.put("context", offerwallInfo.getContextText());
                item.put("package_nm", offerwallInfo.getPackageName());
                item.put("ad_category_int", offerwallInfo.getCategoryCode());
                item.put("try_flag", offerwallInfo.getTryFlag());
                item.put("coin", offerwallInfo.getCoin());
                item.put("coinInt", offerwallInfo.getRewardAmount());
                items.put(item);
            }
            list.put("item_list", items);
            Preferences.getInstance().put(context, "offerwall_mini_list", list.toString());
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * A null offer is ignored. Otherwise the cached list is parsed without saving, and
     * RemoveItemCallback deletes the entry with the same id.
     */
    void removeFromCache(Context context, OfferwallInfo offerwallInfo) {
        if (offerwallInfo == null) {
            return;
        }
        String cachedList = Preferences.getInstance().getString(context, "offerwall_mini_list", null);
        if (!TextUtils.isEmpty(cachedList)) {
            parseList(context, cachedList, false, new RemoveItemCallback(this, offerwallInfo, context));
        }
    }

    /**
     * Looks the package up through PackageManager. An empty name returns false, and
     * NameNotFoundException means the package is not installed.
     */
    boolean isPackageInstalled(Context context, String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
