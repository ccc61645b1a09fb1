/*
 * Reacts to the outcome of a permission request. A grant makes the controller recheck permissions
 * and refresh. A denial shows a short toast, whose text is looked up by resource name at run time,
 * and asks the host to close.
 */
package com.eltetec.offerwall.ui.list;

import android.widget.Toast;

import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.permission.ResultListener;

class PermissionCallback implements ResultListener {
    final OfferwallListController host;
    PermissionCallback(OfferwallListController controller) {
        host = controller;
    }

    @Override
    public void onGranted() {
        Logger.info(OfferwallListController.TAG, "permission success");
        host.checkPermissionAndRefresh();
    }

    @Override
    public void onDenied() {
        Toast.makeText(host.context, host.context.getResources().getIdentifier("not_found_user_info", "string", host.context.getPackageName()), Toast.LENGTH_SHORT).show();
        host.reqCloseListener.onReqClose();
    }
}
