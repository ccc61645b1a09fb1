/*
 * Opens the bottom URL from the controller's current view settings in an external viewer when the
 * bottom title is tapped. The URL is read at click time, so later settings updates take effect.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.eltetec.offerwall.utils.BaseClickListener;
import com.eltetec.offerwall.utils.log.Logger;

class BottomTitleClickListener extends BaseClickListener {
    private final OfferwallListController host;
    BottomTitleClickListener(OfferwallListController controller) {
        host = controller;
    }

    @Override
    public void onViewClick(View v) {
        Logger.info(OfferwallListController.TAG, "bottom title");
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(host.userInfo.getViewInfo().getBottomUrl()));
        host.context.startActivity(intent);
    }
}
