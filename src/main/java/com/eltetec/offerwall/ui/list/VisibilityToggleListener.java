package com.eltetec.offerwall.ui.list;

import android.view.View;
import android.widget.LinearLayout;

/**
 * Shows the move-to-top button only while scrolling up away from the top.
 */
class VisibilityToggleListener extends ScrollDirectionListener {
    private final OfferwallListController host;
    private final LinearLayout layout;
    VisibilityToggleListener(OfferwallListController controller, LinearLayout moveTopButton) {
        host = controller;
        layout = moveTopButton;
    }

    @Override
    public void onScrollUpdated(ScrollState scrollState) {
        if (scrollState.isScrollingUp()) {
            // The second condition is always false inside this branch, so only isAtTop hides the
            // button here.
            if (scrollState.isAtTop() || !scrollState.isScrollingUp()) {
                layout.setVisibility(View.GONE);
            } else {
                layout.setVisibility(View.VISIBLE);
            }
        } else {
            layout.setVisibility(View.GONE);
        }
    }
}
