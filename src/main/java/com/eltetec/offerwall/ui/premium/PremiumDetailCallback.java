/*
 * Applies a DetailLoader result to EltetecPremiumDetailActivity. Success copies the returned offer
 * and button state into the activity and redraws the join button. An error shows a resolved
 * message and closes the screen.
 */
package com.eltetec.offerwall.ui.premium;

import android.widget.Toast;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;
import com.eltetec.offerwall.utils.loader.OfferDetailCallback;

class PremiumDetailCallback implements OfferDetailCallback {
    final EltetecPremiumDetailActivity activity;

    PremiumDetailCallback(EltetecPremiumDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(OfferwallInfo offerInfo, String completeFlag, int tryCount, String beforeText, String afterText) {
        Logger.debug(EltetecPremiumDetailActivity.logTag,
                "complete_flag=" + completeFlag + ", try_flag=" + tryCount + ", before=" + beforeText + ", after=" + afterText);
        activity.dismissProgress();
        // A null offer leaves the activity's previous state in place, and the button is still
        // redrawn from that state.
        if (offerInfo != null) {
            activity.offerwall = offerInfo;
            activity.completeFlag = completeFlag;
            activity.tryCount = tryCount;
            activity.beforeText = beforeText;
            activity.afterText = afterText;
            Logger.e(EltetecPremiumDetailActivity.logTag, "");
        }

        activity.updateConfirmButton();
    }

    @Override
    public void onError(int errCode, String errMessage) {
        Logger.e(EltetecPremiumDetailActivity.logTag, "code=" + errCode + ", message=" + errMessage);
        activity.dismissProgress();
        ErrorMessageResolver resolver = new ErrorMessageResolver(activity);
        String errorMessage = resolver.getMessage(errCode, errMessage);
        activity.showToast(errorMessage, Toast.LENGTH_SHORT);
        // Since every resume requests detail through this callback, any detail error closes the
        // screen, including one on a later resume.
        activity.finish();
    }
}
