/*
 * Fetches the user's point history from the "offer_point_lists" endpoint and turns the JSON reply
 * into HistoryItem objects for a HistoryCallback. requestOfferPoints attaches a
 * PointHistoryListener, which calls parseHistory with a successful body or reports a network
 * failure itself, so both paths report through the same callback field.
 */
package com.eltetec.offerwall.utils.loader;

import android.content.Context;

import com.eltetec.offerwall.model.HistoryItem;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PointHistoryLoader {
  static final String TAG = "PointHistoryLoader";

  private Context context;
  /**
   * Package-private so PointHistoryListener can report network failures through it.
   */
  HistoryCallback callback;

  public PointHistoryLoader(Context context, HistoryCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  public void requestOfferPoints(UserInfo userInfo) {
    ApiRequest request = new ApiRequest(context, new PointHistoryListener(this));
    request.setPath("offer_point_lists");
    request.setParams(userInfo.buildBaseParams(context));
    request.send();
  }

  void parseHistory(String json) {
    Logger.debug(TAG, "parseHistory : json=" + json);
    try {
      JSONObject object = new JSONObject(json);
      String statusCode = object.getString("status");
      if (statusCode.equals("S")) {
        ArrayList<HistoryItem> list = new ArrayList<>();
        try {
          JSONArray array = object.getJSONArray("item_list");
          for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Each entry needs app_nm, suc_date and coin. A missing key throws and ends the loop,
            // but the items already added are still delivered below.
            list.add(new HistoryItem(item.getString("app_nm"), item.getString("suc_date"), item.getString("coin")));
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
        callback.onSuccess(list);
      } else {
        // A non-"S" status still goes to onSuccess, with null instead of a list, so the callback
        // must accept a null list.
        callback.onSuccess(null);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      // Reached when the body isn't JSON or has no status string.
      callback.onError(1007, null);
    }
  }

}
