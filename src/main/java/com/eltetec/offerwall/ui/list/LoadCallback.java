/*
 * Result of MiniListStore.parseList: parsed offers, or an error code and message.
 */
package com.eltetec.offerwall.ui.list;

import java.util.ArrayList;

public interface LoadCallback {
    void onError(int code, String message);

    void onSuccess(ArrayList offers, boolean loadFromServer);
}
