/*
 * Scrolls back to the first row after any header; updateLayout posts it for the premium layout
 * (type above 2) on a tab switch.
 */
package com.eltetec.offerwall.ui.list;

class PremiumScrollRunnable implements Runnable {
    final OfferwallListController controller;

    PremiumScrollRunnable(OfferwallListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.listView.setSelectionAfterHeaderView();
    }
}
