/*
 * Counts down the auth-code window on each timer run by decrementing the detail activity's shared
 * remainingSeconds. When the count reaches -1 it cancels itself and the activity's timer, marks
 * the state expired and posts AuthTimeoutRunnable to the UI thread. Otherwise it posts
 * TimerTextUpdater with the minutes and seconds left.
 */
package com.eltetec.offerwall.ui.ticket;

import com.eltetec.offerwall.utils.log.Logger;

import java.util.TimerTask;

class AuthCodeCountTask extends TimerTask {
    final EltetecOfferwallTicketExchangeDetailActivity activity;

    AuthCodeCountTask(EltetecOfferwallTicketExchangeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Logger.e(EltetecOfferwallTicketExchangeDetailActivity.TAG, "startAuthCodeCount : ");
        activity.remainingSeconds--;

        // The test is -1 rather than 0 so the run that reaches 0 still posts a 00:00 text, and
        // only the run after it expires the code.
        if (activity.remainingSeconds == -1) {
            try {
                cancel();
                activity.timer.cancel();
            } catch (Exception e) {
                e.printStackTrace();
            }

            activity.authState = EltetecOfferwallTicketExchangeDetailActivity.STATE_EXPIRED;
            activity.runOnUiThread(new AuthTimeoutRunnable(this));
        } else {
            // Example: 125 seconds left gives sec 5 and min 2, which TimerTextUpdater shows as
            // 02:05.
            int sec = activity.remainingSeconds % 60;
            int min = activity.remainingSeconds / 60;

            activity.runOnUiThread(new TimerTextUpdater(this, sec, min));
        }
    }
}
