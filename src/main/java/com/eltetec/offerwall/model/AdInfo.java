package com.eltetec.offerwall.model;

import java.io.Serializable;

/**
 * One ad the user has joined, as listed by offer_cs_app for the contact form.
 */
public class AdInfo implements Serializable {

    private String appKey;
    private String adName;

    public AdInfo(String appKey, String adName) {
        this.appKey = appKey;
        this.adName = adName;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAdName() {
        return adName;
    }
}
