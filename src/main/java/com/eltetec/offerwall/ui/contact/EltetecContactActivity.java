/*
 * Shows a customer-contact form and sends it through CsAdListLoader. onCreate restores or receives
 * a UserInfo, picks a layout from its view settings, starts loading the joined-ad list and wires
 * the views to listener classes in this package. Those listeners reach back into the
 * package-visible fields and methods here: csInfo (form values plus loaded ads), agreeTerm and
 * termCheckImage, typeView and adView. They also call hideKeyboard, showTypeDialog, validateInput,
 * openHistory and registerCsInfo. Both network calls share one CsAdCallback, which ends the
 * progress and either stores ads or closes the screen.
 */
package com.eltetec.offerwall.ui.contact;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.model.CsInfo;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;
import com.eltetec.offerwall.ui.history.EltetecHistoryActivity;
import com.eltetec.offerwall.ui.history.EltetecHistoryLandScapeActivity;
import com.eltetec.offerwall.ui.ticket.EltetecOfferwallTicketHistoryActivity;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.loader.CsAdListLoader;
import com.eltetec.offerwall.utils.loader.CsLoadCallback;

public class EltetecContactActivity extends EltetecBaseActivity {
    static final String TAG = "EltetecContactActivity";
    /**
     * Request code that tags history launches, so onActivityResult can tell their results apart.
     */
    private static final int HISTORY_REQUEST_CODE = 326;

    /**
     * Package-visible so TermToggleListener can swap its icon and tint when agreeTerm flips.
     */
    ImageView termCheckImage;

    /**
     * Holds both the ad list returned by the loader and the form values validateInput copies in.
     * The whole object is saved and restored across recreation.
     */
    CsInfo csInfo;
    /**
     * Read only by validateInput here. Null and empty are both treated as no key.
     */
    String selectedAppKey;

    UserInfo userInfo;
    /**
     * Not saved in onSaveInstanceState, so onCreate resets it to false on every creation,
     * including recreation.
     */
    boolean agreeTerm;

    TextView typeView;
    TextView adView;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText emailInput;
    private EditText questionInput;

    /**
     * One watcher instance is attached to all four inputs.
     */
    private TextWatcher textWatcher = new InputTextWatcher(this);
    /**
     * The same callback object is passed to both the ad-list request and the register request.
     */
    private CsLoadCallback csListener = new CsAdCallback(this);

    // Lets the listeners in this package reach the private register call
    static void registerCsInfo(EltetecContactActivity activity, CsInfo csInfo) {
        activity.submitCsInfo(csInfo);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Both objects are stored only when non-null; onCreate falls back to a new CsInfo if the
        // saved one is missing.
        super.onSaveInstanceState(outState);
        if (userInfo != null) {
            outState.putSerializable("userInfo", userInfo);
        }
        if (csInfo != null) {
            outState.putSerializable("csInfo", csInfo);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The term checkbox is drawn unchecked in setupViews, so the flag must start false to
        // match it.
        agreeTerm = false;
        // A saved state takes priority over the launching intent. This keeps form data and loaded
        // ads after recreation.
        if (savedInstanceState != null) {
            userInfo = (UserInfo) savedInstanceState.getSerializable("userInfo");
            csInfo = (CsInfo) savedInstanceState.getSerializable("csInfo");
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                userInfo = (UserInfo) intent.getSerializableExtra("userInfo");
            }
            csInfo = new CsInfo();
        }

        if (csInfo == null) {
            csInfo = new CsInfo();
        }

        // Without user info, nothing can be requested or laid out. The screen shows a toast and
        // closes before any view setup.
        if (userInfo == null) {
            showToast(getResources().getIdentifier("eltetec_user_info_null", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
        } else {
            // Android requires window features to be requested before setContentView, so this must
            // stay ahead of the layout selection below.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            // Portrait picks one of two layouts by the ticket flag. Landscape always uses the
            // single landscape layout, whatever the ticket flag says.
            if (userInfo.getViewInfo().isPortrait()) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                if (!userInfo.getViewInfo().isTicketOfferwall()) {
                    setContentView(getResources().getIdentifier("activity_eltetec_contact", "layout", getPackageName()));
                } else {
                    setContentView(getResources().getIdentifier("activity_eltetec_contact_ticket", "layout", getPackageName()));
                }
            } else {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                setContentView(getResources().getIdentifier("activity_eltetec_contact_landscape", "layout", getPackageName()));
            }

            // Runs on restored creations too, so the ad list is fetched again even when csInfo
            // already holds one. setupViews follows immediately, while the request is still
            // pending.
            loadJoinedAds();
            setupViews();
        }
    }

    private void setupViews() {
        // The plain layout has its own header with a back button. The ticket layout gets its
        // header from setupTicketHeader with a title string.
        if (!userInfo.getViewInfo().isTicketOfferwall()) {
            RelativeLayout layoutHeader = (RelativeLayout) findViewById(getResources().getIdentifier("layout_contact_header", "id", getPackageName()));
            layoutHeader.setBackgroundColor(userInfo.getViewInfo().getAccentColor());
            LinearLayout layoutBack = (LinearLayout) findViewById(getResources().getIdentifier("layout_contact_back", "id", getPackageName()));
            layoutBack.setOnClickListener(new BackClickListener(this));
        } else {
            setupTicketHeader(userInfo.getViewInfo().getAccentColor(), getString(getResources().getIdentifier("eltetec_offerwall_question_title", "string", getPackageName())));
        }

        TextView contentView = (TextView) findViewById(getResources().getIdentifier("text_eltetec_offerwall_question_content", "id", getPackageName()));
        String content = getString(getResources().getIdentifier("eltetec_offerwall_question_content2", "string", getPackageName()));
        // From API 24, the single-argument Html.fromHtml is deprecated, so the flag-taking
        // overload with legacy mode is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            contentView.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY));
        } else {
            contentView.setText(Html.fromHtml(content));
        }

        ImageView checkItem1 = (ImageView) findViewById(getResources().getIdentifier("eltetec_offerwall_question_check1", "id", getPackageName()));
        checkItem1.setColorFilter(userInfo.getViewInfo().getAccentColor(), PorterDuff.Mode.SRC_IN);
        ImageView checkItem2 = (ImageView) findViewById(getResources().getIdentifier("eltetec_offerwall_question_check2", "id", getPackageName()));
        checkItem2.setColorFilter(userInfo.getViewInfo().getAccentColor(), PorterDuff.Mode.SRC_IN);
        ImageView checkItem3 = (ImageView) findViewById(getResources().getIdentifier("eltetec_offerwall_question_check3", "id", getPackageName()));
        checkItem3.setColorFilter(userInfo.getViewInfo().getAccentColor(), PorterDuff.Mode.SRC_IN);

        TextView historyView = (TextView) findViewById(getResources().getIdentifier("text_eltetec_question_history", "id", getPackageName()));
        // The cast requires the history button's background to be a GradientDrawable; any other
        // drawable type throws ClassCastException here.
        GradientDrawable bgHistory = (GradientDrawable) historyView.getBackground();
        bgHistory.setColor(userInfo.getViewInfo().getAccentColor());
        historyView.setOnClickListener(new HistoryClickListener(this));

        TextView warningView = (TextView) findViewById(getResources().getIdentifier("text_eltetec_offerwall_question_warning", "id", getPackageName()));
        String warningText = getString(getResources().getIdentifier("eltetec_offerwall_question_warning", "string", getPackageName()));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            warningView.setText(Html.fromHtml(warningText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            warningView.setText(Html.fromHtml(warningText));
        }

        typeView = (TextView) findViewById(getResources().getIdentifier("text_eltetec_offerwall_question_type", "id", getPackageName()));
        // typeView and adView are kept in fields because validateInput later reads their text to
        // judge whether a type and an ad were chosen.
        typeView.setOnClickListener(new TypeClickListener(this));
        adView = (TextView) findViewById(getResources().getIdentifier("text_eltetec_offerwall_question_ad", "id", getPackageName()));
        adView.setOnClickListener(new AdClickListener(this));

        nameInput = (EditText) findViewById(getResources().getIdentifier("edit_eltetec_offerwall_question_name", "id", getPackageName()));
        nameInput.addTextChangedListener(textWatcher);
        phoneInput = (EditText) findViewById(getResources().getIdentifier("edit_eltetec_offerwall_question_phone", "id", getPackageName()));
        phoneInput.addTextChangedListener(textWatcher);
        emailInput = (EditText) findViewById(getResources().getIdentifier("edit_eltetec_offerwall_question_email", "id", getPackageName()));
        emailInput.addTextChangedListener(textWatcher);
        questionInput = (EditText) findViewById(getResources().getIdentifier("edit_eltetec_offerwall_question", "id", getPackageName()));
        questionInput.addTextChangedListener(textWatcher);

        termCheckImage = (ImageView) findViewById(getResources().getIdentifier("image_eltetec_offerwall_question_term", "id", getPackageName()));
        // Starts with the neutral line color, matching the unchecked state of agreeTerm.
        // TermToggleListener uses the same color when unchecking.
        termCheckImage.setColorFilter(getResources().getColor(getResources().getIdentifier("eltetec_default_line", "color", getPackageName())), PorterDuff.Mode.SRC_IN);
        LinearLayout layoutTerm = (LinearLayout) findViewById(getResources().getIdentifier("layout_eltetec_offerwall_question_term", "id", getPackageName()));
        layoutTerm.setOnClickListener(new TermToggleListener(this));

        TextView cancelView = (TextView) findViewById(getResources().getIdentifier("text_eltetec_offerwall_question_cancel", "id", getPackageName()));
        cancelView.setOnClickListener(new CancelClickListener(this));
        TextView confirmView = (TextView) findViewById(getResources().getIdentifier("text_eltetec_offerwall_question_confirm", "id", getPackageName()));
        // Same GradientDrawable requirement as the history button: the confirm background must be
        // a shape drawable for the accent color to be set.
        GradientDrawable confirmBg = (GradientDrawable) confirmView.getBackground();
        confirmBg.setColor(userInfo.getViewInfo().getAccentColor());
        confirmView.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * Type 0 lists the fixed question types. Any other value lists the names of the loaded ads
     * from csInfo. A new dialog is built on every call.
     */
    final void showTypeDialog(int type) {
        QuestionTypeDialog dialog = new QuestionTypeDialog(this, new TypeSelectHandler(this));
        if (type == 0) {
            dialog.show(type, null);
        } else {
            dialog.show(type, csInfo.getAds());
        }
    }

    /**
     * All four inputs are in the activity window, so each call targets the same window. Any
     * exception is caught and printed, including a NullPointerException if the inputs are not yet
     * assigned.
     */
    final void hideKeyboard() {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                inputMethodManager.hideSoftInputFromWindow(nameInput.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(phoneInput.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(emailInput.getWindowToken(), 0);
                inputMethodManager.hideSoftInputFromWindow(questionInput.getWindowToken(), 0);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, showing that field's toast.
     * Fields that passed before the failure stay written into csInfo. For example, a missing phone
     * leaves the type, app key and name already set.
     */
    final boolean validateInput() {
        String type = typeView.getText().toString();
        // The type1 string doubles as the unselected value, so a type view still showing it is
        // rejected.
        if (type.equals(getString(getResources().getIdentifier("eltetec_offerwall_question_type1", "string", getPackageName())))) {
            showToast(getResources().getIdentifier("eltetec_please_select_type", "string", getPackageName()), Toast.LENGTH_SHORT);
            return false;
        } else {
            csInfo.setType(type);
        }

        // A type2 question needs at least one loaded ad; without one, the form can never be
        // submitted with that type.
        if (type.equals(getString(getResources().getIdentifier("eltetec_offerwall_question_type2", "string", getPackageName())))
                && (csInfo.getAds() == null || csInfo.getAds().size() <= 0)) { //참여중인 광고 없음
            showToast(getResources().getIdentifier("eltetec_offerwall_question_joined_ad_not_found", "string", getPackageName()), Toast.LENGTH_SHORT);
            return false;
        }

        // With type2 and ads available, an ad view still showing its placeholder text means no ad
        // was picked.
        if (adView.getText().toString().equals(getString(getResources().getIdentifier("eltetec_offerwall_question_ad", "string", getPackageName())))
                && csInfo.getAds() != null && csInfo.getAds().size() > 0
                && type.equals(getString(getResources().getIdentifier("eltetec_offerwall_question_type2", "string", getPackageName())))) {
            showToast(getResources().getIdentifier("eltetec_please_select_ad", "string", getPackageName()), Toast.LENGTH_SHORT);
            return false;
        }

        // With no selection, the app key is sent as the literal text "null", not a null reference.
        if (TextUtils.isEmpty(selectedAppKey)) {
            csInfo.setAppKey("null");
        } else {
            csInfo.setAppKey(selectedAppKey);
        }

        String name = nameInput.getText().toString();
        if (TextUtils.isEmpty(name)) {
            showToast(getResources().getIdentifier("eltetec_please_insert_name", "string", getPackageName()), Toast.LENGTH_SHORT);
            return false;
        } else {
            csInfo.setName(name);
        }

        String phone = phoneInput.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            showToast(getResources().getIdentifier("eltetec_please_insert_phone", "string", getPackageName()), Toast.LENGTH_SHORT);
            return false;
        } else {
            csInfo.setPhone(phone);
        }

        String email = emailInput.getText().toString();
        if (TextUtils.isEmpty(email)) {
            showToast(getResources().getIdentifier("eltetec_please_insert_email", "string", getPackageName()), Toast.LENGTH_SHORT);
            return false;
        } else {
            csInfo.setEmail(email);
        }

        String question = questionInput.getText().toString();
        if (TextUtils.isEmpty(question)) {
            showToast(getResources().getIdentifier("eltetec_please_insert_question", "string", getPackageName()), Toast.LENGTH_SHORT);
            return false;
        } else {
            csInfo.setQuestion(question);
        }

        // The term agreement is checked last, so missing text fields are reported before the
        // unchecked box.
        Logger.debug(TAG, "agree_term=" + agreeTerm);
        if (!agreeTerm) {
            showToast(getResources().getIdentifier("eltetec_please_agree_term", "string", getPackageName()), Toast.LENGTH_SHORT);
            return false;
        }

        return true;
    }

    private void loadJoinedAds() {
        // The progress shown here is dismissed by CsAdCallback in each of its result methods.
        showProgress();
        CsAdListLoader csAdListLoader = new CsAdListLoader(this, csListener);
        csAdListLoader.requestCsAdList(userInfo);
    }

    /**
     * Private and reached only through registerCsInfo. A fresh loader is built per request, but it
     * reports to the shared csListener.
     */
    private void submitCsInfo(CsInfo csInfo) {
        showProgress();
        CsAdListLoader csAdListLoader = new CsAdListLoader(this, csListener);
        csAdListLoader.requestCsRegister(userInfo, csInfo);
    }

    final void openHistory() {
        Logger.error(TAG, "isTicketOfferwall=" + userInfo.getViewInfo().isTicketOfferwall());
        // Only the plain history screens are started for a result. The ticket history is started
        // without one, so returning from it never closes this form.
        if (!userInfo.getViewInfo().isTicketOfferwall()) {
            if (userInfo.getViewInfo().isPortrait()) {
                Intent intent = new Intent(this, EltetecHistoryActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivityForResult(intent, HISTORY_REQUEST_CODE);
            } else {
                Intent intent = new Intent(this, EltetecHistoryLandScapeActivity.class);
                intent.putExtra("userInfo", userInfo);
                startActivityForResult(intent, HISTORY_REQUEST_CODE);
            }
        } else {
            Intent intent = new Intent(this, EltetecOfferwallTicketHistoryActivity.class);
            intent.putExtra("userInfo", userInfo);
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from a history screen closes this form as well; any other result or request
        // code leaves it open.
        if (requestCode == HISTORY_REQUEST_CODE && resultCode == RESULT_OK) {
            finish();
        }
    }
}
