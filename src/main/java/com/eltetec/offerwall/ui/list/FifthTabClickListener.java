/*
 * Selects tab index 4 on click; selectTab ignores repeat clicks, and bindTabs keeps this fifth tab
 * hidden.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class FifthTabClickListener extends BaseClickListener {
    final OfferwallListController controller;

    FifthTabClickListener(OfferwallListController controller) {
        this.controller = controller;
    }

    @Override
    public void onViewClick(View v) {
        controller.selectTab(4);
    }
}
