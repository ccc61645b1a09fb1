package com.eltetec.offerwall.utils.view.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * The spinning progress shown while a request runs. It is not cancelable unless show(true) asks
 * for it.
 */
public class LoadingDialog extends Dialog {

    private final Context context;

    public LoadingDialog(Context context) {
        super(context);
        this.context = context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(new ProgressBar(context));
        setCancelable(false);
    }

    public void show(boolean cancelable) {
        setCancelable(cancelable);
        show();
    }

    /**
     * Shows the progress only where it can have a window: a context that is an activity that is
     * not finishing. Any other context (for example the application's) shows nothing.
     */
    public void showLoading() {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            show();
        }
    }

    public void hideLoading() {
        if (isShowing()) {
            dismiss();
        }
    }
}
