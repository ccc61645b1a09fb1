/*
 * Holds the display options for the offerwall screen as plain fields with getters and setters,
 * carried inside UserInfo and serialized with it. Beyond the javadoc defaults, the accent color
 * starts at 0, the title and bottom texts at null, and title visibility at false. The only setter
 * that does any work is the String accentColor overload, which normalizes and parses its input.
 */
package com.eltetec.offerwall.model;

import android.graphics.Color;

import java.io.Serializable;

/**
 * Display options for the offerwall screen. The field initialisers give the defaults: fullscreen,
 * portrait, permission popup and progress on; move-top button off, close button off, ticket
 * offerwall off; type 0.
 */
public class ViewInfo implements Serializable {

    /**
     * Packed ARGB int in the form returned by Color.parseColor; 0 until one of the setters runs.
     */
    private int accentColor;
    private String title;
    private String bottomTitle;
    private String bottomUrl;
    private boolean titleVisible;
    private boolean tabVisible;
    private boolean ticketingVisible;
    private boolean fullscreen = true;
    private int offerwallType = 0;
    private boolean permissionPopup = true;
    private boolean showProgress = true;
    private boolean showMoveTopButton = false;
    private boolean showCloseButton = false;
    private boolean ticketOfferwall = false;
    private boolean portrait = true;

    /**
     * Sets both flags to false, the same value their declarations already give them.
     */
    public ViewInfo() {
        tabVisible = false;
        ticketingVisible = false;
    }

    public void setPortrait(boolean portrait) {
        this.portrait = portrait;
    }

    /**
     * A "#" is added only when none appears anywhere, so "FF0000" becomes "#FF0000", while
     * "FF#000" is left as is, fails to parse and gets the fallback. Color.parseColor throws
     * IllegalArgumentException for text it cannot read, and the catch then stores the fixed
     * fallback color. The argument must not be null: contains runs before the try.
     */
    public void setAccentColor(String accentColor) {
        if (!accentColor.contains("#")) {
            accentColor = "#" + accentColor;
        }

        try {
            this.accentColor = Color.parseColor(accentColor);
        } catch (Exception e) {
            e.printStackTrace();
            this.accentColor = Color.parseColor("#C01734");
        }
    }

    /**
     * Stores the packed int unchanged, with no check.
     */
    public void setAccentColor(int accentColor) {
        this.accentColor = accentColor;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setOfferwallType(int offerwallType) {
        this.offerwallType = offerwallType;
    }

    public void setBottomTitle(String bottomTitle) {
        this.bottomTitle = bottomTitle;
    }

    public void setTabVisible(boolean tabVisible) {
        this.tabVisible = tabVisible;
    }

    public void setBottomUrl(String bottomUrl) {
        this.bottomUrl = bottomUrl;
    }

    public void setTicketingVisible(boolean ticketingVisible) {
        this.ticketingVisible = ticketingVisible;
    }

    public void setFullscreen(boolean fullscreen) {
        this.fullscreen = fullscreen;
    }

    public void setPermissionPopup(boolean permissionPopup) {
        this.permissionPopup = permissionPopup;
    }

    public void setShowProgress(boolean showProgress) {
        this.showProgress = showProgress;
    }

    public void setShowMoveTopButton(boolean showMoveTopButton) {
        this.showMoveTopButton = showMoveTopButton;
    }

    public void setShowCloseButton(boolean showCloseButton) {
        this.showCloseButton = showCloseButton;
    }

    public void setTicketOfferwall(boolean ticketOfferwall) {
        this.ticketOfferwall = ticketOfferwall;
    }

    public boolean isPortrait() {
        return portrait;
    }

    public int getAccentColor() {
        return accentColor;
    }

    public String getTitle() {
        return title;
    }

    public String getBottomTitle() { return bottomTitle; }

    public String getBottomUrl() { return bottomUrl; }

    public boolean isTitleVisible() { return titleVisible; }

    public boolean isTabVisible() { return tabVisible; }

    public boolean isTicketingVisible() { return ticketingVisible; }

    public int getOfferwallType() { return offerwallType; }

    public boolean isFullscreen() {
        return fullscreen;
    }

    public boolean isPermissionPopup() { return permissionPopup; }

    public boolean isShowProgress() { return showProgress; }

    public boolean isShowMoveTopButton() {
        return showMoveTopButton;
    }

    public boolean isShowCloseButton() {
        return showCloseButton;
    }

    public boolean isTicketOfferwall() {
        return ticketOfferwall;
    }

    /**
     * Lists only some of the fields. The move-top button, close button and ticket offerwall flags
     * are left out.
     */
    @Override
    public String toString() {
        // accentColor prints as a signed decimal int, so "#FF0000", parsed to 0xFFFF0000, shows as
        // -65536. An exception thrown while appending returns the text built up to that point.
        StringBuilder buffer = new StringBuilder();

        try {
            buffer.append("===== View Info : \n");

            buffer.append("portrait : ")
                    .append(isPortrait())
                    .append("\n");

            buffer.append("accentColor : ")
                    .append(getAccentColor())
                    .append("\n");

            buffer.append("title : ")
                    .append(getTitle())
                    .append("\n");

            buffer.append("bottom title : ")
                    .append(getBottomTitle())
                    .append("\n");

            buffer.append("bottom url : ")
                    .append(getBottomUrl())
                    .append("\n");

            buffer.append("title visible : ")
                    .append(isTitleVisible())
                    .append("\n");

            buffer.append("tab visible : ")
                    .append(isTabVisible())
                    .append("\n");

            buffer.append("ticketing visible : ")
                    .append(isTicketingVisible())
                    .append("\n");

            buffer.append("offerwall type : ")
                    .append(getOfferwallType())
                    .append("\n");

            buffer.append("fullscreen type : ")
                    .append(isFullscreen())
                    .append("\n");

            buffer.append("permission popup : ")
                    .append(isPermissionPopup())
                    .append("\n");

            buffer.append("show progress in offerwall : ")
                    .append(isShowProgress());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return buffer.toString();
    }
}
