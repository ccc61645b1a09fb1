/*
 * Drives the Cocos2d-x bridge's static entry points for banner, interstitial and reward video.
 * Each event forwarded to the native side is recorded as a string in NativeSide.received, and the
 * test checks those strings and the banner's layout. Each class needs createInstance before use. A
 * load or show before setPlacementId must fail with a code and message.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.igaworks.ssp.AdSize;

import cocos2dx.game.NativeSide;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IgawSSPCocos2dxTest {
    private Activity activity;

    @Before
    public void setUp() {
        // received is static and shared across tests, so it is cleared after loading.
        NativeSide.load();
        NativeSide.received.clear();
        activity = Robolectric.setupActivity(Activity.class);
        IgawSSPCocos2dx.init(activity);
    }

    /**
     * Lets an ad play for the given number of seconds of looper time, dismisses the latest dialog,
     * then runs the posted tasks so the close events arrive.
     */
    private void closeAfter(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bannerSizeAlignmentAndEvents() {
        IgawSSPCocos2dxBanner.createInstance();
        // The second argument picks the alignment: 1 gives a bottom-centred layer and 0 a
        // top-centred one. The layer is the content view's last child.
        IgawSSPCocos2dxBanner.create(AdSize.BANNER_300x250.getValue(), 1);
        ViewGroup content = activity.findViewById(android.R.id.content);
        LinearLayout layer = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, layer.getGravity());
        float density = activity.getResources().getDisplayMetrics().density;
        // The banner's width in pixels is its dp width times the screen density, truncated; 300 dp
        // at density 2.0 is 600.
        assertEquals((int) (300 * density), layer.getChildAt(0).getLayoutParams().width);
        // setAdSize resizes the existing banner view in place, within the same layer.
        IgawSSPCocos2dxBanner.setAdSize(AdSize.BANNER_320x100.getValue());
        assertEquals((int) (320 * density), layer.getChildAt(0).getLayoutParams().width);
        // a second create moves the banner to a new layer at the top
        IgawSSPCocos2dxBanner.create(AdSize.BANNER_320x50.getValue(), 0);
        LinearLayout top = (LinearLayout) content.getChildAt(content.getChildCount() - 1);
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, top.getGravity());
        // The new top layer holds only the banner, so the view has been moved out of the old layer
        // rather than copied.
        assertEquals(1, top.getChildCount());

        IgawSSPCocos2dxBanner.setBannerEventCallbackListener();
        // Loading before setPlacementId fails with 1100, "invalid placement id".
        IgawSSPCocos2dxBanner.loadAd();
        IgawSSPCocos2dxBanner.setPlacementId("banner-1");
        IgawSSPCocos2dxBanner.setRefreshTime(10);
        IgawSSPCocos2dxBanner.loadAd();
        // With a 10 s refresh, the first load succeeds and the refresh succeeds again ten seconds
        // later. After stopAd, thirty more seconds add no event, so exactly two successes are
        // expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        IgawSSPCocos2dxBanner.stopAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals(Arrays.asList("OnBannerAdReceiveFailed(1100, invalid placement id)",
                "OnBannerAdReceiveSuccess()", "OnBannerAdReceiveSuccess()"), NativeSide.received);
    }

    @Test
    public void interstitialExtrasAndFiveEvents() {
        IgawSSPCocos2dxInterstitial.createInstance();
        IgawSSPCocos2dxInterstitial.setInterstitialEventCallbackListener();
        IgawSSPCocos2dxInterstitial.loadAd();
        // A show with no ad loaded reports 1200, "no ad loaded", after the earlier load failure.
        IgawSSPCocos2dxInterstitial.showAd();
        IgawSSPCocos2dxInterstitial.setPlacementId("interstitial-1");
        // The ending message appears in the dialog's message view. The mixed-case hex colour
        // "ff00Ff" becomes a background that equals 0xFF00FF, so it has zero alpha.
        IgawSSPCocos2dxInterstitial.setCustomBooleanExtras("isEndingAd", true);
        IgawSSPCocos2dxInterstitial.setEndingMessage("Bye");
        IgawSSPCocos2dxInterstitial.setCustomStringExtras("backgroundColor", "ff00Ff");
        IgawSSPCocos2dxInterstitial.loadAd();
        IgawSSPCocos2dxInterstitial.showAd();
        TextView ad = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals("Bye", ad.getText().toString());
        assertEquals(0xFF00FF, ((ColorDrawable) ad.getBackground()).getColor());
        // Closing after two seconds reports OnInterstitialClosed(2).
        closeAfter(2);
        assertEquals(Arrays.asList("OnInterstitialReceiveFailed(1100, invalid placement id)",
                "OnInterstitialOpenFailed(1200, no ad loaded)", "OnInterstitialLoaded()",
                "OnInterstitialOpened()", "OnInterstitialClosed(2)"), NativeSide.received);
    }

    @Test
    public void rewardVideoEvents() {
        IgawSSPCocos2dxRewardVideo.createInstance();
        // The reward video bridge registers its callbacks through a method named for
        // interstitials.
        IgawSSPCocos2dxRewardVideo.setInterstitialEventCallbackListener();
        IgawSSPCocos2dxRewardVideo.loadAd();
        IgawSSPCocos2dxRewardVideo.showAd();
        IgawSSPCocos2dxRewardVideo.setPlacementId("reward-1");
        IgawSSPCocos2dxRewardVideo.loadAd();
        IgawSSPCocos2dxRewardVideo.showAd();
        closeAfter(15);
        assertEquals(Arrays.asList("OnRewardVideoAdLoadFailed(1100, invalid placement id)",
                "OnRewardVideoAdOpenFalied()", "OnRewardVideoAdLoaded()", "OnRewardVideoAdOpened()"),
                NativeSide.received.subList(0, 4));
        String completed = NativeSide.received.get(4);
        // The completion event must carry a number from 15000 to 15999, after 15 seconds of
        // playback, plus the placement id.
        assertTrue(completed, completed.matches("OnRewardVideoPlayCompleted\\(15\\d{3}, reward-1\\)"));
        assertEquals("OnRewardVideoAdClosed()", NativeSide.received.get(5));
    }
}
