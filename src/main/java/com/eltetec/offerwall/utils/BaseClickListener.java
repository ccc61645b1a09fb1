package com.eltetec.offerwall.utils;

import android.os.SystemClock;
import android.view.View;

/**
 * Click listener that passes on one click and drops the ones that follow within
 * MIN_CLICK_INTERVAL, so a double tap does not send a request or open a screen twice.
 */
public abstract class BaseClickListener implements View.OnClickListener {

    public static final long MIN_CLICK_INTERVAL = 600;

    private long lastClickTime;

    @Override
    public final void onClick(View v) {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return;
        }
        lastClickTime = now;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}
