/*
 * Robolectric tests that drive the offerwall SDK end to end against a local OfferwallServer,
 * started once for the class and stopped after all tests. Each test takes the offerwall from
 * getInstance and calls ScreenTestHost.init(). It then opens the full-screen activity or the
 * embedded view, answers the permission gate and the target-profile popup, and uses await until
 * the offer list fills. The helpers find views by resource name, read titles from the list adapter
 * and space clicks one second apart.
 */
package com.eltetec.offerwall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.eltetec.offerwall.ScreenTestHost.PHONE;
import static com.eltetec.offerwall.ScreenTestHost.await;
import static com.eltetec.offerwall.ScreenTestHost.find;
import static com.eltetec.offerwall.ScreenTestHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetec.offerwall.server.OfferwallServer;
import com.eltetec.offerwall.ui.EltetecOfferwallActivity;
import com.eltetec.offerwall.ui.EltetecPermissionActivity;
import com.eltetec.offerwall.utils.loader.EltetecOfferwallPointListener;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EltetecOfferwallTest {
    /**
     * Shared by all tests: started in startServer before the first test and stopped in stopServer
     * after the last.
     */
    static OfferwallServer server;

    Application app;
    EltetecOfferwall offerwall;

    @BeforeClass
    public static void startServer() throws Exception {
        server = OfferwallServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        offerwall = EltetecOfferwall.getInstance();
        ScreenTestHost.init();
    }

    /** The titles the offer list shows, once it has some. */
    List<String> titles(ListView list) {
        // Waits until the adapter holds at least one row beyond its headers and footers, so an
        // empty list is never taken as the answer.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
        List<String> titles = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Only rows between the header and footer views are offers: one header, three offers and
        // one footer give a count of 5 and indices 1 to 3.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            titles.add(((TextView) find(adapter.getView(i, null, list), "text_eltetec_offerwall_title")).getText().toString());
        }
        return titles;
    }

    /** Launches the full-screen offerwall as an app does, answering the gate and the target popup. */
    ActivityController<EltetecOfferwallActivity> launch(boolean agree) {
        // The offerwall starts its activity from the application; that intent is replayed into a
        // Robolectric controller so the activity actually runs.
        offerwall.startEltetecOfferwallActivity(app);
        ActivityController<EltetecOfferwallActivity> controller =
                Robolectric.buildActivity(EltetecOfferwallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        // The offerwall activity first starts the permission gate, which is built here from the
        // intent it sent.
        Intent gate = shadowOf(controller.get()).getNextStartedActivity();
        EltetecPermissionActivity permission = Robolectric.buildActivity(EltetecPermissionActivity.class, gate).setup().get();
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text("eltetec_offerwall_agree"), shadowOf(terms).getMessage().toString());
        // The positive button accepts the terms and the negative button declines them.
        terms.getButton(agree ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
        // idle runs the work the click posted before the next check.
        shadowOf(Looper.getMainLooper()).idle();
        if (agree) {
            // Agreeing leads to a request for the phone permission; the test grants it and
            // delivers the result to the gate itself.
            assertEquals(PHONE, shadowOf(permission).getLastRequestedPermission().requestedPermissions[0]);
            shadowOf(app).grantPermissions(PHONE);
            permission.onRequestPermissionsResult(0, new String[] {PHONE}, new int[] {0});
        }
        // The gate finishes on either answer; pausing and resuming the offerwall afterwards brings
        // it back to the front as a real return would.
        await(permission::isFinishing);
        controller.pause().resume();
        return controller;
    }

    @Test
    public void offerwallRunsThroughGateTargetAndList() {
        ActivityController<EltetecOfferwallActivity> controller = launch(true);
        assertEquals("a1b2c3", offerwall.getUserInfo().buildBaseParams(app).get("and_id"));
        Dialog target = ShadowDialog.getLatestDialog();
        // Waits until either a newer dialog has replaced the captured one, or the captured one is
        // showing with its telecom field; the latest dialog is then the profile popup.
        await(() -> target != ShadowDialog.getLatestDialog() || target.isShowing() && find(target.getWindow().getDecorView(), "text_eltetec_target_telecom") != null);
        Dialog popup = ShadowDialog.getLatestDialog();
        View root = popup.getWindow().getDecorView();
        String[] fields = {"text_eltetec_target_telecom", "text_eltetec_target_sex", "text_eltetec_target_age"};
        // Each field opens its own option dialog, and the item at position 1 is clicked there.
        for (String field : fields) {
            find(root, field).performClick();
            ListView options = (ListView) find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listview_eltetec");
            options.performItemClick(null, 1, 1);
        }
        // The list is read only after the profile is completed.
        find(root, "text_eltetec_offerwall_target_complete").performClick();
        ListView list = (ListView) find(controller.get().getWindow().getDecorView(), "listview_eltetec_offerwall");
        assertEquals(List.of("Puzzle Land", "Daily News", "Clip Time"), titles(list));
        assertEquals("Free Points", ((TextView) find(list, "text_eltetec_offerwall_header_title")).getText().toString());
        assertEquals("Offerwall help", ((TextView) find(list, "text_eltetec_footer_title")).getText().toString());

        // The back key must both broadcast the closed action and finish the activity.
        controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("com.eltetec.offerwall.action.ELTETEC_OFFERWALL_CLOSED", shadowOf(app).getBroadcastIntents().get(0).getAction());
        assertTrue(controller.get().isFinishing());
    }

    /** Answers the target popup with its "later" button. */
    void skipTarget() {
        // The target popup can appear late, so the helper waits for a showing dialog that has the
        // exit view before clicking it.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text_eltetec_offerwall_target_exit") != null);
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "text_eltetec_offerwall_target_exit").performClick();
    }

    /**
     * The tests use this to let an offer that depends on an installed app appear, and to let a CPI
     * offer's install check pass.
     */
    void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** A click on a view whose listener drops clicks that come too close together. */
    void click(View view) {
        // Moving the clock one second first makes the view's click guard treat this click as far
        // enough from the previous one.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
        view.performClick();
    }

    /** The row of the offer with this title, as the list shows it. */
    View row(ListView list, String title) {
        ListAdapter adapter = list.getAdapter();
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (((TextView) find(row, "text_eltetec_offerwall_title")).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void initSetsUserAndBatteryAndEmptyInitLeavesLaunchesOff() {
        // Here the user id is accepted; after setuserInfo(null) and an init with an empty app key,
        // it is refused.
        assertTrue(offerwall.setUserId("renamed"));
        // EXTRA_PLUGGED 2 is BatteryManager.BATTERY_PLUGGED_USB, expected back as plugged=USB.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, 2).putExtra(BatteryManager.EXTRA_PRESENT, true));
        // Idling the looper lets the battery receiver handle the broadcast before the parameters
        // are built.
        shadowOf(Looper.getMainLooper()).idle();
        java.util.Map params = offerwall.getUserInfo().buildBaseParams(app);
        assertEquals("renamed", params.get("usrkey"));
        assertEquals("USB", params.get("plugged"));
        assertEquals("true", params.get("present"));
        // a region with no three-letter code
        RuntimeEnvironment.setQualifiers("b+es+419");
        // With no three-letter code for the region, the country parameter falls back to the region
        // string "419" as it stands.
        offerwall.init(app, "app1", "user");
        assertEquals("419", offerwall.getUserInfo().buildBaseParams(app).get("country"));

        offerwall.setuserInfo(null);
        // With no user info and an empty app key, the offerwall counts as not initialised: a
        // launch starts nothing and shows only the not_init toast, and the Unity launch calls its
        // error callback.
        offerwall.init(app, "", "user");
        assertFalse(offerwall.setUserId("other"));
        offerwall.startEltetecOfferwallActivity(app);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(text("eltetec_offerwall_not_init"), ShadowToast.getTextOfLatestToast());
        boolean[] loadError = {false};
        offerwall.startEltetecOfferwallActivityUnity(app, () -> loadError[0] = true);
        assertTrue(loadError[0]);
    }

    @Test
    public void unityLaunchOpensTheOfferwall() {
        // A later app start: the permission is held and the terms screen is off.
        shadowOf(app).grantPermissions(PHONE);
        // With the permission held and the popup off, the launch skips the gate and goes straight
        // to the offerwall activity.
        offerwall.setShowPermissionPopup(false);
        // The load-error callback must not fire here, so it throws if called.
        offerwall.startEltetecOfferwallActivityUnity(app, () -> { throw new AssertionError("load error"); });
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(EltetecOfferwallActivity.class.getName(), intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(EltetecOfferwallActivity.class, intent).setup().get();
        skipTarget();
        titles(list(activity));
        assertEquals("a1b2c3", offerwall.getUserInfo().buildBaseParams(app).get("and_id"));
        String key = offerwall.getUserInfo().getUserKey();
        // The user key must not appear in any log message.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains(key)));
    }

    @Test
    public void declinedTermsCloseTheOfferwall() {
        // Declining the terms finishes the offerwall and toasts the permission_denied text.
        ActivityController<EltetecOfferwallActivity> controller = launch(false);
        assertTrue(controller.get().isFinishing());
        assertEquals(text("eltetec_permission_denied"), ShadowToast.getTextOfLatestToast());
    }

    /** Opens the full-screen offerwall with the permission granted and no terms screen. */
    ActivityController<EltetecOfferwallActivity> open() {
        shadowOf(app).grantPermissions(PHONE);
        offerwall.setShowPermissionPopup(false);
        offerwall.startEltetecOfferwallActivity(app);
        return Robolectric.buildActivity(EltetecOfferwallActivity.class, shadowOf(app).getNextStartedActivity()).setup();
    }

    ListView list(Activity activity) {
        return (ListView) find(activity.getWindow().getDecorView(), "listview_eltetec_offerwall");
    }

    Intent nextStarted(Activity activity) {
        // The start can follow a server answer, so the helper waits for it before taking it.
        await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    void awaitToast(String text) {
        await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void embeddedViewLoadsAndRefreshes() {
        shadowOf(app).grantPermissions(PHONE);
        offerwall.setShowPermissionPopup(false);
        // A plain host activity holds the embedded view; its close callback must stay unfired
        // through load and refresh.
        Activity host = Robolectric.setupActivity(Activity.class);
        boolean[] closed = {false};
        View view = offerwall.getEltetecOfferwallView(host, () -> closed[0] = true);
        host.setContentView(view);
        skipTarget();
        ListView list = (ListView) find(view, "listview_eltetec_offerwall");
        assertEquals(List.of("Puzzle Land", "Daily News", "Clip Time"), titles(list));

        // Once com.example.bank is installed, a refresh brings Corner Shop into the list, in
        // second place.
        install("com.example.bank");
        offerwall.refreshOfferwall();
        await(() -> titles(list).size() == 4);
        assertEquals(List.of("Puzzle Land", "Corner Shop", "Daily News", "Clip Time"), titles(list));
        assertFalse(closed[0]);
    }

    @Test
    public void offersStartAndCompleteAndPointsMove() {
        ActivityController<EltetecOfferwallActivity> controller = open();
        Activity activity = controller.get();
        skipTarget();
        titles(list(activity));

        // a non-CPI offer asks first, then opens the link attp returns
        click(find(row(list(activity), "Daily News"), "layout_eltetec_offerwall_list_item"));
        // Clicking a non-CPI offer first shows a confirm dialog with the offer's description;
        // accepting it opens the landing page for A300.
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Sign up for the news app", shadowOf(confirm).getMessage().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(nextStarted(activity).getDataString().endsWith("/land/A300.html"));

        // back on the list the started offer shows its check button, which completes it
        controller.pause().resume();
        // The reward text turns into the install_check label once the list reloads after the
        // resume, so the test waits for it.
        await(() -> text("eltetec_offerwall_install_check").contentEquals(
                ((TextView) find(row(list(activity), "Daily News"), "text_eltetec_offerwall_reward")).getText()));
        click(find(row(list(activity), "Daily News"), "text_eltetec_offerwall_reward"));
        // Daily News is worth 500 points.
        awaitToast("500 P added");

        // a CPI offer starts at once; its check restarts it until the app is installed
        click(find(row(list(activity), "Puzzle Land"), "layout_eltetec_offerwall_list_item"));
        assertTrue(nextStarted(activity).getDataString().endsWith("/land/A100.html"));
        controller.pause().resume();
        // The reload is awaited by its count of two offers, Puzzle Land and Clip Time, as the
        // completed Daily News is no longer listed.
        await(() -> titles(list(activity)).size() == 2);
        // its row, reused for an offer not started, keeps no check listener
        View reused = row(list(activity), "Puzzle Land");
        // Binding Clip Time into Puzzle Land's row view checks that reusing a row clears the check
        // listener of an offer that was started.
        list(activity).getAdapter().getView(list(activity).getHeaderViewsCount() + titles(list(activity)).indexOf("Clip Time"),
                reused, list(activity));
        assertFalse(find(reused, "text_eltetec_offerwall_reward").hasOnClickListeners());
        View check = find(row(list(activity), "Puzzle Land"), "text_eltetec_offerwall_reward");
        // Before the app is installed, the check toasts not_installed and opens the landing page
        // again.
        click(check);
        assertEquals(text("eltetec_not_installed"), ShadowToast.getTextOfLatestToast());
        assertTrue(nextStarted(activity).getDataString().endsWith("/land/A100.html"));
        install("com.example.puzzle");
        click(check);
        // Installing the app lets the check pay 300 points, so the total below is 500 + 300 = 800.
        awaitToast("300 P added");

        int[] point = {-1};
        offerwall.getPoint(app, new PointListener() {
            @Override
            public void onReceivePoint(int p) {
                point[0] = p;
            }
        });
        await(() -> point[0] >= 0);
        assertEquals(800, point[0]);
    }

    /** Keeps nothing; a test overrides what it waits for, and any error fails it. */
    static class PointListener implements EltetecOfferwallPointListener {
        /**
         * Each method fails the test unless overridden, so an unexpected callback or an error
         * answer is never silently dropped.
         */
        public void onReceivePoint(int point) { throw new AssertionError("point " + point); }
        public void onErrorReceivePoint(String message) { throw new AssertionError(message); }
        public void onResultPoint(int point) { throw new AssertionError("left " + point); }
        public void onErrorResultPoint(String message) { throw new AssertionError(message); }
    }

    /** What the stand-in server answers to one call, as the SDK would send it. */
    static void call(String path, String params) throws Exception {
        // Posts params to the server's base URL plus path plus ".pin", and reads the whole answer
        // so the server has handled the call before returning.
        java.net.HttpURLConnection connection = (java.net.HttpURLConnection)
                new java.net.URL(server.getBaseUrl() + path + ".pin").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(params.getBytes("UTF-8"));
        connection.getInputStream().readAllBytes();
    }

    @Test
    public void pointsAreReadAndSpent() throws Exception {
        // attp then comp completes A300 without the UI. Spending 200 leaves 300, and a second
        // spend of 1000 fails with the balance of 300 in its message.
        String user = "pubkey=app1&usrkey=" + offerwall.getUserInfo().getUserKey() + "&appkey=A300";
        call("attp", user);
        call("comp", user);
        int[] point = {-1, -1};
        String[] error = {null};
        // Each call is made inside the previous callback so it runs after that answer; the await
        // below waits for the last one.
        offerwall.usePoint(app, 200, new PointListener() {
            @Override
            public void onResultPoint(int left) {
                point[0] = left;
                offerwall.usePoint(app, 1000, new PointListener() {
                    @Override
                    public void onErrorResultPoint(String message) {
                        error[0] = message;
                        offerwall.getPoint(app, new PointListener() {
                            @Override
                            public void onReceivePoint(int p) {
                                point[1] = p;
                            }
                        });
                    }
                });
            }
        });
        await(() -> point[1] >= 0);
        assertEquals(300, point[0]);
        assertEquals("Not enough points: 300", error[0]);
        assertEquals(300, point[1]);
    }

    @Test
    public void tabsFilterTheLoadedOffers() {
        install("com.example.bank");
        // Tab mode splits the offers: tab 1 shows Puzzle Land, tab 2 Corner Shop (listed because
        // com.example.bank is installed) and tab 3 the rest.
        offerwall.setTabType(true);
        Activity activity = open().get();
        skipTarget();
        View root = activity.getWindow().getDecorView();
        assertEquals(List.of("Puzzle Land"), titles(list(activity)));
        assertEquals(View.VISIBLE, find(root, "layout_eltetec_tab").getVisibility());
        click(find(root, "text_eltetec_tab2"));
        assertEquals(List.of("Corner Shop"), titles(list(activity)));
        click(find(root, "text_eltetec_tab3"));
        assertEquals(List.of("Daily News", "Clip Time"), titles(list(activity)));
    }

    @Test
    public void settersChooseLayoutOrientationAndProfile() {
        // Type 2 with orientation false gives a landscape grid; requested orientation 6 is
        // SCREEN_ORIENTATION_SENSOR_LANDSCAPE.
        offerwall.setOfferwallType(2);
        offerwall.setOrientation(false);
        offerwall.setTitleVisible(true);
        offerwall.setShowMoveTopButton(true);
        offerwall.setBirth("1990");
        offerwall.setGender(2);
        // "Y" is sent lower-cased as onestore_info=y.
        offerwall.setOneStoreOnly("Y");
        java.util.Map params = offerwall.getUserInfo().buildGenderParams(app);
        assertEquals("2", params.get("gender"));
        assertEquals("1990", params.get("birth"));
        assertEquals("y", params.get("onestore_info"));

        Activity grid = open().get();
        skipTarget();
        assertEquals(6, grid.getRequestedOrientation());
        ListView list = list(grid);
        await(() -> list.getAdapter() != null);
        assertEquals("Free Points", ((TextView) find(list, "text_eltetec_offerwall_header_title")).getText().toString());
        // setShowMoveTopButton(true) gives the move-top layout a click listener.
        assertTrue(find(grid.getWindow().getDecorView(), "layout_move_top").hasOnClickListeners());
        // a scroll reported while the offers are in but no row is laid out yet
        shadowOf(list).getOnScrollListener().onScroll(new ListView(grid), 0, 0, list.getAdapter().getCount());
        // landscape grid rows hold three offers
        assertEquals(1 + 1 + 1, list.getAdapter().getCount());

        // Type 3 with orientation false gives portrait (1), no header title and four adapter rows,
        // the first of which carries a sub title.
        offerwall.setOfferwallType(3);
        offerwall.setOrientation(false);
        Activity premium = open().get();
        skipTarget();
        assertEquals(1, premium.getRequestedOrientation());
        assertNull(find(premium.getWindow().getDecorView(), "text_eltetec_offerwall_header_title"));
        await(() -> list(premium).getAdapter() != null && list(premium).getAdapter().getCount() == 4);
        assertEquals("A calm puzzle game", ((TextView) find(list(premium).getAdapter().getView(0, null, list(premium)),
                "text_eltetec_offerwall_sub_title")).getText().toString());
    }

    @Test
    public void abusingUserGetsADialogThatClosesTheOfferwall() {
        // With build tags set to test-keys, the offerwall shows the abusing_user dialog after the
        // target popup, and its positive button finishes the activity.
        ShadowBuild.setTags("test-keys");
        Activity activity = open().get();
        skipTarget();
        await(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(text("eltetec_abusing_user"), shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
