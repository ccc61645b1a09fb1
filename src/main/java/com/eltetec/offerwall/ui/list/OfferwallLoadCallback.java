/*
 * Receives the result of each of the controller's loads and turns it into UI work: updating view
 * settings, rebuilding the list, opening URLs or apps, and showing toasts or dialogs. The loads
 * chain: loaded settings either show the targeting popup or load the list, a saved target loads
 * the list, and a completed offer without a package reloads it. Every handler hides the loading
 * indicator before anything else except logging. All state lives on the shared controller.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltetec.offerwall.EltetecOfferwall;
import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.ResultInfo;
import com.eltetec.offerwall.model.ViewInfo;
import com.eltetec.offerwall.ui.ticket.PointDialog;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;
import com.eltetec.offerwall.utils.loader.SettingsLoaderCallback;
import com.eltetec.offerwall.utils.view.dialog.PermissionDialog;
import com.eltetec.offerwall.utils.view.dialog.PermissionDialogCallback;

import java.util.ArrayList;

class OfferwallLoadCallback implements SettingsLoaderCallback {
    final OfferwallListController host;
    OfferwallLoadCallback(OfferwallListController controller) {
        host = controller;
    }

    @Override
    public void onSettingsLoaded(boolean showPopup, ViewInfo viewInfo) {
        Logger.info(OfferwallListController.TAG, "onReceivePopup : " + showPopup);
        host.hideLoading();
        if (viewInfo != null) {
            Logger.debug(OfferwallListController.TAG, "onReceivePopup : viewInfo=" + viewInfo.toString());
            Logger.e(OfferwallListController.TAG, "onReceivePopup : origin viewInfo=" + host.userInfo.getViewInfo().toString());
            // Copies the offerwall type from the current settings onto the loaded ones, so the
            // type set before loading survives the swap; ItemActionCallback branches on it.
            viewInfo.setOfferwallType(host.userInfo.getViewInfo().getOfferwallType());
            host.userInfo.setViewInfo(viewInfo);
            // Publishes the updated user info to the shared singleton as well as keeping it on the
            // controller.
            EltetecOfferwall.getInstance().setuserInfo(host.userInfo);
            host.updateHeader();
        }

        // With no popup, popupShown is set and the list loads at once; with a popup, nothing loads
        // here, and PopupResultCallback's exit path reloads the list.
        if (showPopup) {
            host.showTargetPopup();
        } else {
            host.popupShown = true;
            host.loadOfferwallList(true);
        }
    }

    @Override
    public void onTargetSaved() {
        Logger.info(OfferwallListController.TAG, "onSuccessTarget");

        host.hideLoading();
        host.loadOfferwallList(true);
    }

    @Override
    public void onListLoaded(ArrayList list, ResultInfo resultInfo, boolean ticketVisible) {
        Logger.info(OfferwallListController.TAG, "onReceiveOfferwall");

        host.hideLoading();
        if (list != null) {
            Logger.info(OfferwallListController.TAG, "onReceiveOfferwall : size=" + list.size());
            // Ticket visibility reaches the singleton's settings only when every link of the chain
            // is non-null.
            EltetecOfferwall instance = EltetecOfferwall.getInstance();
            if (instance != null) {
                if (instance.getUserInfo() != null) {
                    if (instance.getUserInfo().getViewInfo() != null) {
                        EltetecOfferwall.getInstance().getUserInfo().getViewInfo().setTicketingVisible(ticketVisible);
                    }
                }
            }
            // With tabs visible, a fresh copy of the list is stored on the controller and
            // applyTabFilter builds the view from it; otherwise the list is shown unfiltered.
            if (host.userInfo.getViewInfo().isTabVisible()) {
                host.offerwallItems = new ArrayList<>();
                host.offerwallItems.addAll(list);
                host.userInfo.getViewInfo().setTicketingVisible(ticketVisible);
                host.applyTabFilter(true, resultInfo);
            } else {

                host.updateLayout(list, true, resultInfo);
            }

            // Shown only once; the count is taken from the digits of the result code
            if (host.userInfo.getViewInfo().isTicketOfferwall() && !host.listLoaded) {
                // listLoaded is set before parsing, so a failed parse still blocks later attempts.
                // E.g. code "R-0012" strips to "0012" and parses to 12, so the dialog shows 12;
                // "ERR" leaves no digits, and more than ten digits overflow; both throw and
                // return; zero shows nothing.
                if (!TextUtils.isEmpty(resultInfo.getCode())) {
                    host.listLoaded = true;
                    String code = resultInfo.getCode().replaceAll("[^0-9]", "");
                    int result;
                    try {
                        result = Integer.valueOf(code);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        return;
                    }
                    if (result > 0) {
                        new PointDialog(host.context, result).show();
                    }
                }
            }
        }
    }

    @Override
    public void onComplete() {
        Logger.info(OfferwallListController.TAG, "onAlreadyPackage");

        host.hideLoading();
    }

    @Override
    public void onOfferStarted(String resultData) {
        Logger.info(OfferwallListController.TAG, "onSuccessAttp : url=" + resultData);
        host.hideLoading();
        if (!TextUtils.isEmpty(resultData)) {
            // Only http and https results are opened in a viewer; any other text is ignored after
            // logging.
            if (resultData.startsWith("http://") || resultData.startsWith("https://")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(resultData));
                host.context.startActivity(intent);
            }
        }
    }

    @Override
    public void onOfferCompleted(OfferwallInfo offerwallInfo, String message) {
        Logger.info(OfferwallListController.TAG, "onSuccessComp : message=" + message);

        host.hideLoading();
        if (!TextUtils.isEmpty(message)) {
            Toast.makeText(host.context, message, Toast.LENGTH_SHORT).show();
        }

        // A non-empty package name is launched; otherwise the list reloads.
        if (offerwallInfo != null && !TextUtils.isEmpty(offerwallInfo.getPackageName())) {
            // A failure from the package manager or from startActivity is caught and printed, and
            // no reload follows in this branch.
            try {
                Intent intent = host.context.getPackageManager().getLaunchIntentForPackage(offerwallInfo.getPackageName());
                host.context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            host.loadOfferwallList(true);
        }
    }
    @Override
    public void onError(int code, String message) {
        host.hideLoading();
        Logger.e(OfferwallListController.TAG, "onError : code=" + code + ", message=" + message);
        // These four codes reload the list and show the given message unchanged; 9999 asks for
        // confirmation before closing; any other code gets its text from ErrorMessageResolver.
        if (code == 11 || code == 21 || code == 22 || code == 23) {
            host.loadOfferwallList(true);
            Toast.makeText(host.context, message, Toast.LENGTH_SHORT).show();
        } else if (code == 9999) {
            try {
                // ConfirmCloseCallback reaches the host's close listener through this callback's
                // host field.
                PermissionDialogCallback callback = new ConfirmCloseCallback(this);

                // The dialog has no title, and its button label is looked up by resource name at
                // run time. Any failure while building or showing it is caught and printed.
                new PermissionDialog(host.context, callback)
                        .show(null, message, host.context.getString(host.context.getResources().getIdentifier("eltetec_offerwall_confirm", "string", host.context.getPackageName())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ErrorMessageResolver resolver = new ErrorMessageResolver(host.context);
            message = resolver.getMessage(code, message);
            Toast.makeText(host.context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
