/*
 * Every read and write opens the same private file through the Context passed in, so the singleton
 * holds no state of its own and any Context of the app reaches the same values. Writes use apply,
 * which updates the in-memory copy at once and saves to disk in the background, so a read right
 * after a put already sees the new value.
 */
package com.eltetec.offerwall.utils.preference;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's stored flags and values (terms agreement, popup date, mini offerwall cache), kept in
 * one SharedPreferences file of the host app.
 */
public class Preferences {

    private static final String NAME = "eltetec_offerwall";

    private static Preferences instance;

    /**
     * Created on first use; synchronized so two threads calling it first both get the same
     * instance.
     */
    public static synchronized Preferences getInstance() {
        if (instance == null) {
            instance = new Preferences();
        }
        return instance;
    }

    /**
     * MODE_PRIVATE keeps the file readable only by the host app.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(Context context, String key, boolean defValue) {
        return getPreferences(context).getBoolean(key, defValue);
    }

    public long getLong(Context context, String key, long defValue) {
        return getPreferences(context).getLong(key, defValue);
    }

    public String getString(Context context, String key, String defValue) {
        return getPreferences(context).getString(key, defValue);
    }

    public void putBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public void putLong(Context context, String key, long value) {
        getPreferences(context).edit().putLong(key, value).apply();
    }

    /**
     * Stores a Long or a String by its type; null removes the key.
     */
    public void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = getPreferences(context).edit();
        // Removing the key rather than storing null makes the getters fall back to the default
        // passed in.
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}
