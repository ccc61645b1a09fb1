/*
 * Shows a full-size form that asks for telecom, sex and birth year. Each field opens an
 * OptionDialog, and the pick flows back through TargetSelectionListener into the telecom, sex and
 * age fields and the matching text views. The package-private fields are shared state: that
 * listener writes them and the click listeners read them. The views are assigned only inside show,
 * so selections can only arrive after show. Complete runs validateInput and, on success, dismisses
 * the dialog and calls onComplete; exit dismisses it and calls onExit.
 */
package com.eltetec.offerwall.ui.target;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.eltetec.offerwall.EltetecOfferwall;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.utils.log.Logger;

public class TargetDialog {

    static final String TAG = "TargetDialog";

    Context context;
    TargetCallback callback;
    Dialog dialog;

    /**
     * Chosen values. Null telecom or age, or sex -1, means not chosen yet, and validateInput
     * checks exactly these markers.
     */
    String telecom;
    int sex;
    String age;
    /**
     * Supplies the orientation and accent color. show requires it and its view info to be
     * non-null.
     */
    private UserInfo userInfo;
    TextView telecomView;
    TextView sexView;
    TextView ageView;

    /**
     * Package-level bridge that lets the click listener classes reach the private
     * showSpinnerDialog.
     */
    static void openSpinnerDialog(TargetDialog target, int type) {
        target.showSpinnerDialog(type);
    }

    /**
     * Package-level bridge that lets CompleteClickListener reach the private validateInput.
     */
    static boolean checkInput(TargetDialog target, boolean isToast) {
        return target.validateInput(isToast);
    }

    /**
     * Starts with nothing chosen: telecom and age are null and sex is -1.
     */
    public TargetDialog(Context context, UserInfo mUserInfo, TargetCallback callback) {

        this.context = context;
        this.userInfo = mUserInfo;
        this.callback = callback;
        this.telecom = null;
        this.sex = -1;
        this.age = null;
    }

    public void show() {

        // Drops any earlier dialog that is still visible before building a new one.
        dismissDialog();

        // View info that is set to full screen picks the fullscreen theme.
        if (EltetecOfferwall.getInstance() != null && EltetecOfferwall.getInstance().getUserInfo() != null && EltetecOfferwall.getInstance()
                .getUserInfo().getViewInfo() != null
                && EltetecOfferwall.getInstance().getUserInfo().getViewInfo().isFullscreen()) {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        } else {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        }

        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Portrait and landscape use separate layouts. Both must contain every id looked up below,
        // or findViewById yields null and the following calls throw.
        if (userInfo.getViewInfo().isPortrait()) {
            dialog.setContentView(context.getResources()
                    .getIdentifier("layout_eltetec_target", "layout", context.getPackageName()));
        } else {
            dialog.setContentView(context.getResources()
                    .getIdentifier("layout_eltetec_target_landscape", "layout", context.getPackageName()));
        }

        // The title and complete backgrounds must be GradientDrawable shapes for these casts to
        // work; their fill is set to the accent color.
        GradientDrawable gradientDrawableTitleBackground = (GradientDrawable) ((LinearLayout) dialog.findViewById(context.getResources()
                .getIdentifier("layout_eltetec_target_title", "id", context.getPackageName()))).getBackground();
        gradientDrawableTitleBackground.setColor(userInfo.getViewInfo().getAccentColor());

        telecomView = (TextView) dialog.findViewById(context.getResources()
                .getIdentifier("text_eltetec_target_telecom", "id", context.getPackageName()));
        telecomView.setOnClickListener(new TelecomClickListener(this));

        sexView = (TextView) dialog.findViewById(context.getResources()
                .getIdentifier("text_eltetec_target_sex", "id", context.getPackageName()));
        sexView.setOnClickListener(new SexClickListener(this));

        ageView = (TextView) dialog.findViewById(context.getResources()
                .getIdentifier("text_eltetec_target_age", "id", context.getPackageName()));
        ageView.setOnClickListener(new AgeClickListener(this));

        TextView exitView = (TextView) dialog.findViewById(context.getResources()
                .getIdentifier("text_eltetec_offerwall_target_exit", "id", context.getPackageName()));
        exitView.setOnClickListener(new ExitClickListener(this));

        TextView completeView = (TextView) dialog.findViewById(context.getResources()
                .getIdentifier("text_eltetec_offerwall_target_complete", "id", context.getPackageName()));
        GradientDrawable gradientDrawable = (GradientDrawable) completeView.getBackground();
        gradientDrawable.setColor(userInfo.getViewInfo().getAccentColor());
        completeView.setOnClickListener(new CompleteClickListener(this));

        // Not cancelable, so only the exit and complete buttons close the form.
        dialog.setCancelable(false);

        // Stretches the window to fill the screen. If this throws, the error is printed and the
        // dialog still shows at its default size.
        try {
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.show();
    }

    private void dismissDialog() {
        try {
            if (dialog == null) {
                return;
            } else {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                    dialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void showSpinnerDialog(int type) {
        Logger.debug(TAG, "showSpinnerDialog : type=" + type);
        // Each click builds a new OptionDialog, so no popup is shared between fields.
        OptionDialog dialog = new OptionDialog(context, new TargetSelectionListener(this));
        dialog.show(type);
    }

    /**
     * Checks telecom, sex and age in that order and stops at the first missing one, so at most one
     * toast appears. For example, with telecom set and sex still -1, it shows the sex prompt and
     * returns false without looking at age.
     */
    private boolean validateInput(boolean isToast) {
        if (TextUtils.isEmpty(telecom)) {
            if (isToast) {
                showToast(context.getResources()
                        .getIdentifier("eltetec_offerwall_please_select_telecom", "string", context.getPackageName()), Toast.LENGTH_SHORT);
            }
            return false;
        }
        if (sex < 0) {
            if (isToast) {
                showToast(context.getResources()
                        .getIdentifier("eltetec_offerwall_please_select_sex", "string", context.getPackageName()), Toast.LENGTH_SHORT);
            }
            return false;
        }
        if (TextUtils.isEmpty(age)) {
            if (isToast) {
                showToast(context.getResources()
                        .getIdentifier("eltetec_offerwall_please_select_age", "string", context.getPackageName()), Toast.LENGTH_SHORT);
            }
            return false;
        }
        return true;
    }

    /**
     * strId is a string resource id, not text. Any failure while showing the toast is printed and
     * swallowed.
     */
    private void showToast(final int strId, final int duration) {
        try {
            Toast.makeText(context, strId, duration)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
