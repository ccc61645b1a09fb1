/*
 * Selects tab index 0 on the controller when tapped; SecondTabClickListener does the same for
 * index 1.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class FirstTabClickListener extends BaseClickListener {
    private final OfferwallListController host;
    FirstTabClickListener(OfferwallListController controller) {
        host = controller;
    }

    @Override
    public void onViewClick(View v) {
        host.selectTab(0);
    }
}
