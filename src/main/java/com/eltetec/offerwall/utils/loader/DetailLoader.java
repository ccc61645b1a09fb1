/*
 * Requests the detail view of one offer from the "view" endpoint and reports its completion flag,
 * try flag and optional reward texts. requestDetail hands the OfferwallInfo to a
 * DetailResponseListener, which passes it back to parseDetail, so the same object reaches the
 * callback unchanged. Context and callback are package-private because the listener uses them to
 * build its own network-error message.
 */
package com.eltetec.offerwall.utils.loader;

import android.content.Context;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DetailLoader {
  public static final String TAG = "DetailLoader";

  Context context;
  OfferDetailCallback callback;

  public DetailLoader(Context context, OfferDetailCallback callback) {
    this.context = context;
    this.callback = callback;
  }

  /**
   * Adds the offer's id, sent as "appkey", to the base user parameters.
   */
  private Map buildDetailParams(UserInfo userInfo, String offerwallID) {
    Map params = userInfo.buildBaseParams(context);
    params.put("appkey", offerwallID);

    return params;
  }

  public void requestDetail(UserInfo userInfo, OfferwallInfo offerInfo) {
    ApiRequest request = new ApiRequest(context, new DetailResponseListener(this, offerInfo));
    request.setPath("view");
    request.setParams(buildDetailParams(userInfo, offerInfo.getOfferwallId()));
    request.send();
  }

  void parseDetail(String json, OfferwallInfo offerInfo) {
    Logger.debug(TAG, "parseDetail : json=" + json);
    try {
      JSONObject object = new JSONObject(json);
      int resultCode = object.getInt("code");
      if (resultCode == 0) {
        String completeFlag = object.getString("complete_flag");
        int triFlag = object.getInt("try_flag");
        String topText = null;
        String bottomText = null;

        // The two texts are read in order. If only all_attp_text exists, topText is set and
        // bottomText stays null.
        try {
          topText = object.getString("all_attp_text");
          bottomText = object.getString("ins_comp_text");
          Logger.error(TAG, "reward_before=" + topText + ", reward_after=" + bottomText);
        } catch (JSONException e) {
          // reward texts are optional
        }

        callback.onSuccess(offerInfo, completeFlag, triFlag, topText, bottomText);
      } else {
        String message = object.getString("msg");
        // A non-zero code is passed through unchanged with the server's msg. A missing msg falls
        // into the JSON catch below.
        callback.onError(resultCode, message);
      }
    } catch (JSONException e) {
      e.printStackTrace();
      // The message is looked up by resource name at runtime, so a string named eltetec_error_json
      // must exist in the app's package.
      callback.onError(1007, context.getString(context.getResources().getIdentifier("eltetec_error_json", "string", context.getPackageName())));
    }
  }

}
