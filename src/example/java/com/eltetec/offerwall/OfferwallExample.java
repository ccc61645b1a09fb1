/*
 * Drives the offerwall SDK end to end against a local server started in the same run. It prepares
 * a device, opens the offerwall screen, skips the daily popup, joins the second offer and claims
 * its reward. It then makes four point calls, opens the ticket screen, shows and refreshes the
 * mini offerwall, and opens the contact screen. The SDK answers asynchronously, so every step that
 * waits on it goes through await, which idles the main looper until a condition holds. The helpers
 * share the app field to resolve view ids. The static Listener.answers counter orders the point
 * calls so that each one starts only after the previous call has answered.
 */
package com.eltetec.offerwall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetec.offerwall.server.OfferwallServer;
import com.eltetec.offerwall.ui.EltetecOfferwallActivity;
import com.eltetec.offerwall.utils.loader.ApiRequest;
import com.eltetec.offerwall.utils.loader.EltetecOfferwallPointListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Does the host app's part for the offerwall SDK (and the user's taps) on the offerwall server
 * stand-in: run with mvn -q test -Dtest=OfferwallExample
 */
@RunWith(RobolectricTestRunner.class)
public class OfferwallExample {
    /**
     * Set at the start of run; id() reads its resources and package name, so the helpers work only
     * after that assignment.
     */
    private Activity app;

    @Test
    public void run() throws Exception {
        OfferwallServer server = OfferwallServer.start(0);
        // Prints the SDK's base-URL system property so the output shows which server the requests
        // went to.
        System.out.println("SDK pointed at the stand-in: -D" + ApiRequest.BASE_URL_PROPERTY + "="
                + System.getProperty(ApiRequest.BASE_URL_PROPERTY));
        app = Robolectric.setupActivity(Activity.class);
        // a device with an Android id, whose phone permission is held
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        // The device gets an Android id and the phone-state permission before the SDK is
        // initialised.
        shadowOf(app.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE");

        EltetecOfferwall offerwall = EltetecOfferwall.getInstance();
        offerwall.init(app, "app1", "example-user");
        offerwall.setShowPermissionPopup(false);
        offerwall.startEltetecOfferwallActivity(app);
        // Under Robolectric, startEltetecOfferwallActivity only records the intent. Building the
        // activity from that intent and calling setup takes the screen through create, start and
        // resume.
        ActivityController<EltetecOfferwallActivity> screen = Robolectric.buildActivity(
                EltetecOfferwallActivity.class, shadowOf(app).getNextStartedActivity()).setup();

        // the once-a-day target popup: "later"
        await(() -> view(ShadowDialog.getLatestDialog(), "text_eltetec_offerwall_target_exit") != null);
        // The await above returns once the dialog is showing and holds the "later" view; clicking
        // it dismisses the daily target popup.
        view(ShadowDialog.getLatestDialog(), "text_eltetec_offerwall_target_exit").performClick();
        ListView list = (ListView) screen.get().findViewById(id("listview_eltetec_offerwall"));
        // Requires more than one row because row() reads the second data row.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        System.out.println("offerwall shows: " + titles(list));

        // the user takes part in the second offer: tap, confirm, back from its page, check
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Taps the second offer's row layout. This opens a confirmation dialog or goes straight to
        // the offer page.
        row(list).findViewById(id("layout_eltetec_offerwall_list_item")).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The confirmation is clicked only when the latest dialog is an AlertDialog; otherwise the
        // flow goes on to wait for the offer page.
        if (confirm instanceof AlertDialog) {
            System.out.println("confirm: " + shadowOf((AlertDialog) confirm).getMessage());
            ((AlertDialog) confirm).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Peeking leaves the intent in place, so the getNextStartedActivity call on the next line
        // can still read and consume it.
        await(() -> shadowOf(screen.get()).peekNextStartedActivity() != null);
        System.out.println("offer page opened: " + shadowOf(screen.get()).getNextStartedActivity().getDataString());
        // Pausing then resuming stands for the user coming back from the offer page; after that
        // the row's reward text is polled until it reads "Check".
        screen.pause().resume();
        await(() -> "Check".equals(reward(list).getText().toString()));
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        // Tapping "Check" asks for the reward; its result arrives as a toast.
        reward(list).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null);
        System.out.println("reward message: " + ShadowToast.getTextOfLatestToast());

        // the host app reads and spends the user's points, one call after the other
        offerwall.getPoint(app, new Listener("getPoint"));
        // Every Listener callback raises the shared counter once. Waiting for counts 1, 2, 3 and 4
        // therefore runs the calls strictly one after another, whether each answer is a result or
        // an error.
        await(() -> Listener.answers == 1);
        offerwall.usePoint(app, 200, new Listener("usePoint(200)"));
        await(() -> Listener.answers == 2);
        offerwall.usePoint(app, 100000, new Listener("usePoint(100000)"));
        await(() -> Listener.answers == 3);
        offerwall.getPoint(app, new Listener("getPoint"));
        await(() -> Listener.answers == 4);

        // the host app opens the ticket offerwall; its terms screen comes first
        offerwall.startEltetecOfferwallActivityTicket(app);
        // The ticket screen's terms activity is read from the host activity's started intents and
        // printed by its short class name.
        await(() -> shadowOf(app).peekNextStartedActivity() != null);
        System.out.println("ticket offerwall opens: " + shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());

        // the host app puts the mini offerwall in its own layout, and refreshes it later
        int[] miniAnswers = {0};
        // A one-element array serves as the counter because the anonymous class can only capture
        // effectively final locals. Both success and error count as an answer, so the first load
        // brings it to 1 and the refresh brings it to 2.
        View mini = offerwall.getEltetecOfferwallMiniView(app, new EltetecMiniOfferwallListener() {
            public void onSuccess() { miniAnswers[0]++; }
            public void onError(int code, String message) { miniAnswers[0]++; System.out.println("mini offerwall error " + code + ": " + message); }
        });
        // Attaching the mini view to the window lets it lay out and fill its list.
        app.setContentView(mini);
        await(() -> miniAnswers[0] == 1);
        ListView miniList = (ListView) mini.findViewById(id("listview_eltetec_offerwall_mini"));
        System.out.println("mini offerwall shows: " + titles(miniList));
        offerwall.refreshOfferwallMini();
        await(() -> miniAnswers[0] == 2);
        System.out.println("mini offerwall after refreshOfferwallMini: " + titles(miniList));

        // the host app opens the contact screen of its offerwall view
        offerwall.getEltetecOfferwallView(app, () -> { });
        // Called after getEltetecOfferwallView, with the started activity's class printed next to
        // the boolean result.
        boolean contact = offerwall.startContactActivity();
        System.out.println("startContactActivity -> " + contact + ", opens " + shadowOf(app).getNextStartedActivity().getComponent().getShortClassName());
        // Stopped last, after every request that needs the server has been answered.
        server.stop();
    }

    /** Prints what the offerwall tells the host about points. */
    static class Listener implements EltetecOfferwallPointListener {
        /**
         * Static and shared by every Listener. It is never reset, so the await targets in run
         * count answers from the first call on.
         */
        static int answers;
        final String call;

        Listener(String call) {
            this.call = call;
        }

        /**
         * Both prints and counts, so each of the four callbacks counts as exactly one answer.
         */
        private void print(String text) {
            System.out.println(call + " -> " + text);
            answers++;
        }

        public void onReceivePoint(int point) { print("onReceivePoint " + point); }
        public void onErrorReceivePoint(String message) { print("onErrorReceivePoint " + message); }
        public void onResultPoint(int point) { print("onResultPoint " + point); }
        public void onErrorResultPoint(String message) { print("onErrorResultPoint " + message); }
    }

    /**
     * getIdentifier returns 0 for an unknown name, and findViewById(0) then yields null instead of
     * throwing.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * Returns null when no dialog exists or it is no longer showing, so await predicates stay
     * false instead of throwing.
     */
    private View view(Dialog dialog, String name) {
        return dialog == null || !dialog.isShowing() ? null : dialog.findViewById(id(name));
    }

    /**
     * Skips the header views and takes the next row, the second data row. For example, with one
     * header it builds position 2. A fresh view is built each time from a null convertView.
     */
    private View row(ListView list) {
        return list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list);
    }

    private TextView reward(ListView list) {
        return (TextView) row(list).findViewById(id("text_eltetec_offerwall_reward"));
    }

    /**
     * Visits only data rows, from the header count to the count minus footers. For example, 5
     * items with 1 header and 1 footer gives positions 1 to 3, joined as "title (reward)" with ",
     * " between them.
     */
    private String titles(ListView list) {
        StringBuilder titles = new StringBuilder();
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            TextView title = (TextView) adapter.getView(i, null, list).findViewById(id("text_eltetec_offerwall_title"));
            TextView reward = (TextView) adapter.getView(i, null, list).findViewById(id("text_eltetec_offerwall_reward"));
            titles.append(titles.length() == 0 ? "" : ", ").append(title.getText()).append(" (").append(reward.getText()).append(")");
        }
        return titles.toString();
    }

    /**
     * Gives the condition at most 1000 rounds of looper idling plus a 10 ms sleep, about ten
     * seconds. The sleep lets background requests progress. On timeout it returns silently, so a
     * later step sees the unfinished state.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
