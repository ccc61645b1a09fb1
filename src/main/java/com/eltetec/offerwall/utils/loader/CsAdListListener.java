/*
 * Receives the ad-list reply and hands a body to CsAdListLoader.parseCsAdList. A transport failure
 * is logged and reported as code 1001, and is skipped when the loader has no callback.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

class CsAdListListener implements ResponseListener {

  final CsAdListLoader parent;

  CsAdListListener(CsAdListLoader parent) {
    this.parent = parent;
  }

  @Override
  public void onSuccess(String json) {
    parent.parseCsAdList(json);
  }

  @Override
  public void onError(int code, String message) {
    Logger.error(CsAdListLoader.TAG, "volley : error");
    if (parent.callback != null) {
      parent.callback.onError(1001, null);
    }
  }
}
