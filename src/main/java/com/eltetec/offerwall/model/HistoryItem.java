package com.eltetec.offerwall.model;

/**
 * One row of the point history from offer_point_lists: the ad's name, the date and the points.
 */
public class HistoryItem {

    private String title;
    private String date;
    private String point;

    public HistoryItem(String title, String date, String point) {
        this.title = title;
        this.date = date;
        this.point = point;
    }

    public String getTitle() {
        return title;
    }

    public String getDate() {
        return date;
    }

    public String getPoint() {
        return point;
    }
}
