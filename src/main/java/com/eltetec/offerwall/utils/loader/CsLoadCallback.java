package com.eltetec.offerwall.utils.loader;

import java.util.ArrayList;

/**
 * Results of CsAdListLoader: the joined ads, a registered inquiry, or an error code with an
 * optional message.
 */
public interface CsLoadCallback {

    void onCsAdListReceived(ArrayList ads);

    void onSuccess();

    void onError(int code, String message);
}
