package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.ResultInfo;
import com.eltetec.offerwall.model.ViewInfo;

import java.util.ArrayList;

/**
 * Callback for the settings loader. onComplete is also sent after a failed final request, so it
 * marks the end of the sequence rather than success.
 */
public interface SettingsLoaderCallback {

    void onStart();

    void onListLoaded(ArrayList viewList, ResultInfo resultInfo, boolean bizNoticeListCount);

    void onSuccess(String extractUserKey);

    void onStatusLoaded(boolean homeView, ViewInfo viewInfo);

    void onOfferError(OfferwallInfo offer, String message);

    void onError(int statusCode, String errorMsg);

    void onComplete();
}
