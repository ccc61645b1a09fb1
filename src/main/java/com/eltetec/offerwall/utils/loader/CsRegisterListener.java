/*
 * Receives the inquiry-registration reply and hands a body to CsAdListLoader.parseCsRegister. A
 * transport failure is logged and reported as code 1001, and is skipped when the loader has no
 * callback.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

class CsRegisterListener implements ResponseListener {

  final CsAdListLoader parent;

  CsRegisterListener(CsAdListLoader parent) {
    this.parent = parent;
  }

  @Override
  public void onSuccess(String json) {
    parent.parseCsRegister(json);
  }

  @Override
  public void onError(int code, String message) {
    Logger.error(CsAdListLoader.TAG, "volley : error");
    if (parent.callback != null) {
      parent.callback.onError(1001, null);
    }
  }
}
