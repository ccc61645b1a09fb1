/*
 * Selects tab index 3 on click; selectTab ignores repeat clicks, and bindTabs keeps this fourth
 * tab's layout hidden.
 */
package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

class FourthTabClickListener extends BaseClickListener {
    final OfferwallListController controller;

    FourthTabClickListener(OfferwallListController controller) {
        this.controller = controller;
    }

    @Override
    public void onViewClick(View v) {
        controller.selectTab(3);
    }
}
