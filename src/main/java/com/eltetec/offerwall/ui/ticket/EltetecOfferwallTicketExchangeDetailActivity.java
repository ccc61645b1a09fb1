/*
 * Lets the user exchange tickets for one product after proving a phone number with an SMS code.
 * onCreate restores UserInfo, the product and the consent flag, then asks the shop API for the
 * server's copy of the product, which bindProduct puts on screen. requestAuthCode and
 * confirmAuthCode send the phone number and code through their own callbacks. authState (idle,
 * requesting, sent, verified, expired) decides through applyAuthState which inputs are enabled.
 * The listeners and callbacks in this package read and change the package-private fields.
 * openSentActivity opens the sent screen, returns RESULT_OK and closes this one.
 */
package com.eltetec.offerwall.ui.ticket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.model.ticket.ProductInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.loader.ApiRequest;
import com.eltetec.offerwall.utils.loader.ShopApiClient;
import com.android.volley.toolbox.ImageLoader;
import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;

import java.util.Timer;

public class EltetecOfferwallTicketExchangeDetailActivity extends EltetecBaseActivity {

    static final String TAG = EltetecOfferwallTicketExchangeDetailActivity.class.getSimpleName();
    /**
     * Request code for the consent screen; RESULT_OK with this code marks the terms as agreed.
     */
    static final int REQUEST_CODE_AGREE = 88;
    /**
     * applyAuthState treats IDLE and EXPIRED the same except for the label on the request button.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_REQUESTING = 1;
    private static final int STATE_SENT = 2;
    private static final int STATE_VERIFIED = 3;
    /**
     * Package-private, unlike the other states, so other classes in this package can refer to it.
     */
    static final int STATE_EXPIRED = 4;
    UserInfo userInfo;
    /**
     * authState is not saved, so a recreated screen starts again at STATE_IDLE.
     */
    int authState;
    /**
     * Saved under "agree"; only a RESULT_OK from the consent screen sets it to true.
     */
    boolean agreed;
    private EltetecCornerNetImageView productImage;
    private TextView productName;
    private TextView price;
    private TextView brand;
    private EditText phoneInput;
    EditText authCodeInput;
    TextView requestAuthCodeButton;
    TextView confirmAuthCodeButton;
    TextView confirmButton;
    private ImageView agreeImage;
    private TextView warning;
    private ProductInfo product;
    /**
     * Drives AuthCodeCountTask; startCountdown replaces it, and onDestroy cancels it.
     */
    Timer timer;
    /**
     * Seconds left on the code countdown; startCountdown resets it to 180.
     */
    int remainingSeconds;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (userInfo != null) {
            outState.putSerializable("userInfo", userInfo);
        }
        if (product != null) {
            outState.putSerializable("product", product);
        }
        // Only consent survives recreation; the typed phone number, the code and the countdown do
        // not.
        outState.putBoolean("agree", agreed);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        agreed = false;
        authState = STATE_IDLE;
        if (savedInstanceState != null) {
            userInfo = (UserInfo) savedInstanceState.getSerializable("userInfo");
            product = (ProductInfo) savedInstanceState.getSerializable("product");
            agreed = savedInstanceState.getBoolean("agree");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
                product = (ProductInfo) intent.getSerializableExtra("product");
            }
        }
        // Both UserInfo and the product are required, because the header, the product request and
        // the SMS requests all use them.
        if (userInfo == null || product == null) {
            showToast(getString(getResources().getIdentifier("eltetec_user_info_null", "string", getPackageName())), Toast.LENGTH_SHORT);
            finish();
        } else {
            setContentView(getResources().getIdentifier("activity_eltetec_ticket_exchange_detail", "layout", getPackageName()));
            initViews();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // If onCreate finished early, the input fields are null; the exception that follows is
        // caught inside hideKeyboard.
        hideKeyboard();
        try {
            // Cancelling stops AuthCodeCountTask from firing after the activity is gone.
            if (timer != null) {
                timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.e(TAG, "onActivityResult : req="+requestCode+", res="+resultCode);
        // Any other result leaves agreed unchanged, so backing out of the consent screen keeps the
        // earlier choice.
        if (requestCode == REQUEST_CODE_AGREE && resultCode == RESULT_OK) {
            agreed = true;
            updateAgreeCheck();
        }
    }

    private void hideKeyboard() {
        try {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (im != null) {
                // Both fields are hidden because either one may hold focus.
                im.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                im.hideSoftInputFromWindow(authCodeInput.getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initViews() {
        setupTicketHeader(
                userInfo.getViewInfo().getAccentColor(),
                getString(getResources().getIdentifier("eltetec_ticket_exchange_title", "string", getPackageName())));

        productImage = (EltetecCornerNetImageView) findViewById(getResources().getIdentifier("image_product", "id", getPackageName()));
        productName = (TextView) findViewById(getResources().getIdentifier("text_product_name", "id", getPackageName()));
        brand = (TextView) findViewById(getResources().getIdentifier("text_brand", "id", getPackageName()));
        price = (TextView) findViewById(getResources().getIdentifier("text_price", "id", getPackageName()));
        phoneInput = (EditText) findViewById(getResources().getIdentifier("edit_phone", "id", getPackageName()));
        phoneInput.addTextChangedListener(new PhoneNumberTextWatcher(this));
        requestAuthCodeButton = (TextView) findViewById(getResources().getIdentifier("text_request_auth_code", "id", getPackageName()));
        requestAuthCodeButton.setOnClickListener(new RequestAuthCodeClickListener(this));
        authCodeInput = (EditText) findViewById(getResources().getIdentifier("edit_auth_code", "id", getPackageName()));
        // The code field stays disabled until a code has been requested.
        authCodeInput.setEnabled(false);
        authCodeInput.addTextChangedListener(new AuthCodeTextWatcher(this));
        confirmAuthCodeButton = (TextView) findViewById(getResources().getIdentifier("text_confirm_auth_code", "id", getPackageName()));
        RelativeLayout agreeLayout = (RelativeLayout) findViewById(getResources().getIdentifier("layout_agree", "id", getPackageName()));
        agreeLayout.setOnClickListener(new OrderPrivacyClickListener(this));
        agreeImage = (ImageView) findViewById(getResources().getIdentifier("image_agree", "id", getPackageName()));
        // Shows a restored consent flag right away.
        updateAgreeCheck();
        TextView cancelButton = (TextView) findViewById(getResources().getIdentifier("text_cancel", "id", getPackageName()));
        cancelButton.setOnClickListener(new CancelClickListener(this));
        confirmButton = (TextView) findViewById(getResources().getIdentifier("text_confirm", "id", getPackageName()));
        confirmButton.setOnClickListener(new AuthSubmitClickListener(this));
        warning = (TextView) findViewById(getResources().getIdentifier("text_warning", "id", getPackageName()));
        setupFooter(userInfo);
        // The views are bound once ExchangeProductLoadCallback brings the server copy of the
        // product.
        loadProductDetail();
    }

    final void bindProduct(ProductInfo product) {
        // The server's copy replaces the product field, so later SMS requests use its product id.
        this.product = product;
        ImageLoader imageLoader = new ApiRequest(this, null).getImageLoader(this);
        // The image loads only for http or https URLs; setting the default resource to 0 removes
        // any placeholder before loading.
        if (!TextUtils.isEmpty(this.product.getImageUrl()) && (this.product.getImageUrl().startsWith("https://") || this.product.getImageUrl().startsWith("http://"))) {
            productImage.setDefaultImageResId(0);
            productImage.setImageUrl(this.product.getImageUrl(), imageLoader);
        }
        productName.setText(this.product.getName());
        brand.setText(this.product.getBrand());
        // The price uses the same format string as ticket counts, filled through formatNumber.
        String priceText = String.format(getString(getResources().getIdentifier("eltetec_ticket_main_count", "string", getPackageName())), formatNumber(this.product.getPrice()));
        price.setText(priceText);
        warning.setText(this.product.getWarning());
    }

    private void updateAgreeCheck() {
        if (agreed) {
            agreeImage.setImageResource(getResources().getIdentifier("ic_eltetec_ticket_check_on", "drawable", getPackageName()));
        } else {
            agreeImage.setImageResource(getResources().getIdentifier("ic_eltetec_ticket_check_off", "drawable", getPackageName()));
        }
    }

    final void applyAuthState() {
        // There is no default branch, so an unknown state leaves every view as it is.
        switch (authState) {
            case STATE_IDLE:
            case STATE_EXPIRED:
                phoneInput.setEnabled(true);
                requestAuthCodeButton.setEnabled(true);
                if (authState == STATE_IDLE) {
                    requestAuthCodeButton.setText(getResources().getIdentifier("eltetec_ticket_auth_try", "string", getPackageName()));
                } else {
                    requestAuthCodeButton.setText(getResources().getIdentifier("eltetec_ticket_auth_retry", "string", getPackageName()));
                }
                authCodeInput.setEnabled(false);
                // Returning to idle or expired clears the typed code and resets the confirm button
                // text.
                authCodeInput.setText("");
                confirmAuthCodeButton.setText(getResources().getIdentifier("eltetec_detail_auth_init_value", "string", getPackageName()));
                break;
            case STATE_REQUESTING:
            // The code field is enabled already while the request is running, not only after the
            // code is sent.
            case STATE_SENT:
                phoneInput.setEnabled(false);
                requestAuthCodeButton.setEnabled(false);
                authCodeInput.setEnabled(true);
                break;
            case STATE_VERIFIED:
                phoneInput.setEnabled(false);
                requestAuthCodeButton.setEnabled(false);
                authCodeInput.setEnabled(false);
                break;
        }
    }

    final void openSentActivity() {
        Intent intent = new Intent(this, EltetecOfferwallTicketSentActivity.class);
        intent.putExtra("userInfo", userInfo);
        startActivity(intent);
        // The result is set before finish, so the screen that started this one for a result gets
        // RESULT_OK.
        setResult(RESULT_OK);
        finish();
    }

    final void startCountdown() {
        // Cancelling the old timer first stops a repeated request from running two countdowns at
        // once.
        if (timer != null) {
            timer.cancel();
        }
        remainingSeconds = 180;
        timer = new Timer();
        // The first tick runs at once, then one runs every 1000 ms on the Timer's own background
        // thread.
        timer.scheduleAtFixedRate(new AuthCodeCountTask(this), 0, 1000);
    }

    private void loadProductDetail() {
        showProgress();
        new ShopApiClient(this, new ExchangeProductLoadCallback(this)).requestProductView(userInfo, product);
    }

    final void requestAuthCode() {
        // Non-digits are removed first; for example "012-345-6789" becomes "0123456789", which is
        // 10 digits and passes, while fewer than 10 digits shows a prompt and sends nothing.
        String phone = phoneInput.getText().toString().replaceAll("[^0-9]", "");
        if (TextUtils.isEmpty(phone) || phone.length() < 10) {
            showToast(getString(getResources().getIdentifier("eltetec_detail_insert_phone", "string", getPackageName())), Toast.LENGTH_SHORT);
            return;
        }
        showProgress();
        new ShopApiClient(this, new AuthCodeSendCallback(this)).requestSmsSend(userInfo, phone, product.getProductId());
    }

    final void confirmAuthCode() {
        String phone = phoneInput.getText().toString().replaceAll("[^0-9]", "");
        // The code is also reduced to digits; only emptiness is checked here, not length.
        String authCode = authCodeInput.getText().toString().replaceAll("[^0-9]", "");
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(authCode)) {
            showToast(getString(getResources().getIdentifier("eltetec_detail_req_auth", "string", getPackageName())), Toast.LENGTH_SHORT);
            return;
        }
        showProgress();
        // Both values are sent with the bound product's id.
        new ShopApiClient(this, new ExchangeDetailRequestCallback(this)).requestSmsAuth(userInfo, phone, product.getProductId(), authCode);
    }
}
