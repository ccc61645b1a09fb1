/*
 * Receives the results of the mini offerwall's network calls and turns each one into changes on
 * the host view. List loads end in onSuccess or onError. Offer actions end in onOfferSuccess,
 * onOfferComplete or onOfferErrorWithCode, which update the host's offers and show toasts. Every
 * handler first hides the host's progress indicator before doing anything else.
 */
package com.eltetec.offerwall.ui.list;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.preference.Preferences;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;
import com.eltetec.offerwall.utils.loader.OfferResultCallback;

class MiniOfferwallListener implements OfferResultCallback {
    final MiniOfferwallView host;

    MiniOfferwallListener(MiniOfferwallView view) {
        this.host = view;
    }

    @Override
    public void onSuccess(String response) {
        host.hideProgress();
        Logger.debug(MiniOfferwallView.TAG, "onReceiveOfferwall : " + response);
        // A non-empty body stamps the load time before parsing; an empty body clears the cache,
        // shows the not-found text in place of the list and reports 1004.
        if (!TextUtils.isEmpty(response)) {
            Preferences.getInstance().put(host.context, "offerwall_loaded_time", System.currentTimeMillis());
            host.parseOffers(response, true);
        } else {
            host.clearCachedList();
            host.showError(null);
            host.listener.onError(1004,
                    host.context.getString(host.context.getResources().getIdentifier("eltetec_offerwall_mini_ad_not_found", "string", host.context.getPackageName())));
        }
    }

    @Override
    public void onError(int statusCode, String errorString) {
        host.hideProgress();
        Logger.error(MiniOfferwallView.TAG, "onError : code=" + statusCode + ", message=" + errorString);
        // Only status 1001 shows the error view and forwards the network error text to the host's
        // listener. Any other code is only logged.
        if (statusCode == 1001) {
            host.showError(null);
            host.listener.onError(statusCode,
                    host.context.getString(host.context.getResources().getIdentifier("eltetec_error_network", "string", host.context.getPackageName())));
        }
    }

    @Override
    public void onOfferSuccess(OfferwallInfo offerwallInfo, String url) {
        host.hideProgress();
        // Only an http or https url is opened with a view intent, and only then is the offer list
        // touched.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            host.context.startActivity(intent);
            // An offer not in category 1 leaves the list once opened. A category 1 offer stays,
            // marked with try flag "1" so the adapter shows its install check instead of the
            // reward. convertJSON then runs on the host.
            if (host.offers.contains(offerwallInfo)) {
                if (offerwallInfo.getCategoryCode() != 1) {
                    host.offers.remove(offerwallInfo);
                } else {
                    int indexOf = host.offers.indexOf(offerwallInfo);
                    ((OfferwallInfo) host.offers.get(indexOf)).setTryFlag("1");
                }
                host.convertJSON();
            }
        }
    }

    @Override
    public void onOfferComplete(OfferwallInfo offerwallInfo, String msg) {
        host.hideProgress();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(host.context, msg, Toast.LENGTH_SHORT).show();
        }
        // The launch is wrapped because the launch intent can be null or fail to start.
        if (offerwallInfo != null && !TextUtils.isEmpty(offerwallInfo.getPackageName())) {
            try {
                Intent launchIntentForPackage = host.context.getPackageManager().getLaunchIntentForPackage(offerwallInfo.getPackageName());
                host.context.startActivity(launchIntentForPackage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The offer is passed to removeOffer whether or not the app launch succeeded.
        host.removeOffer(offerwallInfo);
    }

    @Override
    public void onOfferErrorWithCode(OfferwallInfo offerwallInfo, int resultCode, String errString) {
        host.hideProgress();
        // Codes 11, 21, 22, 23 and 88 remove the offer and toast the given text. Code 9999 toasts
        // that text, or the server-check string when it is empty. Any other code toasts the
        // message ErrorMessageResolver builds from the code and text.
        if (resultCode != 11 && resultCode != 21 && resultCode != 22 && resultCode != 23 && resultCode != 88) {
            if (resultCode == 9999) {
                if (!TextUtils.isEmpty(errString)) {
                    Toast.makeText(host.context, errString, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(host.context, host.context.getString(host.context.getResources().getIdentifier("eltetec_offerwall_mini_server_check", "string", host.context.getPackageName())), Toast.LENGTH_SHORT).show();
                }
            } else {
                String message = new ErrorMessageResolver(host.context).getMessage(resultCode, errString);
                Toast.makeText(host.context, message, Toast.LENGTH_SHORT).show();
            }
        } else {
            host.removeOffer(offerwallInfo);
            Toast.makeText(host.context, errString, Toast.LENGTH_SHORT).show();
        }
    }
}
