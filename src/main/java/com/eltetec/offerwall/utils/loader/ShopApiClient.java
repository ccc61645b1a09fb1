/*
 * Issues the shop and settings calls (set, point total, product list and view, history, SMS send
 * and auth) and parses their JSON for one LoaderCallback. Each request method builds a new
 * ApiRequest whose listener returns the body to the matching parse method. Every parser treats
 * code 0 as success and forwards any other code with the server's msg through onError. Malformed
 * JSON, or a missing required field, reports 1007.
 */
package com.eltetec.offerwall.utils.loader;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.model.ViewInfo;
import com.eltetec.offerwall.model2.ClientInfo;
import com.eltetec.offerwall.model.ticket.ProductInfo;
import com.eltetec.offerwall.utils.log.Logger;

public class ShopApiClient {

    /**
     * Log lines from this class use SettingsLoader's simple name as their tag.
     */
    private static final String TAG = SettingsLoader.class.getSimpleName();

    private Context context;
    /**
     * One callback serves every request. onSuccess receives a ViewInfo, a point total, a product
     * list, a history list, a ProductInfo or null, depending on which call answered.
     */
    LoaderCallback listener;

    public ShopApiClient(Context context, LoaderCallback listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * Sends only pubkey and usrkey rather than the UserInfo base map used by the other requests
     * here.
     */
    public void requestSettings(UserInfo user) {
        ApiRequest request = new ApiRequest(context, new SettingsLoadListener(this, user));
        request.setPath("set");

        Map params = new HashMap();
        params.put("pubkey", user.getPubkey());
        params.put("usrkey", user.getUserKey());
        request.setParams(params);

        request.send();
    }

    /**
     * Fills the given ViewInfo in place and passes that same object to onSuccess. All four strings
     * are read before any setter runs, so a missing key leaves viewInfo untouched and reports
     * 1007.
     */
    void parseSettings(String json, ViewInfo viewInfo) {
        Logger.d(TAG, "json : " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                String topTitle = jsonObject.getString("top_title");
                String colorFlag = jsonObject.getString("color_flag");
                String bottomText = jsonObject.getString("bottom_txt");
                String bottomUrl = jsonObject.getString("bottom_url");

                viewInfo.setAccentColor(colorFlag);
                viewInfo.setTitle(topTitle);
                viewInfo.setBottomTitle(bottomText);
                viewInfo.setBottomUrl(bottomUrl);

                listener.onSuccess(viewInfo);
            } else {
                String msg = jsonObject.getString("msg");
                listener.onError(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(1007, null);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onError(1008, null);
        }
    }

    /**
     * Uses the same server path as PointApiClient.requestTotalPoint, but sends the full base
     * parameters and reports through LoaderCallback.
     */
    public void requestTotalPoint(UserInfo user) {
        ApiRequest request = new ApiRequest(context, new ShopTotalPointListener(this));
        request.setPath("offer_total_point");
        request.setParams(user.buildBaseParams(context));
        request.send();
    }

    /**
     * code 0 gives total_point to onSuccess. A nonzero code without msg throws and reports 1007.
     */
    void parseTotalPoint(String json) {
        Logger.d(TAG, "json : " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                int totalPoint = jsonObject.getInt("total_point");
                listener.onSuccess(totalPoint);
            } else {
                String msg = jsonObject.getString("msg");
                listener.onError(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(1007, null);
        }
    }

    public void requestProductList(UserInfo user) {
        ApiRequest request = new ApiRequest(context, new ProductListListener(this));
        request.setPath("api/product/prod_list");
        request.setParams(user.buildBaseParams(context));
        request.send();
    }

    /**
     * The list always starts with one hidden ProductInfo, so n entries in item_list give n+1
     * items. For example, two products give a list of size 3.
     */
    void parseProductList(String json) {
        Logger.d(TAG, "json : " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                ArrayList mProductList = new ArrayList();
                ProductInfo productInfo = new ProductInfo();
                productInfo.setHidden(true);
                mProductList.add(productInfo);

                // A missing item_list or a bad item stops the loop but still reports success. For
                // example, if the third item lacks p_img, the list holds the hidden entry and the
                // first two products.
                try {
                    JSONArray jsonArray = jsonObject.getJSONArray("item_list");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.getJSONObject(i);
                        ProductInfo detailProductInfo = new ProductInfo();
                        detailProductInfo.setProductId(itemObj.getString("cp_no"));
                        detailProductInfo.setBrand(itemObj.getString("p_brand"));
                        detailProductInfo.setName(itemObj.getString("p_name"));
                        detailProductInfo.setImageUrl(itemObj.getString("p_img"));
                        detailProductInfo.setPrice(itemObj.getInt("minus_point"));
                        detailProductInfo.setHidden(false);
                        mProductList.add(detailProductInfo);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                listener.onSuccess(mProductList);
            } else {
                String msg = jsonObject.getString("msg");
                listener.onError(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(1007, null);
        }
    }

    public void requestHistory(UserInfo user) {
        ApiRequest request = new ApiRequest(context, new ShopHistoryListener(this));
        request.setPath("offer_history");
        request.setParams(user.buildBaseParams(context));
        request.send();
    }

    void parseHistory(String json) {
        Logger.d(TAG, "json : " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                ArrayList clientInfoList = new ArrayList();
                try {
                    JSONArray jArray = jsonObject.getJSONArray("item_list");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject itemObj = jArray.getJSONObject(i);

                        ClientInfo clientInfo = new ClientInfo();
                        // Server fields are stored by position: reg_date into appId, title into
                        // appKey, status into userId and desc into userName. Readers of the list
                        // must use this mapping.
                        clientInfo.setAppId(itemObj.getString("reg_date"));
                        clientInfo.setAppKey(itemObj.getString("title"));
                        clientInfo.setUserId(itemObj.getString("status"));
                        clientInfo.setUserName(itemObj.getString("desc"));
                        clientInfoList.add(clientInfo);
                    }

                } catch (JSONException e) {

                }
                // Also reached after a missing or partly unreadable item_list, with no stack
                // trace. An empty list can therefore mean either no history or an unparseable
                // reply.
                listener.onSuccess(clientInfoList);
            } else {
                String msg = jsonObject.getString("msg");
                listener.onError(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(1007, null);
        }
    }

    /**
     * Adds cp_no to the base map. The reply goes to parseProductView.
     */
    public void requestProductView(UserInfo user, ProductInfo productInfo) {
        ApiRequest request = new ApiRequest(context, new ProductViewListener(this));
        request.setPath("api/product/prod_view");
        Map params = user.buildBaseParams(context);
        params.put("cp_no", productInfo.getProductId());
        request.setParams(params);
        request.send();
    }

    /**
     * Unlike the list entries, a single view also reads p_desc into the warning. Any missing field
     * fails the whole reply with 1007.
     */
    void parseProductView(String json) {
        Logger.d(TAG, "json : " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                ProductInfo productInfo = new ProductInfo();
                productInfo.setProductId(jsonObject.getString("cp_no"));
                productInfo.setBrand(jsonObject.getString("p_brand"));
                productInfo.setName(jsonObject.getString("p_name"));
                productInfo.setImageUrl(jsonObject.getString("p_img"));
                productInfo.setPrice(jsonObject.getInt("minus_point"));
                productInfo.setWarning(jsonObject.getString("p_desc"));
                productInfo.setHidden(false);

                listener.onSuccess(productInfo);
            } else {
                String msg = jsonObject.getString("msg");
                listener.onError(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(1007, null);
        }
    }

    /**
     * Adds phno and cp_no to the base map. The reply goes to parseSmsSend.
     */
    public void requestSmsSend(UserInfo user, String phone, String cpNo) {
        ApiRequest request = new ApiRequest(context, new SmsSendListener(this));
        request.setPath("api/product/sms_send");
        Map params = user.buildBaseParams(context);
        params.put("phno", phone);
        params.put("cp_no", cpNo);
        request.setParams(params);
        request.send();
    }

    /**
     * Success carries no data, so onSuccess receives null.
     */
    final void parseSmsSend(String json) {
        Logger.d(TAG, "json : " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                listener.onSuccess(null);
            } else {
                String msg = jsonObject.getString("msg");
                listener.onError(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(1007, null);
        }
    }

    /**
     * Sends the auth value as exno alongside the same phno and cp_no as requestSmsSend.
     */
    public void requestSmsAuth(UserInfo user, String phone, String cpNo, String auth) {
        ApiRequest request = new ApiRequest(context, new SmsAuthListener(this));
        request.setPath("api/product/sms_auth");
        Map params = user.buildBaseParams(context);
        params.put("phno", phone);
        params.put("cp_no", cpNo);
        params.put("exno", auth);
        request.setParams(params);
        request.send();
    }

    /**
     * Same handling as parseSmsSend: code 0 reports onSuccess(null).
     */
    final void parseSmsAuth(String json) {
        Logger.d(TAG, "json : " + json);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int code = jsonObject.getInt("code");
            if (code == 0) {
                listener.onSuccess(null);
            } else {
                String msg = jsonObject.getString("msg");
                listener.onError(code, msg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            listener.onError(1007, null);
        }
    }
}
