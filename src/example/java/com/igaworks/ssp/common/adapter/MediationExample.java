/*
 * Exercises two mediation adapters as the SSP core would. A single AdResult's config carries one
 * Item holding both networks' ids. For each adapter, one dynamic proxy implements all four
 * mediation listener interfaces and prints every call it receives. Each adapter then goes through
 * banner, interstitial, reward video and native loading, with the main looper advanced after each
 * step so posted callbacks reach the proxy.
 */
package com.igaworks.ssp.common.adapter;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.common.model.AdResult;
import com.igaworks.ssp.common.model.Item;
import com.igaworks.ssp.common.model.ItemList;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.banner.listener.BannerMediationListener;
import com.igaworks.ssp.part.interstitial.listener.InterstitialMediationListener;
import com.igaworks.ssp.part.nativead.IgawNativeAd;
import com.igaworks.ssp.part.nativead.listener.NativeMediationListener;
import com.igaworks.ssp.part.video.IgawRewardVideoAd;
import com.igaworks.ssp.part.video.listener.RewardVideoMediationListener;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Does the SSP core's part: loads a banner, an interstitial, a reward video and a native ad
 * through each adapter, with an ad result whose config names the network's ids, and prints the
 * mediation listener calls.
 * Run with mvn -q test -Dtest=MediationExample
 */
@RunWith(RobolectricTestRunner.class)
public class MediationExample {
    @Test
    public void run() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        Item item = new Item();
        // Both adapters read the same Item, so it carries the ids of both networks under their own
        // keys.
        item.putAttribute("APPNEXT", "appnext-placement");
        item.putAttribute("CRITEO_NETWORK_ID", "1234");
        item.putAttribute("CRITEO_ZONE_ID", "5678");
        ItemList config = new ItemList();
        config.setItems(new ArrayList<>(Arrays.asList(item)));
        AdResult result = new AdResult();
        result.setConfig(config);

        for (MediationAdapter adapter : new MediationAdapter[] { new AppNextAdapter(), new CriteoAdapter() }) {
            // One proxy object is cast to each listener type below. Returning null only works for
            // methods returning void or an object; a primitive return type would make the proxy
            // throw NullPointerException.
            Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                    new Class<?>[] { BannerMediationListener.class, InterstitialMediationListener.class,
                            RewardVideoMediationListener.class, NativeMediationListener.class },
                    (proxy, method, args) -> {
                        System.out.println(adapter.getNetworkName() + " -> " + method.getName()
                                + (args == null ? "()" : Arrays.toString(args)));
                        return null;
                    });
            // Runs before any listener is set or any ad is requested.
            adapter.checkValidMediation();
            adapter.setBannerMediationAdapterEventListener((BannerMediationListener) listener);
            adapter.setInterstitialMediationAdapterEventListener((InterstitialMediationListener) listener);
            adapter.setRewardVideoMediationAdapterEventListener((RewardVideoMediationListener) listener);
            adapter.setNativeMediationAdapterEventListener((NativeMediationListener) listener);

            adapter.startBannerAd(activity, AdSize.BANNER_320x50, new IgawBannerAd(activity), result, 0);
            idle();
            adapter.destroyBannerAd();

            adapter.loadInterstitial(activity, result, 0);
            idle();
            adapter.showInterstitial(activity, result, 0);
            // Dismissing the latest dialog stands for the user closing the ad. This assumes
            // showInterstitial put a dialog on screen; otherwise getLatestDialog returns null and
            // the call throws.
            ShadowDialog.getLatestDialog().dismiss();
            idle();
            adapter.destroyInterstitial();

            adapter.loadRewardVideoAd(activity, new IgawRewardVideoAd(activity), result, 0);
            idle();
            adapter.showRewardVideoAd(activity, result, 0);
            ShadowDialog.getLatestDialog().dismiss();
            idle();
            adapter.destroyRewardVideoAd();

            // No idle follows, so callbacks this load posts with a delay may not run before the
            // next adapter starts.
            adapter.loadNativeAd(activity, result, 0, new IgawNativeAd(activity));
        }
    }

    /**
     * idleFor also runs tasks posted with delays of up to one second, which idle() alone would
     * leave queued.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }
}
