package com.eltetec.offerwall.utils.view.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

/**
 * A message with one or two buttons that must be answered: it cannot be cancelled, and each button
 * reports to the PermissionDialogCallback. Used for the terms agreement, confirmations and error
 * notices. A title or negative button that is 0 or empty is left out.
 */
public class PermissionDialog {

    private final Context context;
    private final PermissionDialogCallback callback;

    public PermissionDialog(Context context, PermissionDialogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Texts given as string resource ids.
     */
    public void show(int title, int message, int positive, int negative) {
        show(title == 0 ? null : context.getString(title), context.getString(message),
                context.getString(positive), negative == 0 ? null : context.getString(negative));
    }

    /**
     * A notice with only the positive button.
     */
    public void show(String title, String message, String positive) {
        show(title, message, positive, null);
    }

    public void show(String title, String message, String positive, String negative) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setCancelable(false);
        builder.setPositiveButton(positive, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                if (callback != null) {
                    callback.onPositive();
                }
            }
        });
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    if (callback != null) {
                        callback.onNegative();
                    }
                }
            });
        }
        builder.create().show();
    }
}
