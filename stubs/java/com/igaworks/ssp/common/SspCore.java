/*
 * Stand-in for the SSP ad SDK core (not rebuilt here): keeps what init, setLocation and destroy
 * hand it, and answers the ad stand-ins' requests from their placement ids.
 */
package com.igaworks.ssp.common;

import android.content.Context;

import com.igaworks.ssp.SSPErrorCode;

public class SspCore {
    private static final SspCore instance = new SspCore();

    private Context context;
    private String channelId;
    private double latitude;
    private double longitude;

    public static SspCore getInstance() {
        return instance;
    }

    public void init(Context context, String channelId) {
        this.context = context.getApplicationContext();
        this.channelId = channelId;
    }

    public void destroy() {
        context = null;
        channelId = null;
    }

    public void setLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public boolean isInitialized() {
        return context != null;
    }

    /** How the core answers an ad request for a placement: null when it serves one. */
    public SSPErrorCode checkRequest(String placementId) {
        if (placementId == null || placementId.length() == 0) {
            return new SSPErrorCode(SSPErrorCode.INVALID_PLACEMENT_ID, "invalid placement id");
        }
        return null;
    }

    public String getChannelId() {
        return channelId;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
