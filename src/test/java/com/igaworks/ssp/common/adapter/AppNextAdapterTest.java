/*
 * Drives AppNextAdapter through its banner, interstitial, reward video and native flows under
 * Robolectric. Each test then compares the adapter's whole ordered callback log, as gathered by
 * MediationCalls, with one expected list. The helper result() builds the config and idle()
 * advances the main looper's clock; CriteoAdapterTest reuses idle(). Other tests check timeouts, a
 * stop and a missing placement id, each of which must report once, and late answers must be
 * dropped.
 */
package com.igaworks.ssp.common.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.common.model.AdResult;
import com.igaworks.ssp.common.model.Item;
import com.igaworks.ssp.common.model.ItemList;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.nativead.IgawNativeAd;
import com.igaworks.ssp.part.video.IgawRewardVideoAd;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AppNextAdapterTest {
    private Activity activity;
    private AppNextAdapter adapter;
    private List<String> calls;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        adapter = new AppNextAdapter();
        // All four mediation listeners share this one list, so callbacks from every ad kind are
        // logged in the order they happen.
        calls = new MediationCalls(adapter).calls;
    }

    /**
     * Builds an AdResult whose config lists the same Item three times. The item holds the key set
     * to value; a null value leaves that attribute out entirely, which is how the
     * missing-placement test builds its config.
     */
    static AdResult result(String key, String value) {
        Item item = new Item();
        if (value != null) item.putAttribute(key, value);
        ItemList config = new ItemList();
        config.setItems(new ArrayList<>(Arrays.asList(item, item, item)));
        AdResult result = new AdResult();
        result.setConfig(config);
        return result;
    }

    /**
     * Moves the main looper's clock forward by millis and runs each task that falls due by then.
     * With 0 it runs only what is already due, such as callbacks posted by a dismiss.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void bannerInterstitialRewardVideoAndNative() {
        AdResult result = result("APPNEXT", "appnext-1");
        IgawBannerAd banner = new IgawBannerAd(activity);
        // The last argument is echoed back in the callbacks, as in onBannerLoadSuccess[2]; the
        // other ad kinds follow the same pattern.
        adapter.startBannerAd(activity, AdSize.BANNER_320x50, banner, result, 2);
        idle(1000);
        assertSame(adapter.bannerView, banner.getChildAt(0));
        // The click reaches the listener as onBannerClicked[2], which carries the banner's index.
        adapter.bannerView.performClick();

        adapter.loadInterstitial(activity, result, 1);
        idle(1000);
        adapter.showInterstitial(activity, result, 1);
        Dialog ad = ShadowDialog.getLatestDialog();
        // Clicking button1 logs onInterstitialClicked with no arguments; dismissing the dialog
        // then logs onInterstitialClosed, which idle(0) delivers.
        ad.findViewById(android.R.id.button1).performClick();
        ad.dismiss();
        idle(0);

        adapter.loadRewardVideoAd(activity, new IgawRewardVideoAd(activity), result, 0);
        idle(1000);
        adapter.showRewardVideoAd(activity, result, 0);
        // One dismiss of the video dialog is expected to log both onRewardVideoPlayCompleted[0]
        // and onRewardVideoAdClosed[0], in that order.
        ShadowDialog.getLatestDialog().dismiss();
        idle(0);
        // No idle follows, so onNativeAdLoadFailed[1, 3] must be reported during the call itself.
        // It carries the index and a second value, 3.
        adapter.loadNativeAd(activity, result, 1, new IgawNativeAd(activity));
        assertEquals(Arrays.asList("onBannerLoadSuccess[2]", "onBannerClicked[2]",
                "onInterstitialLoaded[1]", "onInterstitialShowSuccess[1]", "onInterstitialClicked", "onInterstitialClosed",
                "onRewardVideoAdLoaded[0]", "onRewardVideoAdOpened[0]", "onRewardVideoPlayCompleted[0]",
                "onRewardVideoAdClosed[0]", "onNativeAdLoadFailed[1, 3]"), calls);
    }

    @Test
    public void timeoutsAndStopReportOnceAndDropLateAnswers() {
        AdResult result = result("APPNEXT", "appnext-1");
        IgawBannerAd banner = new IgawBannerAd(activity);
        // With a 100 ms timeout, the banner reports onBannerLoadFailed[0] once. It gets no child
        // view, even after the looper runs for a further second.
        banner.setNetworkScheduleTimeout(100);
        adapter.startBannerAd(activity, AdSize.BANNER_300x250, banner, result, 0);
        IgawRewardVideoAd video = new IgawRewardVideoAd(activity);
        video.setNetworkScheduleTimeout(100);
        adapter.loadRewardVideoAd(activity, video, result, 1);
        idle(50);
        // A new load before the first one's timeout: only the new load's index times out.
        adapter.loadRewardVideoAd(activity, video, result, 0);
        idle(1000);
        assertEquals(0, banner.getChildCount());

        // Stopping straight after the start adds no banner callback for index 2 to the log.
        adapter.startBannerAd(activity, AdSize.BANNER_300x250, new IgawBannerAd(activity), result, 2);
        adapter.internalStopBannerAd();
        // The video that answered late is still loaded: the next load reports it at once.
        adapter.loadRewardVideoAd(activity, new IgawRewardVideoAd(activity), result, 2);
        // The expected log has no entry at all for video index 1: only the second load's index 0
        // times out, and index 2 is reported as loaded.
        idle(10000);
        assertEquals(Arrays.asList("onBannerLoadFailed[0]", "onRewardVideoAdLoadFailed[0]",
                "onRewardVideoAdLoaded[2]"), calls);
    }

    @Test
    public void missingPlacementAndUnloadedShowsFail() {
        // With a null value the item has no APPNEXT attribute, so each of the three loads fails
        // with its own index.
        AdResult result = result("APPNEXT", null);
        adapter.startBannerAd(activity, AdSize.BANNER_320x100, new IgawBannerAd(activity), result, 0);
        adapter.loadInterstitial(activity, result, 1);
        adapter.loadRewardVideoAd(activity, new IgawRewardVideoAd(activity), result, 2);
        idle(1000);
        // Shows after failed loads report show failures with the same indexes, logged after the
        // three load failures.
        adapter.showInterstitial(activity, result, 1);
        adapter.showRewardVideoAd(activity, result, 2);
        assertEquals(Arrays.asList("onBannerLoadFailed[0]", "onInterstitialLoadFailed[1]",
                "onRewardVideoAdLoadFailed[2]", "onInterstitialShowFailed[1]", "onRewardVideoAdShowFailed[2]"), calls);
    }
}
