/*
 * Sends the offer calls (offer_kt, attp, comp) for one OfferResultCallback and turns their JSON
 * replies into callback calls. Each fetch builds a fresh ApiRequest whose listener carries the
 * offer and hands the body back to handleAttpResponse or handleCompResponse. A reply with code 0
 * succeeds, any other code forwards that code and msg, and unreadable JSON reports 1007.
 */
package com.eltetec.offerwall.utils.loader;

import android.content.Context;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;

public class OfferApiClient {

    static final String TAG = "OfferApiClient";

    private Context context;
    OfferResultCallback listener;

    public OfferApiClient(Context context, OfferResultCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    public void fetchOffers(UserInfo user) {
        ApiRequest request = new ApiRequest(context, new OfferKtListener(this));
        request.setPath("api/offer_kt");
        // offer_kt replies are not parsed here. OfferKtListener passes the raw body to
        // listener.onSuccess.
        request.setParams(user.buildBaseParams(context));
        request.send();
    }

    /**
     * Puts the offerwall id under appkey into the map returned by buildBaseParams.
     */
    private Map buildParams(UserInfo user, String appKey) {
        Map params = user.buildBaseParams(context);
        params.put("appkey", appKey);
        return params;
    }

    public void fetchAttp(UserInfo user, OfferwallInfo offer) {
        ApiRequest request = new ApiRequest(context, new AttpResponseListener(this, offer));
        request.setPath("attp");
        request.setParams(buildParams(user, offer.getOfferwallId()));
        request.send();
    }

    /**
     * A reply with a nonzero code but no msg also ends in the catch, so it reports 1007 instead of
     * its own code.
     */
    void handleAttpResponse(String json, OfferwallInfo offer) {
        Logger.d(TAG, "json=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                String url = jsonObject.getString("custom_url");
                listener.onOfferSuccess(offer, url);
            } else {
                String errMsg = jsonObject.getString("msg");
                listener.onOfferErrorWithCode(offer, code, errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onOfferErrorWithCode(offer, 1007, null);
        }
    }

    public void fetchComp(UserInfo user, OfferwallInfo offer) {
        ApiRequest request = new ApiRequest(context, new CompResponseListener(this, offer));
        request.setPath("comp");
        request.setParams(buildParams(user, offer.getOfferwallId()));
        request.send();
    }

    void handleCompResponse(String json, OfferwallInfo offer) {
        Logger.d(TAG, "json=" + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                String msg = null;
                // msg is optional on success: when it is absent, onOfferComplete receives null
                // rather than an error.
                try {
                    msg = jsonObject.getString("msg");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onOfferComplete(offer, msg);
            } else {
                String errMsg = jsonObject.getString("msg");
                listener.onOfferErrorWithCode(offer, code, errMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onOfferErrorWithCode(offer, 1007, null);
        }
    }
}
