/*
 * Receives SettingsLoader results. In the shown listeners, transport failures arrive as
 * onError(1001, null), and LoaderDoneListener calls onComplete whether its request succeeds or
 * fails.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.ResultInfo;
import com.eltetec.offerwall.model.ViewInfo;

import java.util.ArrayList;

public interface SettingsLoaderCallback {

    void onTargetSaved();

    void onListLoaded(ArrayList offers, ResultInfo resultInfo, boolean ticketVisible);

    void onOfferStarted(String url);

    void onSettingsLoaded(boolean showPopup, ViewInfo viewInfo);

    void onOfferCompleted(OfferwallInfo offer, String message);

    void onError(int statusCode, String errorMsg);

    void onComplete();
}
