package com.eltetec.offerwall.ui.list;

import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;

/**
 * Opens tab 3, which is index 2 and shows ticket offers.
 */
class ThirdTabClickListener extends BaseClickListener {
    final OfferwallListController controller;

    ThirdTabClickListener(OfferwallListController controller) {
        this.controller = controller;
    }

    @Override
    public void onViewClick(View v) {
        controller.selectTab(2);
    }
}
