/*
 * Receives the product detail load for the exchange detail screen. Progress is dismissed on either
 * outcome. A successful result is bound to the screen only when it is a ProductInfo, and an error
 * becomes a resolved toast message.
 */
package com.eltetec.offerwall.ui.ticket;

import android.widget.Toast;

import com.eltetec.offerwall.model.ticket.ProductInfo;
import com.eltetec.offerwall.utils.loader.LoaderCallback;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;

// 클래스 역할 : 상품 상세 정보 로드 요청 콜백
class ExchangeProductLoadCallback implements LoaderCallback {
    final EltetecOfferwallTicketExchangeDetailActivity activity;

    ExchangeProductLoadCallback(EltetecOfferwallTicketExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o, Object o1) {
    }

    @Override
    public void onSuccess(Object object) {
        activity.dismissProgress();
        // Any other result type, including null, is dropped silently, leaving the screen unbound
        // with no message.
        if (object instanceof ProductInfo) {
            ProductInfo product = (ProductInfo) object;
            activity.bindProduct(product);
        }
    }

    @Override
    public void onError(int errorCode, String errorMsg) {
        activity.dismissProgress();
        ErrorMessageResolver resolver = new ErrorMessageResolver(activity);
        errorMsg = resolver.getMessage(errorCode, errorMsg);
        activity.showToast(errorMsg, Toast.LENGTH_SHORT);
    }
}
