/*
 * Mutable holder for the contact form, filled through setters and read through getters. Every
 * field stays null until set. The ads getter and setter pass the same list reference through, not
 * a copy, so later changes to that list show in the form.
 */
package com.eltetec.offerwall.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The contact form: the user's joined ads and the inquiry sent to offer_cs_reg. Serializable so
 * the form survives a restart of its screen.
 */
public class CsInfo implements Serializable {

    /**
     * A raw ArrayList, so its element type is not checked at compile time.
     */
    private ArrayList ads;
    private String type;
    private String appKey;
    private String name;
    private String phone;
    private String email;
    private String question;

    public ArrayList getAds() {
        return ads;
    }

    /**
     * Stores the caller's list itself; changes the caller makes afterwards also change the form.
     */
    public void setAds(ArrayList ads) {
        this.ads = ads;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
