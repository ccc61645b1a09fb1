/*
 * Scrolls back to the first row after any header; updateLayout posts it for the grid layout (type
 * 2) on a tab switch.
 */
package com.eltetec.offerwall.ui.list;

class GridScrollRunnable implements Runnable {
    final OfferwallListController controller;

    GridScrollRunnable(OfferwallListController controller) {
        this.controller = controller;
    }

    @Override
    public void run() {
        controller.listView.setSelectionAfterHeaderView();
    }
}
