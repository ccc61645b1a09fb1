package com.eltetec.offerwall.ui.list;

import android.content.Context;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Merges the flags of a given list into the cached list and saves only if something matched.
 */
class CpiMergeCallback implements LoadCallback {
    final Context context;
    final MiniListStore store;
    final ArrayList sourceList;

    CpiMergeCallback(MiniListStore miniListStore, ArrayList arrayList, Context context2) {
        this.store = miniListStore;
        this.sourceList = arrayList;
        this.context = context2;
    }

    @Override
    public void onError(int i, String str) {
        Logger.error(MiniListStore.TAG, "onError : code=" + i + ", message=" + str);
    }

    // Copies the flag of every CPI offer onto the cached entry with the same id
    @Override
    public void onSuccess(ArrayList arrayList, boolean z) {
        Logger.debug(MiniListStore.TAG, "onSuccess");
        if (arrayList != null && arrayList.size() > 0) {
            boolean z2 = false;
            Iterator it = this.sourceList.iterator();
            while (it.hasNext()) {
                OfferwallInfo offerwallInfo = (OfferwallInfo) it.next();
                // getTitle and getOfferwallId are called without null checks; only the first
                // cached entry with a matching id is updated.
                if (offerwallInfo.getTitle().equals("CPI")) {
                    int i = 0;
                    while (true) {
                        if (i >= arrayList.size()) {
                            break;
                        } else if (offerwallInfo.getOfferwallId().equals(((OfferwallInfo) arrayList.get(i)).getOfferwallId())) {
                            ((OfferwallInfo) arrayList.get(i)).setTryFlag(offerwallInfo.getTryFlag());
                            z2 = true;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
            }
            // Skipping the save when nothing matched avoids rewriting an unchanged cache.
            if (z2) {
                this.store.saveList(this.context, arrayList);
            }
        }
    }
}
