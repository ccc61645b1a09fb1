/*
 * Shows a translucent dialog whose total text counts up from 0 to a target point count and then
 * closes. show builds the dialog and starts a java.util.Timer that runs PointCountTask every 50
 * ms. The task sends messages to a Handler whose callback, handleMessage, updates the text. The
 * task reads and writes the package-private fields targetCount, accumulatedCount, remainingTicks,
 * handler and timer, so those fields are state shared by the two classes. dismiss is reached from
 * a click on the dialog background or from the task's last tick.
 */
package com.eltetec.offerwall.ui.ticket;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltetec.offerwall.EltetecOfferwall;

import java.text.DecimalFormat;
import java.util.Timer;

/* 클래스 역할 : 포인트 합계를 카운트 애니메이션으로 보여주는 다이얼로그 */
public class PointDialog implements Handler.Callback {

    private static final String TAG = "PointDialog";

    private TextView totalText;

    private Context context;
    private Dialog dialog;

    int targetCount;
    int accumulatedCount;   // 누적 포인트 합계
    int remainingTicks;     // 애니메이션 남은 카운트

    Handler handler;
    Timer timer;

    public PointDialog(Context context, int pointCount) {

        this.context = context;
        this.targetCount = pointCount;
    }

    public void show() {
        // Calling show again while the dialog is visible does nothing, so the count is not
        // restarted.
        if (dialog != null && dialog.isShowing()) {
            return;
        }

        // The fullscreen theme is used only when the SDK instance, user info and view info are all
        // present and ask for fullscreen; any null falls back to the plain translucent theme.
        if (EltetecOfferwall.getInstance() != null
                && EltetecOfferwall.getInstance().getUserInfo() != null
                && EltetecOfferwall.getInstance().getUserInfo().getViewInfo() != null
                && EltetecOfferwall.getInstance().getUserInfo().getViewInfo().isFullscreen()) {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        } else {
            dialog = new Dialog(context, android.R.style.Theme_Translucent_NoTitleBar);
        }

        dialog.setTitle("");
        dialog.setContentView(context.getResources().getIdentifier("layout_eltetec_ticket_point_dialog", "layout", context.getPackageName()));
        dialog.setCancelable(true);
        dialog.show();

        // totalText must be assigned before startCounting, because handleMessage writes into it.
        totalText = (TextView) dialog.findViewById(context.getResources().getIdentifier("text_ticket_total", "id", context.getPackageName()));
        updateCountText(0);
        LinearLayout dialogLayout = (LinearLayout) dialog.findViewById(context.getResources().getIdentifier("layout_ticket_total_bg", "id", context.getPackageName()));
        dialogLayout.setOnClickListener(new PointDialogDismissListener(this));  // 다이얼로그 클릭 시 닫힘

        startCounting(); // 카운팅 기능 시작
    }

    // 카운트 업 애니메이션
    private void startCounting() {
        if (timer != null) {
            timer.cancel();
        }

        // The Handler binds to the looper of the thread calling show, so handleMessage runs there
        // and not on the timer thread.
        handler = new Handler(this);
        remainingTicks = 35;
        accumulatedCount = 0;
        // Step example: a target of 1000 adds 50 per tick, while a target of 15 gives 0 from the
        // division, which max raises to 1.
        int countTick = Math.max(1, targetCount / 20); // 50ms마다 targetCount/20 만큼 더해지도록 설정

        timer = new Timer();
        timer.scheduleAtFixedRate(new PointCountTask(this, countTick), 0, 50);
    }

    // 금액 텍스트를 쉼표 기호 적용해서 변경
    private void updateCountText(int count) {
        String countFormat = context.getString(context.getResources().getIdentifier("eltetec_ticket_main_count", "string", context.getPackageName()));
        countFormat = String.format(countFormat, formatCount(count));
        totalText.setText(countFormat);
    }

    private String formatCount(int count) {
        // The pattern groups thousands and prints 0 for zero, so 12345 becomes '12,345' with the
        // default locale's grouping sign.
        DecimalFormat decimalFormat = new DecimalFormat("#,##0");
        return decimalFormat.format(count);
    }

    final void dismiss() {
        if (handler != null) {
            // Pending count messages are removed first so that none updates the text after close,
            // and dialog is set to null so the next show builds a new one.
            handler.removeMessages(0);
        }
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
        if (timer != null) {
            timer.cancel();
        }
    }

    // 애니메이션 핸들러
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 0:
                // An arg1 below 0, as when targetCount is negative, is not shown, and the method
                // returns false.
                if (message.arg1 >= 0) {
                    updateCountText(message.arg1);
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }
}
