package com.eltetec.offerwall.utils.info;

/**
 * Outcome of an InfoTask: the device values were gathered into the user info, or could not be.
 */
public interface ResultListener {

    void onSuccess();

    void onFailure();
}
