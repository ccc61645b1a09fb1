/*
 * Shows the detail page of one premium offer and drives its join button through a small state
 * machine. onCreate restores or reads the OfferwallInfo and UserInfo, closes the screen if either
 * is missing, and picks one of two layouts by offerwall type. initViews then fills the images and
 * texts from the offer. Every onResume asks DetailLoader for fresh detail, and
 * PremiumDetailCallback writes completeFlag, tryCount and the button texts back into this activity
 * before calling updateConfirmButton. Clicks go through PremiumJoinClickListener, which reads
 * getButtonState and calls requestAttempt or requestComplete.
 */
package com.eltetec.offerwall.ui.premium;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.ui.EltetecBaseActivity;
import com.eltetec.offerwall.utils.log.Logger;
import com.eltetec.offerwall.utils.loader.ApiRequest;
import com.eltetec.offerwall.utils.loader.DetailLoader;
import com.eltetec.offerwall.utils.loader.SettingsLoaderCallback;
import com.eltetec.offerwall.utils.loader.OfferDetailCallback;
import com.eltetec.offerwall.utils.loader.SettingsLoader;
import com.android.volley.toolbox.ImageLoader;
import com.eltetec.offerwall.utils.view.imageview.EltetecCornerNetImageView;

import java.util.ArrayList;

public class EltetecPremiumDetailActivity extends EltetecBaseActivity {
    /**
     * Package-visible so the listener and callback classes log under the same tag.
     */
    static final String logTag = "EltetecPremiumDetailActivity";

    private TextView joinButton;

    /**
     * offerwall, completeFlag, tryCount, beforeText and afterText are written by
     * PremiumDetailCallback and read by PremiumJoinClickListener, so they are package-visible.
     */
    OfferwallInfo offerwall;
    String completeFlag;
    int tryCount;
    String beforeText;
    String afterText;

    private UserInfo userInfo;
    private ArrayList items;

    /**
     * Detail results and attempt or completion results go to separate callbacks; both hold this
     * activity from construction.
     */
    private OfferDetailCallback detailCallback = new PremiumDetailCallback(this);
    private SettingsLoaderCallback attemptCallback = new PremiumAttemptCallback(this);

    private LinearLayout container;
    private TextView titleView;
    private EltetecCornerNetImageView mainImage;
    private EltetecCornerNetImageView subImage;
    private TextView adTitleView;
    private TextView subtitleView;
    private TextView rewardView;
    private TextView extraView;
    private TextView warningView;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Each value is stored only when set, except tryCount, which is always written.
        if (offerwall != null) {
            outState.putSerializable("offerwall", offerwall);
        }

        if (completeFlag != null) {
            outState.putString("complete", completeFlag);
        }

        if (beforeText != null) {
            outState.putString("before", beforeText);
        }

        if (afterText != null) {
            outState.putString("after", afterText);
        }

        if (userInfo != null) {
            outState.putSerializable("userInfo", userInfo);
        }

        outState.putInt("try", tryCount);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        items = new ArrayList();

        // A recreated activity restores the last server state. A fresh launch reads the offer and
        // user from the intent and starts from completeFlag "N" with zero tries.
        if (savedInstanceState != null) {
            offerwall = (OfferwallInfo) savedInstanceState.getSerializable("offerwall");
            completeFlag = savedInstanceState.getString("complete");
            tryCount = savedInstanceState.getInt("try");
            beforeText = savedInstanceState.getString("before");
            afterText = savedInstanceState.getString("after");
            userInfo = (UserInfo) savedInstanceState.getSerializable("userInfo");
        } else {
            Intent i = getIntent();
            if (i != null) {
                offerwall = (OfferwallInfo) i.getSerializableExtra("offerwall");
                userInfo = (UserInfo) i.getSerializableExtra("userInfo");
            }

            completeFlag = "N";
            tryCount = 0;
        }

        // The offer is checked first, so a missing offer shows its own error even when the user
        // info is also missing.
        if (offerwall == null) {
            showToast(getResources().getIdentifier("eltetec_error_premium_ad", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // ViewInfo is dereferenced for the layout type and colors, so its absence also closes the
        // screen.
        if (userInfo == null || userInfo.getViewInfo() == null) {
            System.out.println("[ELTETEC] userInfo failed");
            showToast(getResources().getIdentifier("eltetec_error_user_info_fail", "string", getPackageName()), Toast.LENGTH_SHORT);
            finish();
            return;
        }

        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Type 3 selects the premium1 layout, which initViews sizes from the screen width; any
        // other type uses premium2.
        if (userInfo.getViewInfo().getOfferwallType() == 3) {
            setContentView(getResources().getIdentifier("activity_eltetec_premium1_detail", "layout", getPackageName()));
        } else {
            setContentView(getResources().getIdentifier("activity_eltetec_premium2_detail", "layout", getPackageName()));
        }

        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Detail is requested on every resume, so returning to this screen refreshes completeFlag,
        // tryCount and the button.
        if (offerwall != null) {
            requestDetail();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initViews() {
        LinearLayout layoutBack = (LinearLayout) findViewById(getResources().getIdentifier("layout_ad_detail_back", "id", getPackageName()));
        layoutBack.setOnClickListener(new PremiumBackListener(this));

        // Stays 0 when no WindowManager is available, which skips the width-based sizing below.
        int displayWidth = 0;

        WindowManager windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            Display display = windowManager.getDefaultDisplay();

            // Display.getSize needs API 13; older devices use the deprecated getWidth.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
                Point screenSize = new Point();
                display.getSize(screenSize);
                displayWidth = screenSize.x;
            } else {
                displayWidth = display.getWidth();
            }
        }

        mainImage = (EltetecCornerNetImageView) findViewById(getResources().getIdentifier("image_ad_detail", "id", getPackageName()));
        // The ApiRequest is built with a null callback and serves here only to create the
        // ImageLoader.
        ApiRequest apiRequest = new ApiRequest(this, null);
        ImageLoader imageLoader = apiRequest.getImageLoader(this);

        if (displayWidth > 0) {
            try {
                // Card layout: image and gradient heights follow the screen width
                if (userInfo.getViewInfo().getOfferwallType() == 3) {
                    ViewGroup.LayoutParams layoutParams = mainImage.getLayoutParams();
                    // Height is 1.083 times the width: a 1080-pixel-wide screen gives (int)
                    // 1169.64 = 1169 pixels. The gradient overlay gets the same height.
                    layoutParams.height = (int) (displayWidth * 1.083f);
                    mainImage.setLayoutParams(layoutParams);

                    LinearLayout layoutGradient = (LinearLayout) findViewById(getResources().getIdentifier("layout_gradient", "id", getPackageName()));

                    ViewGroup.LayoutParams gradientParam = layoutGradient.getLayoutParams();
                    gradientParam.height = layoutParams.height;
                    layoutGradient.setLayoutParams(gradientParam);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Radius 0 gives the main image square corners.
        mainImage.setCornerRadius(0);
        mainImage.setImageUrl(offerwall.getViewImageUrl(), imageLoader);

        if (userInfo.getViewInfo().getOfferwallType() == 3) {
            try {
                Logger.e(logTag, "type");
                LinearLayout layoutType = (LinearLayout) findViewById(getResources().getIdentifier("layout_detail_ad_type", "id", getPackageName()));

                DisplayMetrics metrics = getResources().getDisplayMetrics();
                // The type label sits 68dp above the image's bottom edge and 20dp from the left.
                // At densityDpi 480 (scale 3) and width 1080 that gives top (int)(1169.64 - 204) =
                // 965 and left 60 pixels.
                int top_margin = (int) (displayWidth * 1.083f - ((metrics.densityDpi / 160f) * 68));
                int left_margin = (int) ((metrics.densityDpi / 160f) * 20);

                Logger.e(logTag, "margin : top=" + top_margin + ", left=" + left_margin + ", dpi=" + metrics.densityDpi);
                // The margins are changed on the view's existing params object without calling
                // setLayoutParams; this runs in onCreate, before the first layout pass.
                ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutType.getLayoutParams();
                layoutParams.setMargins(left_margin, top_margin, 0, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        TextView subTitle = (TextView) findViewById(getResources().getIdentifier("text_detail_ad_type", "id", getPackageName()));
        subTitle.setText(offerwall.getSubtitle());
        // The subtitle's background color follows the offer's getCategoryCode; see
        // applyCategoryColor.
        applyCategoryColor(subTitle, offerwall);

        adTitleView = (TextView) findViewById(getResources().getIdentifier("text_detail_ad_title", "id", getPackageName()));
        String keyword = offerwall.getTerms();
        // An empty terms string leaves the title view with its text from the layout.
        if (!TextUtils.isEmpty(keyword)) {
            // The part marked with '|' characters is highlighted
            int start = keyword.indexOf('|');
            // start is the first '|' index and end the last '|' index minus one: for "|10P| bonus",
            // start 0 and end 3 color "10P" in "10P bonus", and for "Get |10P|", 4 and 7.
            // When end is not past start, as with no '|' at all (end -2) or only one, the text is
            // shown unchanged, pipes included.
            int end = keyword.lastIndexOf('|') - 1;
            if (end > start) {
                keyword = keyword.replaceAll("\\|", "");
                SpannableStringBuilder builder = new SpannableStringBuilder(keyword);
                // The highlight color is resolved by name from the premium reward color resource.
                int color = getResources().getColor(getResources().getIdentifier("eltetec_offerwall_premium_reward", "color", getPackageName()));
                builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                adTitleView.setText("");
                adTitleView.append(builder);
            } else {
                adTitleView.setText(keyword);
            }
        }

        warningView = (TextView) findViewById(getResources().getIdentifier("text_detail_ad_warning", "id", getPackageName()));
        warningView.setText(offerwall.getWarning());

        joinButton = (TextView) findViewById(getResources().getIdentifier("text_detail_ad_join", "id", getPackageName()));
        // Its text and background are set later by updateConfirmButton, once detail arrives.
        joinButton.setOnClickListener(new PremiumJoinClickListener(this));
    }

    /**
     * Acts only for type 3 with an offer. It puts the terms, with every '|' removed, into
     * titleView and re-applies the terms, reward, footer and banner text with highlights. It
     * reloads the view and thumbnail images only when those values are non-empty.
     */
    private void refreshViews() {
        if (userInfo.getViewInfo().getOfferwallType() == 3) {
            if (offerwall == null) {
                return;
            }

            titleView.setText(offerwall.getTerms().replaceAll("\\|", ""));

            applyHighlightedText(adTitleView, offerwall.getTerms());
            applyHighlightedText(subtitleView, offerwall.getReward());
            applyHighlightedText(rewardView, offerwall.getFooter());
            applyHighlightedText(extraView, offerwall.getBanner());

            ApiRequest apiRequest = new ApiRequest(this, null);
            ImageLoader imageLoader = apiRequest.getImageLoader(this);

            if (!TextUtils.isEmpty(offerwall.getViewImageUrl())) {
                mainImage.setCornerRadius(0);
                mainImage.setImageUrl(offerwall.getViewImageUrl(), imageLoader);
            }

            if (!TextUtils.isEmpty(offerwall.getThumbnail())) {
                subImage.setCornerRadius(10);
                subImage.setImageUrl(offerwall.getThumbnail(), imageLoader);
            }

            warningView.setText(offerwall.getWarning());
        }
    }

    /**
     * Uses the same '|' highlighting as the title in initViews, but with a different color
     * resource. A null view or empty message is skipped, and any exception is caught and printed.
     */
    private void applyHighlightedText(TextView view, String message) {
        if (view != null && !TextUtils.isEmpty(message)) {
            try {
                int start = message.indexOf('|');
                int end = message.lastIndexOf('|') - 1;
                if (end > start) {
                    message = message.replaceAll("\\|", "");
                    SpannableStringBuilder builder = new SpannableStringBuilder(message);
                    int color = getResources().getColor(getResources().getIdentifier("toomics_point", "color", getPackageName()));
                    builder.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    view.setText("");
                    view.append(builder);
                } else {
                    view.setText(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps server state to a button state: 0 when completeFlag is "Y", otherwise 2 when tryCount
     * is 1 and 1 for 0 or any other count. For example, "N" with tryCount 2 gives 1, the join
     * state again.
     */
    final int getButtonState() {
        if (!TextUtils.isEmpty(completeFlag) && completeFlag.equals("Y")) {
            return 0;
        } else {
            if (tryCount == 0) {
                return 1;
            } else if (tryCount == 1) {
                return 2;
            } else {
                return 1;
            }
        }
    }

    final void updateConfirmButton() {
        Logger.debug(logTag, "updateConfirmButton");
        // State 0 and the default case show the completed text on the default cancel color. State
        // 1 shows beforeText, or the join string when it is empty, on the confirm selector.
        switch (getButtonState()) {
            case 0:
                joinButton.setText(getResources().getIdentifier("eltetec_offerwall_premium_complete", "string", getPackageName()));
                joinButton.setBackgroundColor(getResources().getColor(getResources().getIdentifier("eltetec_default_cancel", "color", getPackageName())));
                break;
            case 1:
                if (!TextUtils.isEmpty(beforeText)) {
                    joinButton.setText(beforeText);
                } else {
                    joinButton.setText(getResources().getIdentifier("eltetec_offerwall_premium_join", "string", getPackageName()));
                }
                joinButton.setBackgroundResource(getResources().getIdentifier("selector_eltetec_premium_confirm", "drawable", getPackageName()));
                break;
            case 2:
                // State 2 with getCategoryCode 1 keeps the confirm selector with afterText, or the
                // install-confirm string when it is empty. Any other code shows the completed
                // text on the offerwall cancel color.
                if (offerwall != null && offerwall.getCategoryCode() == 1) {
                    if (!TextUtils.isEmpty(afterText)) {
                        joinButton.setText(afterText);
                    } else {
                        joinButton.setText(getResources().getIdentifier("eltetec_offerwall_premium_install_confirm", "string", getPackageName()));
                    }

                    joinButton.setBackgroundResource(getResources().getIdentifier("selector_eltetec_premium_confirm", "drawable", getPackageName()));
                } else {
                    joinButton.setText(getResources().getIdentifier("eltetec_offerwall_premium_complete", "string", getPackageName()));
                    joinButton.setBackgroundColor(getResources().getColor(getResources().getIdentifier("eltetec_offerwall_cancel_color", "color", getPackageName())));
                }
                break;
            default:
                joinButton.setText(getResources().getIdentifier("eltetec_offerwall_premium_complete", "string", getPackageName()));
                joinButton.setBackgroundColor(getResources().getColor(getResources().getIdentifier("eltetec_default_cancel", "color", getPackageName())));
                break;
        }
        // The button is made visible each time a state is applied.
        joinButton.setVisibility(View.VISIBLE);
    }

    private void applyCategoryColor(TextView textView, OfferwallInfo offerInfo) {
        // Counts 1 to 6 each pick a named color resource. Any other value leaves the background
        // unchanged and logs the subtitle.
        switch (offerInfo.getCategoryCode()) {
            case 1:
                textView.setBackgroundColor(getResources().getColor(getResources().getIdentifier("eltetec_offerwall_cpi", "color", getPackageName())));
                break;
            case 2:
                textView.setBackgroundColor(getResources().getColor(getResources().getIdentifier("eltetec_offerwall_cpe", "color", getPackageName())));
                break;
            case 3:
                textView.setBackgroundColor(getResources().getColor(getResources().getIdentifier("eltetec_offerwall_cps", "color", getPackageName())));
                break;
            case 4:
                textView.setBackgroundColor(getResources().getColor(getResources().getIdentifier("eltetec_offerwall_cpc", "color", getPackageName())));
                break;
            case 5:
                textView.setBackgroundColor(getResources().getColor(getResources().getIdentifier("eltetec_offerwall_cpa", "color", getPackageName())));
                break;
            case 6:
                textView.setBackgroundColor(getResources().getColor(getResources().getIdentifier("eltetec_offerwall_cpm", "color", getPackageName())));
                break;
            default:
                Logger.e(logTag, "------ not found category!! : " + offerInfo.getSubtitle());
                break;
        }
    }

    /**
     * An empty name returns false without a lookup. getPackageInfo throws NameNotFoundException
     * for an absent package, which becomes false.
     */
    final boolean isPackageInstalled(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return false;
        }
        PackageManager manager = getPackageManager();
        try {
            manager.getPackageInfo(packageName, PackageManager.GET_META_DATA);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private void requestDetail() {
        Logger.debug(logTag, "requestDetail");
        // The progress is dismissed by PremiumDetailCallback on success or error.
        showProgress();
        DetailLoader loader = new DetailLoader(this, detailCallback);
        loader.requestDetail(userInfo, offerwall);
    }

    /**
     * Attempt and completion both report through attemptCallback. requestAttempt sends only the
     * offer id; requestComplete sends the whole offer.
     */
    final void requestAttempt() {
        Logger.debug(logTag, "requestAttp");
        showProgress();
        SettingsLoader loader = new SettingsLoader(this, attemptCallback);
        loader.requestAttp(userInfo, offerwall.getOfferwallId());
    }

    final void requestComplete() {
        Logger.debug(logTag, "requestComp");
        showProgress();
        SettingsLoader loader = new SettingsLoader(this, attemptCallback);
        loader.requestComplete(userInfo, offerwall);
    }
}
