/*
 * Runs one tick of PointDialog's count-up. It decrements the dialog's remainingTicks and posts a
 * what-0 message to the dialog's handler, with the value to show in arg1. Starting from 35, the
 * first tick posts 0, later ticks post the running sum capped at targetCount, and the tick that
 * reaches -1 cancels the timer and dismisses the dialog.
 */
package com.eltetec.offerwall.ui.ticket;

import android.os.Message;

import java.util.TimerTask;

// 클래스 역할 : 포인트 합계를 숫자로 증가시키는 애니메이션 타이머 태스크
class PointCountTask extends TimerTask {
    final PointDialog owner;
    final int intervalCount;

    PointCountTask(PointDialog owner, int intervalCount) {
        this.owner = owner;
        this.intervalCount = intervalCount;
    }

    @Override
    public void run() {
        owner.remainingTicks--;

        // Only the first run lands here: 35 drops to 34 and 0 is posted. The 35 test never
        // matches, because the count starts at 35 and only decreases.
        if (34 == owner.remainingTicks || 35 == owner.remainingTicks) {
            Message message = new Message();
            message.what = 0;
            message.arg1 = 0;
            owner.handler.sendMessage(message);
        } else if (owner.remainingTicks == -1) {
            try {
                cancel();
                owner.timer.cancel();
                owner.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            owner.accumulatedCount += intervalCount;
            Message msg = new Message();
            msg.what = 0;
            // Cap example: targetCount 1000 gives intervalCount 50, so the sum reaches 1000 after
            // 20 adding ticks, and the remaining 14 adding ticks keep posting 1000.
            if (owner.accumulatedCount < owner.targetCount) {
                msg.arg1 = owner.accumulatedCount;
            } else {
                msg.arg1 = owner.targetCount;
            }
            owner.handler.sendMessage(msg);
        }
    }
}
