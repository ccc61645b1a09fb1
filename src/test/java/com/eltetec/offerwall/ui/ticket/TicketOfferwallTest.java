/*
 * Tests the ticket offerwall screens in Robolectric against one local OfferwallServer shared by
 * the class. setUp makes a fresh user through ScreenTestHost.init, grants phone state, marks the
 * offerwall terms as agreed and sends target answers through serve. Tests earn tickets by calling
 * attp and then comp over HTTP, and they open screens from the host's ticket entry point. They
 * move between activities by taking each started intent with next and building the activity from
 * it. Every exchange detail a test builds is kept in details, so the After method can cancel any
 * countdown timer it started.
 */
package com.eltetec.offerwall.ui.ticket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetec.offerwall.EltetecOfferwall;
import com.eltetec.offerwall.ScreenTestHost;
import com.eltetec.offerwall.model.ticket.ProductInfo;
import com.eltetec.offerwall.server.OfferwallServer;
import com.eltetec.offerwall.ui.contact.EltetecContactActivity;
import com.eltetec.offerwall.utils.preference.Preferences;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.function.Supplier;

@RunWith(RobolectricTestRunner.class)
public class TicketOfferwallTest {
    static OfferwallServer server;

    Application app;
    EltetecOfferwall offerwall;
    String user;
    /**
     * Filled by the test body and by the detail helper; read only by stopCountdowns.
     */
    List<EltetecOfferwallTicketExchangeDetailActivity> details = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        server = OfferwallServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** A user who agreed to the offerwall's own terms and permission and has had the target popup. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // init returns the user key that serve puts in every request, so the server-side state
        // belongs to this test's user.
        user = ScreenTestHost.init();
        offerwall = EltetecOfferwall.getInstance();
        shadowOf(app).grantPermissions("android.permission.READ_PHONE_STATE");
        Preferences.getInstance().putBoolean(app, "offerwall_terms_agree_key", true);
        // Sends this user's target answers to the server, as answering the target popup would.
        serve("target", "target_tel=SKT&target_sex=M&target_age=20");
    }

    /** The SMS countdowns run on timers of their own. */
    @After
    public void stopCountdowns() {
        for (EltetecOfferwallTicketExchangeDetailActivity detail : details) {
            // timer stays null on a detail that never began a countdown.
            if (detail.timer != null) {
                detail.timer.cancel();
            }
        }
    }

    /** Calls the stand-in server for this user, as an offer's own app would. */
    String serve(String path, String query) throws Exception {
        // The extra query is always appended after an '&'. For example, serve("offer_total_point",
        // "") requests offer_total_point.pin?pubkey=app1&usrkey=<user>& with nothing after the
        // last '&'.
        URL url = new URL(server.getBaseUrl() + path + ".pin?pubkey=app1&usrkey=" + user + "&" + query);
        // try-with-resources closes the stream even if reading throws; the whole body is decoded
        // as UTF-8.
        try (InputStream in = url.openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** 500 tickets: one offer started and completed. */
    void earnTickets() throws Exception {
        // attp comes before comp, so the offer is started and then completed; the tests then
        // expect a total of 500 tickets.
        serve("attp", "appkey=A300");
        serve("comp", "appkey=A300");
    }

    /**
     * Polls for up to 10 seconds, idling the main looper and sleeping 10 ms between tries. Both
     * null and Boolean.FALSE count as not ready, so the same helper waits on a condition or
     * fetches a value. For example, a supplier returning server.getSentCode(...) yields the code
     * string as soon as it exists.
     */
    static <T> T await(Supplier<T> value) {
        long end = System.currentTimeMillis() + 10000;
        T result;
        while ((result = value.get()) == null || Boolean.FALSE.equals(result)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        return result;
    }

    /** The host app's ticket launch from one of its screens. */
    Intent launch(Class<?> expected) {
        // Each launch uses a fresh host, so its started-activity queue holds only this launch's
        // intent.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        offerwall.startEltetecOfferwallActivityTicket(host);
        // The launch can start its screen after a delay (the first test sees a progress dialog
        // first), so next waits rather than reading once.
        return next(host, expected);
    }

    static Intent next(Activity activity, Class<?> expected) {
        Intent intent = await(() -> shadowOf(activity).getNextStartedActivity());
        // Compares the component's class name, so an intent for any other screen fails here.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends View> T find(Activity activity, String id) {
        // The view is looked up by its resource name at runtime, so tests need no R class ids.
        return activity.findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    /** A click after the click listeners' double-tap interval. */
    static void click(Activity activity, String id) {
        // Advancing the looper clock, instead of sleeping, moves Robolectric's time past the
        // interval before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        find(activity, id).performClick();
    }

    String text(String name) {
        return app.getString(app.getResources().getIdentifier(name, "string", app.getPackageName()));
    }

    String toast() {
        // Idling first lets a toast that was posted to the main looper appear before its text is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void ticketLaunchShowsTermsThenTicketMainWithCount() throws Exception {
        earnTickets();
        // With the progress option on, the dialog must be showing during the launch and gone once
        // the term screen's intent has been started.
        offerwall.setTicketOfferwallOpenProgressVisible(true);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        offerwall.startEltetecOfferwallActivityTicket(host);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        Intent termIntent = next(host, EltetecOfferwallTicketTermActivity.class);
        assertFalse(progress.isShowing());

        EltetecOfferwallTicketTermActivity term = Robolectric.buildActivity(EltetecOfferwallTicketTermActivity.class, termIntent).setup().get();
        // The personal-terms link opens the ticket webview; the test checks the title it shows and
        // the URL it loads.
        click(term, "text_term_personal_view");
        EltetecOfferwallTicketWebview page = Robolectric.buildActivity(EltetecOfferwallTicketWebview.class,
                next(term, EltetecOfferwallTicketWebview.class)).setup().get();
        assertEquals(text("eltetec_ticker_term_personal_non_header"), ((TextView) find(page, "text_ticket_title")).getText().toString());
        assertEquals("https://offers.example/etc/app1/privacy.html", shadowOf((WebView) find(page, "webview_ticket")).getLastLoadedUrl());

        // With both boxes ticked, confirm opens the ticket main screen, and the term screen
        // finishes itself.
        click(term, "layout_term_offerwall");
        click(term, "layout_term_personal");
        click(term, "text_term_confirm");
        Intent mainIntent = next(term, EltetecOfferwallTicketActivity.class);
        assertTrue(term.isFinishing());

        EltetecOfferwallTicketActivity main = Robolectric.buildActivity(EltetecOfferwallTicketActivity.class, mainIntent).setup().get();
        ListView list = find(main, "listview_eltetec_offerwall");
        // Waits for at least one row besides the footer. Then it waits for a dialog holding
        // text_ticket_total, since the latest dialog can be null at first, and finally for that
        // total to read 500 tickets.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount());
        TextView total = await(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            return dialog == null ? null : (TextView) dialog.findViewById(app.getResources().getIdentifier("text_ticket_total", "id", app.getPackageName()));
        });
        await(() -> total.getText().toString().equals("500 tickets"));

        // Agreed terms are kept until the host resets them.
        launch(EltetecOfferwallTicketActivity.class);
        // After the reset, the next launch goes back to the term screen.
        offerwall.resetOfferwallTicketTerms(app);
        launch(EltetecOfferwallTicketTermActivity.class);
    }

    @Test
    public void termsNeedBothAgreements() {
        EltetecOfferwallTicketTermActivity term = Robolectric.buildActivity(EltetecOfferwallTicketTermActivity.class,
                launch(EltetecOfferwallTicketTermActivity.class)).setup().get();
        // Only the offerwall box is ticked, so confirm shows the please-agree toast.
        click(term, "layout_term_offerwall");
        click(term, "text_term_confirm");
        assertEquals(text("eltetec_please_agree_term"), toast());
        // The clicks tick personal and then untick offerwall again, so the boxes toggle and
        // confirm still starts nothing.
        click(term, "layout_term_personal");
        click(term, "layout_term_offerwall");
        click(term, "text_term_confirm");
        assertNull(shadowOf(term).getNextStartedActivity());
        click(term, "text_term_close");
        // Closing finishes the screen without saving the ticket terms agreement.
        assertTrue(term.isFinishing());
        assertFalse(Preferences.getInstance().getBoolean(app, "ticket_offerwall_terms_agree_key", false));
    }

    @Test
    public void exchangeFromTicketMainEndsOnSentScreenAndInHistory() throws Exception {
        earnTickets();
        // The agreement is set directly, so the launch goes straight to the main screen.
        Preferences.getInstance().putBoolean(app, "ticket_offerwall_terms_agree_key", true);
        EltetecOfferwallTicketActivity main = Robolectric.buildActivity(EltetecOfferwallTicketActivity.class,
                launch(EltetecOfferwallTicketActivity.class)).setup().get();
        click(main, "text_ticket_help");
        // The help screen is only opened and built here, to check that it starts.
        Robolectric.buildActivity(EltetecOfferwallTicketHelpActivity.class, next(main, EltetecOfferwallTicketHelpActivity.class)).setup();

        click(main, "text_ticket_exchange");
        EltetecOfferwallTicketExchangeActivity exchange = Robolectric.buildActivity(EltetecOfferwallTicketExchangeActivity.class,
                next(main, EltetecOfferwallTicketExchangeActivity.class)).setup().get();
        assertEquals("500 tickets", ((TextView) find(exchange, "text_exchange_ticket_count")).getText().toString());
        ListView products = find(exchange, "listview_exchange");
        assertEquals(2, products.getAdapter().getCount());
        // A detached row for product 0, used later for the click; the shown row is the list's
        // first child once it has been laid out.
        View row = products.getAdapter().getView(0, null, products);
        // a shown row, reused for a product with no image, shows none
        View shown = await(() -> products.getChildAt(0));
        ImageView image = shown.findViewById(app.getResources().getIdentifier("image_product", "id", app.getPackageName()));
        // Idles in 100 ms steps so that an image load delivered on the main looper can set the
        // drawable.
        await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return image.getDrawable() != null;
        });
        ((ProductInfo) exchange.products.get(1)).setImageUrl("");
        products.getAdapter().getView(1, shown, products);
        assertNull(((BitmapDrawable) image.getDrawable()).getBitmap());
        // Clicking the detached row bypasses click(), so the double-tap gap is advanced here by
        // hand.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row.findViewById(app.getResources().getIdentifier("layout_exchange_container", "id", app.getPackageName())).performClick();

        EltetecOfferwallTicketExchangeDetailActivity detail = Robolectric.buildActivity(EltetecOfferwallTicketExchangeDetailActivity.class,
                next(exchange, EltetecOfferwallTicketExchangeDetailActivity.class)).setup().get();
        details.add(detail);
        TextView name = find(detail, "text_product_name");
        await(() -> name.getText().toString().equals("Coffee"));
        ((EditText) find(detail, "edit_phone")).setText("010-1234-5678");
        // The phone is typed with dashes, and the code is then looked up under the digits only,
        // 01012345678.
        click(detail, "text_request_auth_code");
        String code = await(() -> server.getSentCode("01012345678"));
        // authState 1 is the state the screen reaches once a code has been requested.
        await(() -> detail.authState == 1);
        ((EditText) find(detail, "edit_auth_code")).setText(code);
        // agree returns the order terms page's intent, whose url extra is checked.
        assertEquals("https://offers.example/etc/app1/orderprivacy.html", agree(detail).getStringExtra("url"));
        // Confirm opens the sent screen, and the detail finishes with RESULT_OK.
        click(detail, "text_confirm");
        Robolectric.buildActivity(EltetecOfferwallTicketSentActivity.class, next(detail, EltetecOfferwallTicketSentActivity.class)).setup();
        assertTrue(detail.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(detail).getResultCode());

        // The exchange history: the list's footer question link, then the contact screen's history link.
        ListView offers = find(main, "listview_eltetec_offerwall");
        // More than one item means at least one offer besides the footer, which is the last item.
        await(() -> offers.getAdapter() != null && offers.getAdapter().getCount() > 1);
        View footer = offers.getAdapter().getView(offers.getAdapter().getCount() - 1, null, offers);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        footer.findViewById(app.getResources().getIdentifier("layout_eltetec_footer_question", "id", app.getPackageName())).performClick();
        EltetecContactActivity contact = Robolectric.buildActivity(EltetecContactActivity.class, next(main, EltetecContactActivity.class)).setup().get();
        click(contact, "text_eltetec_question_history");
        EltetecOfferwallTicketHistoryActivity history = Robolectric.buildActivity(EltetecOfferwallTicketHistoryActivity.class,
                next(contact, EltetecOfferwallTicketHistoryActivity.class)).setup().get();
        ListView rows = find(history, "listview_ticket");
        await(() -> rows.getAdapter() != null);
        View entry = rows.getAdapter().getView(0, null, rows);
        assertEquals("Coffee", ((TextView) entry.findViewById(app.getResources().getIdentifier("text_ticket_history_title", "id", app.getPackageName()))).getText().toString());
        // The server's total for this user is read back over HTTP after the exchange and matched
        // as raw JSON text.
        assertTrue(serve("offer_total_point", "").contains("\"total_point\":100"));
    }

    /** Opens the order terms page and agrees there. */
    static Intent agree(EltetecOfferwallTicketExchangeDetailActivity detail) {
        // Opens the order terms page, then hands the detail an RESULT_OK result for that page as
        // if the user had agreed there.
        click(detail, "layout_agree");
        Intent page = next(detail, EltetecOfferwallTicketWebview.class);
        shadowOf(detail).receiveResult(page, Activity.RESULT_OK, null);
        return page;
    }

    /**
     * Builds a detail directly from a ProductInfo that holds only the id, together with the
     * offerwall's user info. It returns once the product name is filled in.
     */
    EltetecOfferwallTicketExchangeDetailActivity detail(String productId) {
        ProductInfo product = new ProductInfo();
        product.setProductId(productId);
        Intent intent = new Intent(app, EltetecOfferwallTicketExchangeDetailActivity.class)
                .putExtra("userInfo", offerwall.getUserInfo()).putExtra("product", product);
        EltetecOfferwallTicketExchangeDetailActivity detail = Robolectric.buildActivity(EltetecOfferwallTicketExchangeDetailActivity.class, intent).setup().get();
        details.add(detail);
        TextView name = find(detail, "text_product_name");
        await(() -> name.getText().length() > 0);
        return detail;
    }

    @Test
    public void phoneAndCodeChecksBeforeExchange() throws Exception {
        earnTickets();
        EltetecOfferwallTicketExchangeDetailActivity detail = detail("P100");
        // Confirm before any code request shows the not-complete toast.
        click(detail, "text_confirm");
        assertEquals(text("eltetec_detail_auth_not_complete"), toast());
        ((EditText) find(detail, "edit_phone")).setText("010-123-456");
        // 010-123-456 is refused before anything is sent: the insert-phone toast shows and the
        // server holds no code for its digits.
        click(detail, "text_request_auth_code");
        assertEquals(text("eltetec_detail_insert_phone"), toast());
        assertNull(server.getSentCode("010123456"));

        ((EditText) find(detail, "edit_phone")).setText("01012345678");
        click(detail, "text_request_auth_code");
        await(() -> detail.authState == 1);
        // After a code is requested, the phone field is locked.
        assertFalse(find(detail, "edit_phone").isEnabled());
        ((EditText) find(detail, "edit_auth_code")).setText(server.getSentCode("01012345678"));
        // A correct code without the terms agreed shows the please-agree toast.
        click(detail, "text_confirm");
        assertEquals(text("eltetec_please_agree_term"), toast());
        agree(detail);
        ((EditText) find(detail, "edit_auth_code")).setText("12a");
        // With the terms agreed, the non-numeric code 12a shows the req-auth toast and starts
        // nothing.
        click(detail, "text_confirm");
        assertEquals(text("eltetec_detail_req_auth"), toast());
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void countdownShowsTimeThenExpires() {
        EltetecOfferwallTicketExchangeDetailActivity detail = detail("P100");
        // Sets the state and a timer by hand instead of through a server request.
        detail.authState = 1;
        detail.applyAuthState();
        detail.timer = new Timer();
        detail.remainingSeconds = 180;
        // run is called directly on the test thread. From 180 seconds, one run shows 02:59: 180 -
        // 1 = 179 seconds, which is 2 minutes and 59 seconds.
        new AuthCodeCountTask(detail).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("02:59", ((TextView) find(detail, "text_confirm_auth_code")).getText().toString());

        detail.remainingSeconds = 0;
        // At 0, the run sets authState to 4 before any idle. The retry label and the field states
        // appear only after the looper runs.
        new AuthCodeCountTask(detail).run();
        assertEquals(4, detail.authState);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(text("eltetec_ticket_auth_retry"), ((TextView) find(detail, "text_request_auth_code")).getText().toString());
        assertTrue(find(detail, "edit_phone").isEnabled());
        assertFalse(find(detail, "edit_auth_code").isEnabled());
        click(detail, "text_confirm");
        assertEquals(text("eltetec_detail_auth_not_complete"), toast());
    }

    @Test
    public void serverRefusesExchangeForTooFewTicketsOrWrongCode() throws Exception {
        earnTickets();
        EltetecOfferwallTicketExchangeDetailActivity cake = detail("P200");
        ((EditText) find(cake, "edit_phone")).setText("01099998888");
        click(cake, "text_request_auth_code");
        // P200 is refused at the code request while the user holds 500 tickets; the toast carries
        // the server's text and authState stays 0.
        assertEquals("Not enough tickets: 500", await(() -> ShadowToast.getTextOfLatestToast()));
        assertEquals(0, cake.authState);

        EltetecOfferwallTicketExchangeDetailActivity coffee = detail("P100");
        ((EditText) find(coffee, "edit_phone")).setText("01099998888");
        click(coffee, "text_request_auth_code");
        await(() -> coffee.authState == 1);
        agree(coffee);
        ((EditText) find(coffee, "edit_auth_code")).setText("000000".equals(server.getSentCode("01099998888")) ? "111111" : "000000");
        click(coffee, "text_confirm");
        // The server's Wrong code reply shows as a toast, and no screen is started.
        await(() -> "Wrong code".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(coffee).getNextStartedActivity());
    }
}
