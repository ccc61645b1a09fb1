/*
 * Talks to two customer-support endpoints: "offer_cs_app" lists the ads a user can ask about, and
 * "offer_cs_reg" registers an inquiry. Each request gets its own listener, CsAdListListener or
 * CsRegisterListener, which calls the matching parse method here. The parse methods and the
 * listeners all report through the one CsLoadCallback: the list through onCsAdListReceived, and a
 * finished registration through the no-argument onSuccess.
 */
package com.eltetec.offerwall.utils.loader;

import android.content.Context;

import com.eltetec.offerwall.model.AdInfo;
import com.eltetec.offerwall.model.CsInfo;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CsAdListLoader {
  static final String TAG = "CsAdListLoader";

  private Context context;
  /**
   * Package-private so both listeners can report network failures through it as code 1001.
   */
  CsLoadCallback callback;

  public CsAdListLoader(Context context, CsLoadCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  public void requestCsAdList(UserInfo userInfo) {
    ApiRequest request = new ApiRequest(context, new CsAdListListener(this));
    request.setPath("offer_cs_app");
    request.setParams(userInfo.buildBaseParams(context));
    request.send();
  }

  void parseCsAdList(String json) {
    Logger.debug(TAG, "parseCSAdList : json=" + json);
    try {
      JSONObject object = new JSONObject(json);
      String statusCode = object.getString("status");
      if (statusCode.equals("S")) {
        ArrayList<AdInfo> list = new ArrayList<>();
        try {
          JSONArray array = object.getJSONArray("item_list");
          for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Each entry needs appkey and app_nm; a missing key ends the loop early.
            list.add(new AdInfo(item.getString("appkey"), item.getString("app_nm")));
          }
        } catch (JSONException e) {
          // keep the items parsed so far
        }
        callback.onCsAdListReceived(list);
      } else {
        // A non-"S" status reports 1008 without reading any message from the server.
        callback.onError(1008, null);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      callback.onError(1007, null);
    }
  }

  /**
   * Adds the six inquiry fields from CsInfo to the base user parameters; the inquiry body
   * goes under the key "context".
   */
  private Map buildCsParams(UserInfo userInfo, CsInfo csInfo) {
    Map params = userInfo.buildBaseParams(context);
    params.put("cate", csInfo.getType());
    params.put("appkey", csInfo.getAppKey());
    params.put("usr_nm", csInfo.getName());
    params.put("cs_phone", csInfo.getPhone());
    params.put("cs_email", csInfo.getEmail());
    params.put("context", csInfo.getQuestion());

    return params;
  }

  public void requestCsRegister(UserInfo userInfo, CsInfo csInfo) {
    ApiRequest request = new ApiRequest(context, new CsRegisterListener(this));
    request.setPath("offer_cs_reg");
    request.setParams(buildCsParams(userInfo, csInfo));
    request.send();

  }

  final void parseCsRegister(String json) {
    Logger.debug(TAG, "parseCS : json=" + json);
    try {
      JSONObject object = new JSONObject(json);
      int resultCode = object.getInt("code");
      // Only code 0 counts as success. Any other code is passed on with the server's msg, and a
      // missing msg leads to the 1007 branch.
      if (resultCode == 0) {
        callback.onSuccess();
      } else {
        String message = object.getString("msg");
        callback.onError(resultCode, message);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      callback.onError(1007, null);
    }
  }
}
