/*
 * Tests the mini offerwall the way a host embeds it: getEltetecOfferwallMiniView builds the view
 * for a host activity and reports each load to a listener. Host counts successful loads and
 * records error codes, and tests wait on those counts, because loads run off the main thread
 * against an OfferwallServer shared by the class. The tests cover the three rows it shows,
 * starting then completing an offer, the order after an offer is started and the list being kept
 * until its saved load time is two hours old, and the error code for each failed precondition.
 * Each test begins with ScreenTestHost.init, so every test runs as a new user.
 */
package com.eltetec.offerwall.ui.list;

import static com.eltetec.offerwall.ScreenTestHost.PHONE;
import static com.eltetec.offerwall.ScreenTestHost.await;
import static com.eltetec.offerwall.ScreenTestHost.click;
import static com.eltetec.offerwall.ScreenTestHost.find;
import static com.eltetec.offerwall.ScreenTestHost.installApp;
import static com.eltetec.offerwall.ScreenTestHost.joinOnServer;
import static com.eltetec.offerwall.ScreenTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetec.offerwall.EltetecMiniOfferwallListener;
import com.eltetec.offerwall.EltetecOfferwall;
import com.eltetec.offerwall.ScreenTestHost;
import com.eltetec.offerwall.server.OfferwallServer;
import com.eltetec.offerwall.utils.preference.Preferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** The mini offerwall view in the host's layout, from getEltetecOfferwallMiniView. */
@RunWith(RobolectricTestRunner.class)
public class MiniOfferwallTest {
    static OfferwallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = OfferwallServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The host's listener: how many loads succeeded, and each error code. */
    static class Host implements EltetecMiniOfferwallListener {
        int shown;
        /**
         * Codes are kept in arrival order, so a test can check which failure each setup step
         * caused.
         */
        final List<Integer> errors = new ArrayList<>();

        public void onSuccess() {
            shown++;
        }

        public void onError(int code, String message) {
            errors.add(code);
        }
    }

    /**
     * One listener per test instance, so shown and errors keep counting across the several mini
     * views a test builds.
     */
    final Host listener = new Host();
    Activity host;
    View mini;

    /** The mini view as the host puts it in its layout; returns its list. */
    ListView miniView() {
        // Every call makes a new host activity and mini view, replacing host and mini, so later
        // lookups use the newest ones.
        host = Robolectric.setupActivity(Activity.class);
        mini = EltetecOfferwall.getInstance().getEltetecOfferwallMiniView(host, listener);
        return find(mini, "listview_eltetec_offerwall_mini");
    }

    static List<String> titles(ListView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is inflated fresh from the adapter, so titles reflect the data now loaded,
            // not rows on screen.
            titles.add(((TextView) find(list.getAdapter().getView(i, null, list), "text_eltetec_offerwall_title")).getText().toString());
        }
        return titles;
    }

    @Test
    public void miniViewShowsThreeOffersAndStartsAndCompletesOne() {
        ScreenTestHost.init();
        // Without this permission the mini view fails at once with 1006, as the error test shows.
        shadowOf(ScreenTestHost.app()).grantPermissions(PHONE);
        ListView list = miniView();
        await(() -> listener.shown == 1);
        assertEquals(List.of("Puzzle Land", "Corner Shop", "Daily News"), titles(list));

        click(find(list.getAdapter().getView(0, null, list), "layout_eltetec_offerwall_list_item"));
        // The offer is started on the server before the browser opens, so the wait covers that
        // round trip.
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent browser = shadowOf(host).getNextStartedActivity();
        assertEquals(server.getBaseUrl() + "land/A100.html", browser.getDataString());
        // The row is fetched again after the click so it shows the started state, with the install
        // check visible.
        View row = list.getAdapter().getView(0, null, list);
        assertEquals(View.VISIBLE, find(row, "text_install_check").getVisibility());

        installApp("com.example.puzzle");
        // With the advertiser's app now installed, the same tap completes the offer, reloads the
        // list and opens the app.
        click(find(row, "layout_eltetec_offerwall_list_item"));
        await(() -> listener.shown == 2);
        assertEquals("300 P added", ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.puzzle", shadowOf(host).getNextStartedActivity().getComponent().getPackageName());
        // The completed offer drops out and the next offer fills the third row.
        assertEquals(List.of("Corner Shop", "Daily News", "Clip Time"), titles(list));
    }

    @Test
    public void miniViewPutsStartedOffersFirstAndKeepsItsListForTwoHours() throws Exception {
        String uid = ScreenTestHost.init();
        shadowOf(ScreenTestHost.app()).grantPermissions(PHONE);
        ListView list = miniView();
        await(() -> listener.shown == 1);
        joinOnServer(server, uid, "A400", false);

        EltetecOfferwall.getInstance().refreshOfferwallMini();
        await(() -> listener.shown == 2);
        // Unchanged because the refresh reuses the list loaded less than two hours ago and ignores
        // the offer started since.
        assertEquals(List.of("Puzzle Land", "Corner Shop", "Daily News"), titles(list));

        // The saved load time is moved back two hours plus one second, so the next refresh treats
        // the list as stale and reloads.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 60 * 60 * 1000 - 1000;
        Preferences.getInstance().putLong(ScreenTestHost.app(), "offerwall_loaded_time", twoHoursAgo);
        EltetecOfferwall.getInstance().refreshOfferwallMini();
        await(() -> listener.shown == 3);
        // After the reload the offer started above leads the list.
        assertEquals(List.of("Clip Time", "Puzzle Land", "Corner Shop"), titles(list));
    }

    @Test
    public void miniViewReportsItsErrorCodes() throws Exception {
        String uid = ScreenTestHost.init();
        miniView();
        // Asserted with no wait: without the phone permission the error is reported during the
        // call.
        assertEquals(List.of(1006), listener.errors);

        shadowOf(ScreenTestHost.app()).grantPermissions(PHONE);
        ShadowBuild.setTags("test-keys");
        miniView();
        await(() -> listener.errors.size() == 2);
        // The tags are put back so the later views in this test don't fail on the same check.
        ShadowBuild.setTags("release-keys");

        EltetecOfferwall.getInstance().setuserInfo(null);
        miniView();
        await(() -> listener.errors.size() == 3);

        // The user is restored so the last failure comes from the offers, not from the missing
        // user.
        EltetecOfferwall.getInstance().init(ScreenTestHost.app(), "app1", uid);
        joinOnServer(server, uid, "A100", true);
        joinOnServer(server, uid, "A200", true);
        ListView list = miniView();
        await(() -> listener.errors.size() == 4);
        assertEquals(List.of(1006, 1003, 1002, 1004), listener.errors);
        // When no offers are left, the list is hidden and the error text takes its place.
        assertEquals(View.GONE, list.getVisibility());
        TextView error = find(mini, "text_offerwall_mini_error");
        assertEquals(text("eltetec_offerwall_mini_ad_not_found"), error.getText().toString());
        assertEquals(0, listener.shown);
    }
}
