package com.eltetec.offerwall.utils.error;

import android.content.Context;
import android.text.TextUtils;

/**
 * Turns a loader's result code and server message into the text shown to the user. 1001
 * (transport failure) and 1007 (unreadable reply) have their own strings; any other code shows
 * the server's message, or the server-check string when there is none.
 */
public class ErrorMessageResolver {

    private Context context;

    public ErrorMessageResolver(Context context) {
        this.context = context;
    }

    public String getMessage(int code, String message) {
        if (code == 1001) {
            return getString("eltetec_error_network");
        } else if (code == 1007) {
            return getString("eltetec_error_json");
        } else if (!TextUtils.isEmpty(message)) {
            return message;
        }
        return getString("eltetec_offerwall_mini_server_check");
    }

    private String getString(String name) {
        return context.getString(context.getResources().getIdentifier(name, "string", context.getPackageName()));
    }
}
