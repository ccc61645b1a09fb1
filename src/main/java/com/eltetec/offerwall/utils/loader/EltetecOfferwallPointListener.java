package com.eltetec.offerwall.utils.loader;

/**
 * The host app's listener for getPoint and usePoint: the balance, the balance left after
 * spending, or the message of a failure.
 */
public interface EltetecOfferwallPointListener {

    void onReceivePoint(int point);

    void onErrorReceivePoint(String message);

    void onResultPoint(int point);

    void onErrorResultPoint(String message);
}
