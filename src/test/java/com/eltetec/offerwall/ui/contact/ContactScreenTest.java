/*
 * Drives the contact form and the point-history screen the way a host app does, against an
 * OfferwallServer started on a free port once for the class. openContact launches the form through
 * EltetecOfferwall, checks which screen class the launch picked for the orientation, builds that
 * activity and waits for its ads to load. Tests then act on views looked up by resource name: pick
 * opens a field's choice dialog and taps a row, type fills a field, send clicks confirm and reads
 * the newest toast. Each test calls ScreenTestHost.init first, so it runs as a new user whose
 * joined and completed offers exist only on the server.
 */
package com.eltetec.offerwall.ui.contact;

import static com.eltetec.offerwall.ScreenTestHost.await;
import static com.eltetec.offerwall.ScreenTestHost.click;
import static com.eltetec.offerwall.ScreenTestHost.find;
import static com.eltetec.offerwall.ScreenTestHost.joinOnServer;
import static com.eltetec.offerwall.ScreenTestHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.eltetec.offerwall.EltetecOfferwall;
import com.eltetec.offerwall.ScreenTestHost;
import com.eltetec.offerwall.server.OfferwallServer;
import com.eltetec.offerwall.ui.history.EltetecHistoryActivity;
import com.eltetec.offerwall.ui.history.EltetecHistoryLandScapeActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The contact form and the point history, from EltetecOfferwall.startContactActivity. */
@RunWith(RobolectricTestRunner.class)
public class ContactScreenTest {
    /**
     * Shared by every test in the class; users stay apart because each init gives a new user id.
     */
    static OfferwallServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // Port 0 lets the system choose a free port, and getBaseUrl carries whichever port was
        // picked.
        server = OfferwallServer.start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /** The host's contact launch: the offerwall view exists, then startContactActivity. */
    static EltetecContactActivity openContact(boolean portrait) {
        EltetecOfferwall offerwall = EltetecOfferwall.getInstance();
        // The orientation set here decides which screen class the launch starts, and the assertion
        // below checks it.
        offerwall.setOrientation(portrait);
        Activity host = Robolectric.setupActivity(Activity.class);
        offerwall.getEltetecOfferwallView(host, () -> { });
        assertTrue(offerwall.startContactActivity());
        // Robolectric doesn't start the activity, so the launch is read back from the host as an
        // intent and built by hand.
        Intent intent = shadowOf(host).getNextStartedActivity();
        Class<? extends EltetecContactActivity> screen = portrait ? EltetecContactActivity.class
                : EltetecContactLandScapeActivity.class;
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        EltetecContactActivity contact = Robolectric.buildActivity(screen, intent).setup().get();
        // The form loads its ad list off the main thread; until getAds is non-null, the ad picker
        // has nothing to show.
        await(() -> contact.csInfo.getAds() != null);
        return contact;
    }

    static View view(Activity activity, String id) {
        return find(activity.getWindow().getDecorView(), id);
    }

    static void pick(Activity activity, String listId, int position) {
        click(view(activity, listId));
        // Clicking a choice field opens a dialog, so the rows are looked up in the newest dialog's
        // window, not in the activity.
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "listview_eltetec");
        // The view argument is null and the position doubles as the row id.
        list.performItemClick(null, position, position);
    }

    static void type(Activity activity, String id, String value) {
        ((EditText) view(activity, id)).setText(value);
    }

    /** Clicks send and returns the toast it gives. */
    static String send(Activity activity) {
        click(view(activity, "text_eltetec_offerwall_question_confirm"));
        // If the click raised no toast, this returns the previous toast, so each assertion on it
        // depends on the check before it.
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void contactFormSendsAQuestionAboutAJoinedAd() throws Exception {
        // The ad is started but not completed, so it counts as joined and the ad picker can offer
        // it.
        joinOnServer(server, ScreenTestHost.init(), "A300", false);
        EltetecContactActivity contact = openContact(true);
        // Question type 1 needs a joined ad: row 0 of the ad picker must be the ad started above.
        pick(contact, "text_eltetec_offerwall_question_type", 1);
        pick(contact, "text_eltetec_offerwall_question_ad", 0);
        assertEquals("Daily News", ((TextView) view(contact, "text_eltetec_offerwall_question_ad")).getText().toString());
        type(contact, "edit_eltetec_offerwall_question_name", "Kim");
        type(contact, "edit_eltetec_offerwall_question_phone", "01012345678");
        type(contact, "edit_eltetec_offerwall_question_email", "kim@example.com");
        type(contact, "edit_eltetec_offerwall_question", "No points yet");
        // One click ticks the terms box; a second click unticks it, as the next test shows.
        click(view(contact, "layout_eltetec_offerwall_question_term"));
        send(contact);
        // Finishing is the sign that the send went through, because the form closes only after the
        // server answers.
        await(contact::isFinishing);
        assertEquals(text("eltetec_offerwall_question_complete"), ShadowToast.getTextOfLatestToast());
        assertEquals("A300", contact.csInfo.getAppKey());
    }

    @Test
    public void contactFormChecksEachFieldInOrder() {
        ScreenTestHost.init();
        EltetecContactActivity contact = openContact(false);
        // With nothing filled in, the first check to fail is the question type.
        assertEquals(text("eltetec_please_select_type"), send(contact));
        click(view(contact, "text_eltetec_offerwall_question_ad"));
        // Before a type is chosen, the ad field opens no picker and shows only this toast.
        assertEquals(text("eltetec_not_found_question_ad"), ShadowToast.getTextOfLatestToast());
        pick(contact, "text_eltetec_offerwall_question_type", 1);
        // Type 1 fails here because this new user has joined no ads.
        assertEquals(text("eltetec_offerwall_question_joined_ad_not_found"), send(contact));
        // Type 4 gets past the ad check with no ad picked; from here each send fails on the next
        // empty field.
        pick(contact, "text_eltetec_offerwall_question_type", 4);
        assertEquals(text("eltetec_please_insert_name"), send(contact));
        type(contact, "edit_eltetec_offerwall_question_name", "Kim");
        assertEquals(text("eltetec_please_insert_phone"), send(contact));
        type(contact, "edit_eltetec_offerwall_question_phone", "01012345678");
        assertEquals(text("eltetec_please_insert_email"), send(contact));
        type(contact, "edit_eltetec_offerwall_question_email", "kim@example.com");
        assertEquals(text("eltetec_please_insert_question"), send(contact));
        type(contact, "edit_eltetec_offerwall_question", "Hello");
        View term = view(contact, "layout_eltetec_offerwall_question_term");
        click(term);
        // The second click unticks the box, so the last check fails even though every field is
        // filled.
        click(term);
        assertEquals(text("eltetec_please_agree_term"), send(contact));
        assertFalse(contact.isFinishing());
        // No ad was picked, so the app key reads as the four-letter string, not a Java null.
        assertEquals("null", contact.csInfo.getAppKey());
    }

    @Test
    public void pointHistoryListsEarnedPointsOrSaysNoneWasFound() throws Exception {
        String uid = ScreenTestHost.init();
        EltetecContactActivity contact = openContact(true);
        click(view(contact, "text_eltetec_question_history"));
        // The history screen is started for a result, which the contact form uses below to close
        // itself.
        Intent intent = shadowOf(contact).getNextStartedActivityForResult().intent;
        assertEquals(EltetecHistoryActivity.class.getName(), intent.getComponent().getClassName());
        Activity history = Robolectric.buildActivity(EltetecHistoryActivity.class, intent).setup().get();
        View notFound = view(history, "text_eltetec_history_not_found");
        // The empty state is shown only after the server answers with no points, hence the wait.
        await(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(history, "eltetec_history_listview").getVisibility());

        // Completing three offers gives this user earned points to list.
        for (String appkey : new String[] {"A100", "A300", "A400"}) {
            joinOnServer(server, uid, appkey, true);
        }
        contact = openContact(false);
        click(view(contact, "text_eltetec_question_history"));
        intent = shadowOf(contact).getNextStartedActivityForResult().intent;
        assertEquals(EltetecHistoryLandScapeActivity.class.getName(), intent.getComponent().getClassName());
        history = Robolectric.buildActivity(EltetecHistoryLandScapeActivity.class, intent).setup().get();
        ListView list = (ListView) view(history, "eltetec_history_listview");
        // The wait needs more than one item, since the footer alone already counts as one.
        await(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Three items in landscape: two rows (and the footer), the second with its right half hidden.
        assertEquals(3, list.getAdapter().getCount());
        View second = list.getAdapter().getView(1, null, list);
        assertEquals("Clip Time", ((TextView) find(second, "text_eltetec_history_title")).getText().toString());
        assertEquals("150 P", ((TextView) find(second, "text_eltetec_history_point")).getText().toString());
        assertEquals(View.INVISIBLE, find(second, "layout_eltetec_history_item_right").getVisibility());

        // The home button is looked up in the list because it sits in the footer.
        click(find(list, "text_eltetec_history_home"));
        assertTrue(history.isFinishing());
        // Handing RESULT_OK back to the contact form closes it too, so one tap on home closes both
        // screens.
        shadowOf(contact).receiveResult(intent, Activity.RESULT_OK, null);
        assertTrue(contact.isFinishing());
    }
}
