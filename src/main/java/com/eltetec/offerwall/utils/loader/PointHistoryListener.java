/*
 * Hands a point-history reply to PointHistoryLoader.parseHistory. A transport failure is logged
 * and reported as code 1001 with no message, and is dropped when the loader has no callback.
 */
package com.eltetec.offerwall.utils.loader;

import com.eltetec.offerwall.utils.log.Logger;

class PointHistoryListener implements ResponseListener {

  final PointHistoryLoader parent;

  PointHistoryListener(PointHistoryLoader parent) {
    this.parent = parent;
  }

  @Override
  public void onSuccess(String json) {
    parent.parseHistory(json);
  }

  @Override
  public void onError(int code, String message) {
    Logger.error(PointHistoryLoader.TAG, "volley : error");
    if (parent.callback != null) {
      parent.callback.onError(1001, null);
    }
  }
}
