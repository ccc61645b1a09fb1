/*
 * Lets a loader report one result object, a status-and-total pair, or an error code with an
 * optional message.
 */
package com.eltetec.offerwall.utils.loader;

public interface LoaderCallback {

    void onSuccess(Object object);
    void onResult(Object status, Object total);
    void onError(int resultCode, String message);
}
