package com.eltetec.offerwall.utils.loader;

import java.util.ArrayList;

/**
 * Results of PointHistoryLoader: the history rows (null when the server reports no list), or an
 * error code with an optional message.
 */
public interface HistoryCallback {

    void onSuccess(ArrayList items);

    void onError(int code, String message);
}
