/*
 * Replays the static calls a Cocos2d-x game makes. It loads the native side that prints callbacks,
 * initialises the bridge with an activity and sets a location. Then it takes a banner, an
 * interstitial and a reward video each through create, configuration, load and show. The main
 * looper is advanced after each ad so delayed callbacks fire, each full-screen ad is closed, and
 * destroy ends the session.
 */
package com.igaworks.ssp.plugin.cocos2dx;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.BannerAnimType;

import cocos2dx.game.NativeSide;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the Cocos2d-x game's part: init, then the banner, interstitial and reward video calls as
 * the game makes them; its native side prints what it receives.
 * Run with mvn -q test -Dtest=Cocos2dxExample
 */
@RunWith(RobolectricTestRunner.class)
public class Cocos2dxExample {
    @Test
    public void run() {
        // Loaded before any bridge call so the callbacks have a native side to print to.
        NativeSide.load();
        Activity activity = Robolectric.setupActivity(Activity.class);
        IgawSSPCocos2dx.init(activity);
        IgawSSPCocos2dx.setLocation(37.5665, 126.978);

        IgawSSPCocos2dxBanner.createInstance();
        IgawSSPCocos2dxBanner.create(AdSize.BANNER_320x50.getValue(), 1);
        IgawSSPCocos2dxBanner.setBannerAnimType(BannerAnimType.FADE_IN.getValue());
        IgawSSPCocos2dxBanner.setRefreshTime(30);
        IgawSSPCocos2dxBanner.setMediationIntExtras("CAULY_RELOAD_INTERVAL", 60);
        IgawSSPCocos2dxBanner.setAutoBgColor(true);
        IgawSSPCocos2dxBanner.setBannerEventCallbackListener();
        // Called once before a placement id is set and once after, so both the missing-placement
        // path and the real load are exercised.
        IgawSSPCocos2dxBanner.loadAd();
        IgawSSPCocos2dxBanner.setPlacementId("banner-placement");
        IgawSSPCocos2dxBanner.loadAd();
        // Advances 30 seconds, the same number passed to setRefreshTime, before stopping the
        // banner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        IgawSSPCocos2dxBanner.stopAd();

        IgawSSPCocos2dxInterstitial.createInstance();
        IgawSSPCocos2dxInterstitial.setPlacementId("interstitial-placement");
        IgawSSPCocos2dxInterstitial.setCustomBooleanExtras("isEndingAd", true);
        IgawSSPCocos2dxInterstitial.setCustomStringExtras("endingText", "See you soon");
        IgawSSPCocos2dxInterstitial.setInterstitialEventCallbackListener();
        // showAd runs before loadAd here and again after it, covering a show with nothing loaded
        // as well as a normal show.
        IgawSSPCocos2dxInterstitial.showAd();
        IgawSSPCocos2dxInterstitial.loadAd();
        IgawSSPCocos2dxInterstitial.showAd();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        closeAd();

        IgawSSPCocos2dxRewardVideo.createInstance();
        // The reward video registers its callbacks through a method with this name, as it stands.
        IgawSSPCocos2dxRewardVideo.setInterstitialEventCallbackListener();
        IgawSSPCocos2dxRewardVideo.loadAd();
        IgawSSPCocos2dxRewardVideo.setPlacementId("reward-placement");
        IgawSSPCocos2dxRewardVideo.loadAd();
        IgawSSPCocos2dxRewardVideo.showAd();
        // Fifteen seconds of looper time pass before the video is closed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
        closeAd();
        IgawSSPCocos2dx.destroy();
    }

    /** The user closes the ad on screen. */
    private static void closeAd() {
        // Assumes a dialog was shown; getLatestDialog returns null otherwise, and this call
        // throws.
        ShadowDialog.getLatestDialog().dismiss();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
