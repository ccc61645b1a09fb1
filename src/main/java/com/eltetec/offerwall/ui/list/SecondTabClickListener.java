/*
 * Selects tab index 1 on the controller when tapped; FirstTabClickListener does the same for index
 * 0.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class SecondTabClickListener extends BaseClickListener {
    private final OfferwallListController host;
    SecondTabClickListener(OfferwallListController controller) {
        host = controller;
    }

    @Override
    public void onViewClick(View v) {
        host.selectTab(1);
    }
}
