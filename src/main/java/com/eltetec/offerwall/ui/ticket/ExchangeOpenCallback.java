/*
 * One callback instance serves two requests in turn. The Integer ticket count is kept, and then
 * the product list is requested with this same callback. When the ArrayList arrives, the progress
 * is dismissed and the exchange screen starts with the userInfo, ticket and product extras. An
 * error at either step dismisses the progress and shows a toast with the resolved message.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.widget.Toast;

import com.eltetec.offerwall.utils.error.ErrorMessageResolver;
import com.eltetec.offerwall.utils.loader.LoaderCallback;
import com.eltetec.offerwall.utils.loader.ShopApiClient;

import java.util.ArrayList;

// 클래스 역할 : 티켓 수(offer_total_point)와 상품 목록(prod_list)을 차례로 받아 교환 화면 열기
class ExchangeOpenCallback implements LoaderCallback {
    final EltetecOfferwallTicketActivity activity;
    /**
     * Holds the count between the two successes; it stays 0 if a list arrives without a count
     * first.
     */
    private int ticketCount;

    ExchangeOpenCallback(EltetecOfferwallTicketActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(Object o, Object o1) {
    }

    @Override
    public void onSuccess(Object object) {
        // A success of any other type is ignored and leaves the progress showing.
        if (object instanceof Integer) {
            // The ticket count arrives first; the same callback then receives the product list.
            ticketCount = (Integer) object;
            new ShopApiClient(activity, this).requestProductList(activity.userInfo);
        } else if (object instanceof ArrayList) {
            activity.dismissProgress();
            Intent intent = new Intent(activity, EltetecOfferwallTicketExchangeActivity.class);
            intent.putExtra("userInfo", activity.userInfo);
            intent.putExtra("ticket", ticketCount);
            intent.putExtra("product", (ArrayList) object);
            activity.startActivity(intent);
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
