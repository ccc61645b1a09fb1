package com.eltetec.offerwall.ui.list;

import android.content.Context;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;

import java.util.ArrayList;

/**
 * Removes one offer from the cached list by id and saves the rest.
 */
class RemoveItemCallback implements LoadCallback {
    final Context context;
    final OfferwallInfo item;
    final MiniListStore store;

    RemoveItemCallback(MiniListStore miniListStore, OfferwallInfo offerwallInfo, Context context2) {
        this.store = miniListStore;
        this.item = offerwallInfo;
        this.context = context2;
    }

    @Override
    public void onError(int i, String str) {
        Logger.error(MiniListStore.TAG, "onError : code=" + i + ", message=" + str);
    }

    @Override
    public void onSuccess(ArrayList arrayList, boolean z) {
        Logger.debug(MiniListStore.TAG, "onSuccess");
        if (arrayList != null && arrayList.size() > 0) {
            boolean z2 = false;
            int i = 0;
            while (true) {
                if (i >= arrayList.size()) {
                    break;
                } else if (((OfferwallInfo) arrayList.get(i)).getOfferwallId().equals(this.item.getOfferwallId())) {
                    arrayList.remove(i);
                    z2 = true;
                    break;
                } else {
                    i++;
                }
            }
            // If the removal empties the list, saveList returns false and the old cache stays.
            if (z2) {
                this.store.saveList(this.context, arrayList);
            }
        }
    }
}
