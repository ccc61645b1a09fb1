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

/**
 * Receives load and offer results for a MiniOfferwallView and turns them into list updates, stored
 * state and toasts.
 */
class MiniOfferwallListener implements OfferResultCallback {
    final MiniOfferwallView host;

    MiniOfferwallListener(MiniOfferwallView view) {
        this.host = view;
    }

    @Override
    public void onSuccess(String str) {
        host.hideProgress();
        Logger.debug(MiniOfferwallView.TAG, "onReceiveOfferwall : " + str);
        // A non-empty body stamps the load time before parsing; an empty body clears the cache,
        // shows the not-found text in place of the list and reports 1004.
        if (!TextUtils.isEmpty(str)) {
            Preferences.getInstance().put(host.context, "offerwall_loaded_time", System.currentTimeMillis());
            host.parseOffers(str, true);
        } else {
            host.clearCachedList();
            host.showError(null);
            host.listener.onError(1004,
                    host.context.getString(host.context.getResources().getIdentifier("eltetec_offerwall_mini_ad_not_found", "string", host.context.getPackageName())));
        }
    }

    @Override
    public void onError(int i, String str) {
        host.hideProgress();
        Logger.error(MiniOfferwallView.TAG, "onError : code=" + i + ", message=" + str);
        // Only code 1001 reaches the host listener; every other error is logged and otherwise
        // dropped.
        if (i == 1001) {
            host.showError(null);
            host.listener.onError(i,
                    host.context.getString(host.context.getResources().getIdentifier("eltetec_error_network", "string", host.context.getPackageName())));
        }
    }

    @Override
    public void onOfferSuccess(OfferwallInfo offerwallInfo, String str) {
        host.hideProgress();
        // Only http or https links are opened; any other result leaves the list untouched.
        if (!TextUtils.isEmpty(str) && (str.startsWith("http://") || str.startsWith("https://"))) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(str));
            host.context.startActivity(intent);
            if (host.offers.contains(offerwallInfo)) {
                // An offer of category other than 1 is removed; a category 1 offer stays but is
                // flagged "1" so the adapter shows the install check.
                if (offerwallInfo.getCategoryCode() != 1) {
                    host.offers.remove(offerwallInfo);
                } else {
                    int indexOf = host.offers.indexOf(offerwallInfo);
                    ((OfferwallInfo) host.offers.get(indexOf)).setTryFlag("1");
                }
                // Runs only when the offer was still in the list, so an unknown offer changes no
                // stored state.
                host.convertJSON();
            }
        }
    }

    @Override
    public void onOfferComplete(OfferwallInfo offerwallInfo, String str) {
        host.hideProgress();
        if (!TextUtils.isEmpty(str)) {
            Toast.makeText(host.context, str, Toast.LENGTH_SHORT).show();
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
        // Runs even when the offer is null or the launch failed.
        host.removeOffer(offerwallInfo);
    }

    @Override
    public void onOfferErrorWithCode(OfferwallInfo offerwallInfo, int i, String str) {
        host.hideProgress();
        // Codes 11, 21, 22, 23 and 88 drop the offer and toast the server text as is; 9999 uses
        // the server text or a fallback; all others go through ErrorMessageResolver.
        if (i != 11 && i != 21 && i != 22 && i != 23 && i != 88) {
            if (i == 9999) {
                if (!TextUtils.isEmpty(str)) {
                    Toast.makeText(host.context, str, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(host.context, host.context.getString(host.context.getResources().getIdentifier("eltetec_offerwall_mini_server_check", "string", host.context.getPackageName())), Toast.LENGTH_SHORT).show();
                }
            } else {
                String message = new ErrorMessageResolver(host.context).getMessage(i, str);
                Toast.makeText(host.context, message, Toast.LENGTH_SHORT).show();
            }
        } else {
            host.removeOffer(offerwallInfo);
            Toast.makeText(host.context, str, Toast.LENGTH_SHORT).show();
        }
    }
}
