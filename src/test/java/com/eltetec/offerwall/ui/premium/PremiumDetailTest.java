/*
 * Runs the premium offerwall through Robolectric against a local OfferwallServer that is started
 * once for the class and reached only through its base URL. tapPremiumOffer builds the type 3 list
 * view on a host activity and closes the target popup whenever it shows. It then waits for real
 * offer rows, clicks the row with the given title and returns the intent that the click started.
 * Each test builds the detail activity from that intent. The first test steps the join button
 * through its labels while the server answers; the second edits the offer id so that the detail
 * closes itself with the server's message.
 */
package com.eltetec.offerwall.ui.premium;

import static com.eltetec.offerwall.ScreenTestHost.PHONE;
import static com.eltetec.offerwall.ScreenTestHost.await;
import static com.eltetec.offerwall.ScreenTestHost.click;
import static com.eltetec.offerwall.ScreenTestHost.find;
import static com.eltetec.offerwall.ScreenTestHost.installApp;
import static com.eltetec.offerwall.ScreenTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetec.offerwall.EltetecOfferwall;
import com.eltetec.offerwall.ScreenTestHost;
import com.eltetec.offerwall.model.OfferwallInfo;
import com.eltetec.offerwall.server.OfferwallServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A premium offer's tap opens its detail, whose join button goes through attp and comp. */
@RunWith(RobolectricTestRunner.class)
public class PremiumDetailTest {
    static OfferwallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 is passed, and every URL is built from server.getBaseUrl(), so no test depends on
        // a fixed port number.
        server = OfferwallServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The intent a tap on the titled offer of the premium (type 3) offerwall view starts. */
    static Intent tapPremiumOffer(Activity host, String title) {
        // These settings go on the shared singleton before the view is created from it.
        EltetecOfferwall.getInstance().setOfferwallType(3);
        EltetecOfferwall.getInstance().setShowPermissionPopup(false);
        shadowOf(ScreenTestHost.app()).grantPermissions(PHONE);
        // The empty callback ignores whatever the view reports back.
        View view = EltetecOfferwall.getInstance().getEltetecOfferwallView(host, () -> { });
        host.setContentView(view);
        ListView list = find(view, "listview_eltetec_offerwall");
        // Each poll closes the target popup through its exit view if one is showing. The loop ends
        // only when the adapter holds more items than its headers plus footers. For example, with
        // 1 header and 1 footer the count must reach at least 3, which is one offer row.
        await(() -> {
            Dialog popup = ShadowDialog.getLatestDialog();
            View exit = popup == null || !popup.isShowing() ? null
                    : find(popup.getWindow().getDecorView(), "text_eltetec_offerwall_target_exit");
            if (exit != null) {
                click(exit);
            }
            return list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount();
        });
        ListAdapter adapter = list.getAdapter();
        // The scan covers only offer rows, between the headers and the footers. getView with a
        // null convertView inflates a fresh row, so the row can be searched and clicked even
        // though it was never laid out on screen.
        for (int i = list.getHeaderViewsCount(); i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (title.equals(((TextView) find(row, "text_eltetec_offerwall_title")).getText().toString())) {
                click(find(row, "layout_eltetec_offerwall_list_item"));
                // getNextStartedActivity removes the intent from the host's queue; it returns null
                // if the click started nothing.
                return shadowOf(host).getNextStartedActivity();
            }
        }
        // This is reached only when no offer row's title text equals the title exactly.
        throw new AssertionError("no offer " + title);
    }

    static void awaitText(TextView view, String text) {
        // Both conditions must hold, so the wait also covers a button that is still hidden or
        // still shows an earlier label.
        await(() -> view.getVisibility() == View.VISIBLE && text.equals(view.getText().toString()));
    }

    @Test
    public void joinButtonGoesFromJoinThroughAttpToComplete() {
        ScreenTestHost.init();
        Activity host = Robolectric.setupActivity(Activity.class);
        Intent intent = tapPremiumOffer(host, "Puzzle Land");
        // Checks that a premium tap opens the premium detail and not some other screen.
        assertEquals(EltetecPremiumDetailActivity.class.getName(), intent.getComponent().getClassName());
        ActivityController<EltetecPremiumDetailActivity> controller =
                Robolectric.buildActivity(EltetecPremiumDetailActivity.class, intent).setup();
        EltetecPremiumDetailActivity detail = controller.get();
        TextView join = find(detail.getWindow().getDecorView(), "text_detail_ad_join");
        awaitText(join, "Install and start the game");

        // The first press starts the offer through attp, and the landing URL it gets back is
        // opened in a browser through an ACTION_VIEW intent.
        click(join);
        await(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent browser = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(server.getBaseUrl() + "land/A100.html", browser.getDataString());
        // Pause then resume models the return from the browser; the new label is expected only
        // after it.
        controller.pause().resume();
        awaitText(join, "300 P after the first start");

        // Before the game is installed, the press shows the not-installed toast. It also starts an
        // activity, which the await consumes so that the later check sees only the game's own
        // launch.
        click(join);
        assertEquals(text("eltetec_not_installed"), ShadowToast.getTextOfLatestToast());
        await(() -> shadowOf(detail).getNextStartedActivity() != null);

        // Once the package is installed, the press completes the offer through comp, shows the
        // server's points message and launches the game by its package.
        installApp("com.example.puzzle");
        click(join);
        await(() -> "300 P added".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("com.example.puzzle", shadowOf(detail).getNextStartedActivity().getComponent().getPackageName());
        controller.pause().resume();
        // After the next resume, the label reads complete. A further press must start nothing, and
        // this is checked only after the main looper has run its queued work.
        awaitText(join, text("eltetec_offerwall_premium_complete"));
        click(join);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(detail).getNextStartedActivity());
    }

    @Test
    public void detailOfAnEndedOfferClosesWithTheServerMessage() {
        ScreenTestHost.init();
        Activity host = Robolectric.setupActivity(Activity.class);
        Intent intent = tapPremiumOffer(host, "Daily News");
        // The offer travels as a serializable extra. It is put back into the intent with the new
        // id before the activity is built from that intent.
        OfferwallInfo offer = (OfferwallInfo) intent.getSerializableExtra("offerwall");
        offer.setOfferwallId("ENDED");
        intent.putExtra("offerwall", offer);
        EltetecPremiumDetailActivity detail = Robolectric.buildActivity(EltetecPremiumDetailActivity.class, intent).setup().get();
        // The detail finishes by itself once the server answers for this id, and the toast carries
        // the server's text.
        await(detail::isFinishing);
        assertEquals("This ad has ended", ShadowToast.getTextOfLatestToast());
    }
}
