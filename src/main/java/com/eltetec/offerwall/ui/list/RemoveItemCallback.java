/*
 * Completes MiniListStore.removeFromCache. It receives the freshly parsed cached list, deletes the
 * first entry whose id equals the given offer's id, and saves the rest back through saveList.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Context;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;

import java.util.ArrayList;

class RemoveItemCallback implements LoadCallback {
    final Context context;
    final OfferwallInfo item;
    final MiniListStore store;

    RemoveItemCallback(MiniListStore store, OfferwallInfo item, Context context) {
        this.store = store;
        this.item = item;
        this.context = context;
    }

    @Override
    public void onError(int code, String message) {
        Logger.error(MiniListStore.TAG, "onError : code=" + code + ", message=" + message);
    }

    @Override
    public void onSuccess(ArrayList cachedList, boolean loadFromServer) {
        Logger.debug(MiniListStore.TAG, "onSuccess");
        if (cachedList != null && cachedList.size() > 0) {
            // Stays false when no id matches, so an unknown offer leaves the cache untouched.
            // Removing the only entry leaves an empty list, which saveList does not write, so the
            // old cache string remains.
            boolean removed = false;
            int i = 0;
            while (true) {
                if (i >= cachedList.size()) {
                    break;
                } else if (((OfferwallInfo) cachedList.get(i)).getOfferwallId().equals(this.item.getOfferwallId())) {
                    cachedList.remove(i);
                    removed = true;
                    break;
                } else {
                    i++;
                }
            }
            if (removed) {
                this.store.saveList(this.context, cachedList);
            }
        }
    }
}
