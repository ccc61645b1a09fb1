/*
 * Tests SettingsLoader against a fresh OfferwallServer for every test, recording every callback in
 * Recorder. load clears the recorded event, sends one request through a new loader and polls until
 * some callback has set the event, then returns its name. The tests cover the once-a-day target
 * popup through the saved popup date, offer filtering by installed packages, and the fields that
 * differ by offerwall type. They also map a bad request, a non-JSON reply and no reply to error
 * codes 1008, 1007 and 1001 through ErrorMessageResolver.
 */
package com.eltetec.offerwall.utils.loader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.model.ResultInfo;
import com.eltetec.offerwall.model.UserInfo;
import com.eltetec.offerwall.model.ViewInfo;
import com.eltetec.offerwall.server.OfferwallServer;
import com.eltetec.offerwall.utils.error.ErrorMessageResolver;
import com.eltetec.offerwall.utils.preference.Preferences;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/** The data layer's rules, through the loaders against the offerwall server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class OfferwallLoaderTest {

    private OfferwallServer server;
    private Context context;
    private UserInfo user;
    private final Recorder recorder = new Recorder();

    /** Keeps what SettingsLoader reports. */
    private static class Recorder implements SettingsLoaderCallback {
        String event;
        List<OfferwallInfo> list;
        ResultInfo resultInfo;
        boolean flag;
        ViewInfo viewInfo;
        int code;
        String message;

        public void onTargetSaved() { event = "start"; }
        public void onListLoaded(ArrayList list, ResultInfo resultInfo, boolean tic) {
            this.list = list; this.resultInfo = resultInfo; flag = tic; event = "list";
        }
        public void onOfferStarted(String url) { message = url; event = "url"; }
        public void onSettingsLoaded(boolean popup, ViewInfo viewInfo) {
            flag = popup; this.viewInfo = viewInfo; event = "status";
        }
        public void onOfferCompleted(OfferwallInfo offer, String message) { this.message = message; event = "comp"; }
        public void onError(int code, String message) { this.code = code; this.message = message; event = "error"; }
        public void onComplete() { event = "complete"; }
    }

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps one test's attp and install effects out of the next.
        server = OfferwallServer.start(0);
        context = RuntimeEnvironment.getApplication();
        user = new UserInfo("app1", "user1");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Up to 1000 tries 10 ms apart, idling the main looper each time; the final assertTrue fails
     * the test if the condition is still false.
     */
    private void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 1000 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue(done.getAsBoolean());
    }

    private String load(Consumer<SettingsLoader> request) throws InterruptedException {
        // Clearing event stops the previous request's callback from satisfying this wait.
        recorder.event = null;
        request.accept(new SettingsLoader(context, recorder));
        await(() -> recorder.event != null);
        return recorder.event;
    }

    private List<String> loadOffers() throws InterruptedException {
        load(loader -> loader.requestOffers(user));
        List<String> keys = new ArrayList<>();
        for (OfferwallInfo offer : recorder.list) {
            // The ids keep the order in which the server listed them.
            keys.add(offer.getOfferwallId());
        }
        return keys;
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    @Test
    public void targetPopupShowsAtMostOnceADay() throws Exception {
        assertEquals("status", load(loader -> loader.requestSettings(user)));
        assertTrue(recorder.flag);
        assertEquals("Free Points", recorder.viewInfo.getTitle());

        // With the popup date set to now, no popup is offered.
        Preferences.getInstance().putLong(context, "offerwall_popup_date", System.currentTimeMillis());
        load(loader -> loader.requestSettings(user));
        assertFalse(recorder.flag);

        // A date exactly 86400000 ms (24 hours) earlier makes the popup due again.
        Preferences.getInstance().putLong(context, "offerwall_popup_date", System.currentTimeMillis() - 86400000L);
        load(loader -> loader.requestSettings(user));
        assertTrue(recorder.flag);
    }

    @Test
    public void offersFollowInstalledPackages() throws Exception {
        assertEquals(List.of("A100", "A300", "A400"), loadOffers());

        // CPI offer's own package, the wanted bank app and the unwanted old news app installed
        install("com.example.puzzle");
        install("com.example.bank");
        install("com.example.oldnews");
        assertEquals(List.of("A200", "A400"), loadOffers());

        // a started offer (try_flag 1) is always listed
        load(loader -> loader.requestAttp(user, "A100"));
        // requestAttp reports the landing URL through onOfferStarted, which stores it in message.
        assertTrue(recorder.message.endsWith("/land/A100.html"));
        assertEquals(List.of("A100", "A200", "A400"), loadOffers());
    }

    @Test
    public void offersCarryTicketAndPremiumFields() throws Exception {
        // Type 3 is set on the user's view info before loading. Here flag is the tic value from
        // onListLoaded.
        user.getViewInfo().setOfferwallType(3);
        loadOffers();
        assertTrue(recorder.flag);
        assertEquals("0", recorder.resultInfo.getCode());
        OfferwallInfo puzzle = recorder.list.get(0);
        assertEquals("A calm puzzle game", puzzle.getContextText());
        assertTrue(puzzle.getListImageUrl().endsWith("img/puzzle_a.png"));
        assertTrue(puzzle.getViewImageUrl().endsWith("img/puzzle_va.png"));
        assertEquals("Install Puzzle Land", puzzle.getTerms());
        assertFalse(puzzle.isTicket());
        assertTrue(recorder.list.get(1).isTicket());

        // The same first offer under type 4 carries different text and images.
        user.getViewInfo().setOfferwallType(4);
        loadOffers();
        puzzle = recorder.list.get(0);
        assertEquals("Install and open the game", puzzle.getContextText());
        assertTrue(puzzle.getListImageUrl().endsWith("img/puzzle_b.png"));
        assertTrue(puzzle.getViewImageUrl().endsWith("img/puzzle_vb.png"));
    }

    @Test
    public void errorsBecomeCodes() throws Exception {
        ErrorMessageResolver resolver = new ErrorMessageResolver(context);

        // status other than S
        UserInfo noUser = new UserInfo("app1", "");
        // An empty usrkey fails with 1008, and the resolver returns the server's own message for
        // it.
        assertEquals("error", load(loader -> loader.requestOffers(noUser)));
        assertEquals(1008, recorder.code);
        assertEquals("pubkey and usrkey are required", resolver.getMessage(1008, recorder.message));

        // a reply that is not JSON
        HttpServer html = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        html.createContext("/", exchange -> {
            byte[] body = "<html></html>".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        html.start();
        // ApiRequest takes its base URL from this system property, which sends the settings
        // request to the HTML server.
        System.setProperty(ApiRequest.BASE_URL_PROPERTY, "http://localhost:" + html.getAddress().getPort() + "/");
        assertEquals("error", load(loader -> loader.requestSettings(user)));
        assertEquals(1007, recorder.code);
        // For 1007, a null message resolves to the app's JSON error string.
        assertEquals(context.getString(context.getResources().getIdentifier("eltetec_error_json", "string",
                context.getPackageName())), resolver.getMessage(1007, null));

        // nothing answers
        html.stop(0);
        // The property still points at the stopped server, so the request gets no answer: code
        // 1001 with a null message.
        assertEquals("error", load(loader -> loader.requestSettings(user)));
        assertEquals(1001, recorder.code);
        assertNull(recorder.message);
    }
}
