/*
 * Holds four strings (an app id, an app key, a user id and a user name) as a plain mutable bean.
 * Because it implements Serializable, it can be carried in an Intent extra or a Bundle. Every
 * field starts null, and no setter checks its input.
 */
package com.eltetec.offerwall.model2;

import java.io.Serializable;

public class ClientInfo implements Serializable {
    private String appId;
    private String appKey;
    private String userId;
    private String userName;

    public String getAppId() {
        return this.appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getUserId() {
        return this.userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return this.userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
