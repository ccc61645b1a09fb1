/*
 * Requests a user's point total and point deductions, each through a new ApiRequest whose listener
 * feeds the body back to parseTotalPoint or parseUsePoint. The parsers turn code 0 into a number
 * for the EltetecOfferwallPointListener. Every failure is reported as text, either the server's
 * msg or a localized string resource.
 */
package com.eltetec.offerwall.utils.loader;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;

public class PointApiClient {

    static final String TAG = "PointApiClient";

    /**
     * Package-private so TotalPointListener and UsePointListener can use the context for resource
     * lookups and report errors to listener.
     */
    Context context;
    EltetecOfferwallPointListener listener;

    public PointApiClient(Context context, EltetecOfferwallPointListener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends only pubkey and usrkey, not the UserInfo base map used by the other clients.
     */
    private Map buildPubkeyParams(UserInfo user) {
        Map params = new HashMap();
        String pubkey = user.getPubkey();
        params.put("pubkey", pubkey);
        String userKey = user.getUserKey();
        params.put("usrkey", userKey);
        return params;
    }

    public void requestTotalPoint(UserInfo user) {
        ApiRequest request = new ApiRequest(context, new TotalPointListener(this));
        request.setPath("offer_total_point");
        request.setParams(buildPubkeyParams(user));
        request.send();
    }

    /**
     * code 0 gives total_point, and any other code passes msg. A nonzero code without msg throws
     * inside the try and reports the eltetec_error_json text instead.
     */
    void parseTotalPoint(String json) {
        Logger.d(TAG, "parsePoint : json=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                int totalPoint = jsonObject.getInt("total_point");
                listener.onReceivePoint(totalPoint);
            } else {
                String msg = jsonObject.getString("msg");
                listener.onErrorReceivePoint(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // The resource is looked up by name at runtime. If eltetec_error_json is absent from
            // the app, getString throws.
            listener.onErrorReceivePoint(context.getString(context.getResources().getIdentifier("eltetec_error_json", "string", context.getPackageName())));
        }
    }

    private Map buildMinusParams(UserInfo user, int minus) {
        Map params = buildPubkeyParams(user);
        // Sent as a decimal string, so a minus of 300 becomes "300".
        params.put("minus_point", String.valueOf(minus));
        return params;
    }

    public void requestMinusPoint(UserInfo user, int minus) {
        ApiRequest request = new ApiRequest(context, new UsePointListener(this));
        request.setPath("offer_point_minus");
        request.setParams(buildMinusParams(user, minus));
        request.send();
    }

    /**
     * Mirrors parseTotalPoint: it reads remind_point and reports through onResultPoint and
     * onErrorResultPoint.
     */
    void parseUsePoint(String json) {
        Logger.d(TAG, "parseUsePoint : json=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                int remindPoint = jsonObject.getInt("remind_point");
                listener.onResultPoint(remindPoint);
            } else {
                String msg = jsonObject.getString("msg");
                listener.onErrorResultPoint(msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onErrorResultPoint(context.getString(context.getResources().getIdentifier("eltetec_error_json", "string", context.getPackageName())));
        }
    }
}
