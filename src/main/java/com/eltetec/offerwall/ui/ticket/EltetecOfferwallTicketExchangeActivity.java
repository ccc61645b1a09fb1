/*
 * Shows the user's ticket count and the products that can be exchanged. The data comes from the
 * "userInfo", "ticket" and "product" extras, or from the same keys in saved state. Only
 * ProductInfo entries are kept, and hidden products are removed before ExchangeAdapter is
 * attached. An empty list shows a not-found text instead. When a screen started for REQUEST_CODE
 * returns RESULT_OK, this screen finishes too.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.model.ticket.ProductInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class EltetecOfferwallTicketExchangeActivity extends EltetecBaseActivity {

    static final String TAG = EltetecOfferwallTicketExchangeActivity.class.getSimpleName();
    /**
     * Request code for the child screen; only a RESULT_OK carrying it closes this list.
     */
    static final int REQUEST_CODE = 99;
    UserInfo userInfo;
    /**
     * Holds only ProductInfo items, because both restore loops skip anything else.
     */
    ArrayList products;
    private int ticketCount;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInfo != null) {
            outState.putSerializable("userInfo", userInfo);
        }
        if (products != null) {
            outState.putSerializable("product", products);
        }
        // The count is saved every time; 0 is what a fresh onCreate assumes when nothing was
        // stored.
        outState.putInt("ticket", ticketCount);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fields are reset first, so a missing key leaves null UserInfo, an empty list and a
        // count of 0.
        userInfo = null;
        products = new ArrayList();
        ticketCount = 0;
        if (savedInstanceState != null) {
            userInfo = (UserInfo) savedInstanceState.getSerializable("userInfo");
            ticketCount = savedInstanceState.getInt("ticket");
            Serializable serializable = savedInstanceState.getSerializable("product");
            // A missing key or a value that is not a list leaves products empty; items of other
            // types are dropped one by one.
            if (serializable instanceof List) {
                for (Object object : ((List) serializable)) {
                    if (object instanceof ProductInfo) {
                        products.add(object);
                    }
                }
            }
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
                // A missing "ticket" extra counts as 0 tickets.
                ticketCount = intent.getIntExtra("ticket", 0);
                Serializable serializable = intent.getSerializableExtra("product");
                if (serializable instanceof List) {
                    for (Object object : ((List) serializable)) {
                        if (object instanceof ProductInfo) {
                            products.add(object);
                        }
                    }
                }
            }
        }
        if (userInfo == null) {
            // The message is passed as a string resource id, not as resolved text.
            showToast(getResources().getIdentifier("eltetec_user_info_null", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
        } else {
            setContentView(getResources().getIdentifier("activity_eltetec_ticket_exchange", "layout", getPackageName()));
            setupView();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE &&
                resultCode == RESULT_OK) {
            finish();
        }
    }

    private void setupView() {
        setupTicketHeader(
                userInfo.getViewInfo().getAccentColor(),
                getString(getResources().getIdentifier("eltetec_ticket_exchange_title", "string", getPackageName())));
        TextView countText = (TextView) findViewById(getResources().getIdentifier("text_exchange_ticket_count", "id", getPackageName()));
        // A negative count shows as "0" and keeps the layout's text color; for example, -5 shows
        // as 0.
        if (ticketCount >= 0) {
            countText.setText(String.format(getString(getResources().getIdentifier("eltetec_ticket_main_count", "string", getPackageName())), formatNumber(ticketCount)));
            countText.setTextColor(userInfo.getViewInfo().getAccentColor());
        } else {
            countText.setText(String.format(getString(getResources().getIdentifier("eltetec_ticket_main_count", "string", getPackageName())), "0"));
        }
        ListView listView = (ListView) findViewById(getResources().getIdentifier("listview_exchange", "id", getPackageName()));
        TextView emptyText = (TextView) findViewById(getResources().getIdentifier("text_exchange_not_found", "id", getPackageName()));
        if (products != null && products.size() > 0) {
            // After a removal, i is stepped back so the element that shifted into slot i is
            // checked too. Example: [A hidden, B hidden, C] removes A at i=0, i goes back to 0, B
            // is removed, and C stays at 0.
            for (int i = 0; i < products.size(); i++) {
                if (((ProductInfo) products.get(i)).isHidden()) {
                    products.remove(i);
                    i--;
                }
            }
            // The adapter is built only after filtering, so it never sees hidden products.
            listView.setAdapter(new ExchangeAdapter(this));
        } else {
            // Null or empty product data hides the list and shows the not-found text.
            listView.setVisibility(View.GONE);
            emptyText.setVisibility(View.VISIBLE);
        }
    }
}
