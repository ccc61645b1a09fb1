/*
 * Forwards a tap on the contact view to the controller's openContact; the listener keeps only the
 * controller reference.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class ContactClickListener extends BaseClickListener {
    final OfferwallListController host;
    ContactClickListener(OfferwallListController controller) {
        host = controller;
    }

    @Override
    public void onViewClick(View v) {
        host.openContact();
    }
}
