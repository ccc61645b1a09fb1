/*
 * Merges fresh flags into the cached mini list. MiniListStore.fillFromCache parses the stored JSON
 * without saving and hands the result here along with the fresh list. This callback walks the
 * fresh list and updates the cached entries. When any flag was copied, it writes the cached list
 * back through saveList. The fresh list is read but never changed.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Context;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Holds the fresh list, the store whose saveList writes the cache, and the context needed for that
 * write.
 */
class CpiMergeCallback implements LoadCallback {
    final Context context;
    final MiniListStore store;
    final ArrayList sourceList;

    CpiMergeCallback(MiniListStore store, ArrayList sourceList, Context context) {
        this.store = store;
        this.sourceList = sourceList;
        this.context = context;
    }

    @Override
    public void onError(int code, String message) {
        Logger.error(MiniListStore.TAG, "onError : code=" + code + ", message=" + message);
    }

    // Copies the flag of every CPI offer onto the cached entry with the same id
    @Override
    public void onSuccess(ArrayList cachedList, boolean loadFromServer) {
        Logger.debug(MiniListStore.TAG, "onSuccess");
        if (cachedList != null && cachedList.size() > 0) {
            // Stays false when no CPI offer matches a cached id, so the cache string is rewritten
            // only when a flag actually moved.
            boolean merged = false;
            Iterator it = this.sourceList.iterator();
            while (it.hasNext()) {
                OfferwallInfo offerwallInfo = (OfferwallInfo) it.next();
                // getAdType and getOfferwallId are called without null checks; only the first
                // cached entry with a matching id is updated.
                if (offerwallInfo.getAdType().equals("CPI")) {
                    int i = 0;
                    while (true) {
                        if (i >= cachedList.size()) {
                            break;
                        } else if (offerwallInfo.getOfferwallId().equals(((OfferwallInfo) cachedList.get(i)).getOfferwallId())) {
                            ((OfferwallInfo) cachedList.get(i)).setTryFlag(offerwallInfo.getTryFlag());
                            merged = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            }
            if (merged) {
                this.store.saveList(this.context, cachedList);
            }
        }
    }
}
