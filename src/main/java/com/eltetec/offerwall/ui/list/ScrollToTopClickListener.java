/*
 * Jumps the controller's list view straight to its first item on tap, without scroll animation,
 * through setSelection(0).
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class ScrollToTopClickListener extends BaseClickListener {
    final OfferwallListController host;
    ScrollToTopClickListener(OfferwallListController controller) {
        host = controller;
    }

    @Override
    public void onViewClick(View v) {
        host.listView.setSelection(0);
    }
}
