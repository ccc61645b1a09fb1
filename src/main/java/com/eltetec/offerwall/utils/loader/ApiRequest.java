/*
 * Wraps one Volley string call, which is POST unless setMethod changes it. The caller sets a URL
 * and params, then send builds an ApiStringRequest that reads the timeout, retry count, backoff
 * and params back from this object. Volley's outcome comes back through RequestSuccessListener or
 * RequestErrorListener to the ResponseListener given at construction. The queue and image loader
 * are created lazily for each instance.
 */
package com.eltetec.offerwall.utils.loader;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;

public class ApiRequest {

    static final String TAG = "ApiRequest";

    private static final String BASE_URL = "https://ssl.offers.example/";
    /**
     * Java system property that, when set, replaces BASE_URL (for example a server on this
     * machine).
     */
    public static final String BASE_URL_PROPERTY = "eltetec.offerwall.baseUrl";
    private static final int DEFAULT_TIMEOUT_MS = 10000;

    private Context context;
    private String url;
    private int method;
    /**
     * Package-private because ApiStringRequest reads these three values when send constructs it.
     * Setters called after send do not affect that request.
     */
    int timeoutMs;
    int retryCount;
    float backoffMultiplier;
    ResponseListener listener;

    /**
     * Handed to Volley as the form body through ApiStringRequest, which returns this map object
     * itself.
     */
    private Map params = new HashMap();
    private RequestQueue requestQueue = null;
    private ImageLoader imageLoader = null;

    public ApiRequest(Context context, ResponseListener listener) {
        this.context = context;
        this.listener = listener;
        // POST is the default method for these calls. Timeout defaults to 10 s, with no retries
        // and a backoff of 1.
        this.method = Request.Method.POST;
        this.timeoutMs = DEFAULT_TIMEOUT_MS;
        this.retryCount = 0;
        this.backoffMultiplier = 1f;
    }

    /**
     * Builds the queue from the first context given. Later calls reuse it, whatever context they
     * pass.
     */
    private RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context);
        }
        return requestQueue;
    }

    private void enqueue(Context context, Request request, String requestTag) {
        // The URL serves as the cancel tag, so cancelAll with the same URL cancels it. An empty
        // tag falls back to TAG.
        request.setTag(TextUtils.isEmpty(requestTag) ? TAG : requestTag);
        getRequestQueue(context).add(request);
    }

    public void enqueue(Context context, Request request) {
        request.setTag(TAG);
        getRequestQueue(context).add(request);
    }

    /**
     * 외부에서 강제로 중단 및 종료 처리.
     */
    public void cancelAll(Context context, Object tag) {
        // Only this instance's queue is searched, so a request sent through another ApiRequest is
        // not cancelled here.
        RequestQueue queue = requestQueue;
        if (queue != null) queue.cancelAll(tag);
    }

    public void setPath(String path) {
        // With no property set, setPath("attp") yields BASE_URL followed by "attp.pin". A
        // replacement base must end in a slash, since nothing is inserted before path.
        this.url = System.getProperty(BASE_URL_PROPERTY, BASE_URL) + path + ".pin";
    }

    /**
     * Taken as is, without the base or the ".pin" suffix.
     */
    public void setUrl(String url) {
        this.url = url;
    }

    private String getUrl() {
        return url;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setTimeout(int timeout) {
        this.timeoutMs = timeout;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setBackoffMultiplier(float backoffMultiplier) {
        this.backoffMultiplier = backoffMultiplier;
    }

    void setParams(Map params) {
        this.params = params;
    }

    final Map getParams() {
        return this.params;
    }

    /**
     * url is read here, so setPath, setUrl or a log URL must be chosen before send.
     */
    public void send() {
        Request request = new ApiStringRequest(this, method, getUrl(),
                new RequestSuccessListener(this),
                new RequestErrorListener(this));
        enqueue(context, request, getUrl());
    }

    /**
     * Reuses this instance's queue and builds one ImageLoader with a BitmapMemoryCache on the
     * first call.
     */
    public ImageLoader getImageLoader(Context context) {
        RequestQueue requestQueue = getRequestQueue(context);
        if (imageLoader == null) {
            imageLoader = new ImageLoader(requestQueue, new BitmapMemoryCache());
        }
        return imageLoader;
    }

    // Called when a request has finished; currently does nothing.
    final void finishRequest() {
    }

    /**
     * Overwrites any URL from setPath. As with setUrl, no ".pin" suffix is added.
     */
    public void useTestLogUrl() {
        this.url = "http://tb-logs.stats.example/v1/userPattern/send";
    }

    public void useLogUrl() {
        this.url = "https://logs.stats.example/v1/userPattern/send";
    }
}
