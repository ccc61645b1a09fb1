/*
 * Writes a remaining-time string into the confirm-auth-code button on the UI thread. Minutes
 * always get a leading 0 and seconds under 10 get one, so 2 min 5 s shows '02:05' and 3 min 45 s
 * shows '03:45'.
 */
package com.eltetec.offerwall.ui.ticket;

class TimerTextUpdater implements Runnable {
    final AuthCodeCountTask parent;
    final int seconds;
    final int minutes;

    TimerTextUpdater(AuthCodeCountTask parent, int sec, int min) {
        this.parent = parent;
        this.seconds = sec;
        this.minutes = min;
    }

    @Override
    public void run() {
        String remainingTimeText;
        if (seconds < 10) {
            remainingTimeText = "0" + String.valueOf(minutes) + ":0" + String.valueOf(seconds);
        } else {
            remainingTimeText = "0" + String.valueOf(minutes) + ":" + String.valueOf(seconds);
        }
        parent.activity.confirmAuthCodeButton.setText(remainingTimeText);
    }
}
