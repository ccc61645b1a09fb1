/*
 * Runs CriteoAdapter through banner, interstitial and native requests, and through failure cases,
 * checking the ordered callback log kept by MediationCalls. The looper is advanced with
 * AppNextAdapterTest.idle. Each config carries a network id and an optional zone id.
 */
package com.igaworks.ssp.common.adapter;

import static com.igaworks.ssp.common.adapter.AppNextAdapterTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.Dialog;

import com.igaworks.ssp.AdSize;
import com.igaworks.ssp.common.model.AdResult;
import com.igaworks.ssp.common.model.Item;
import com.igaworks.ssp.common.model.ItemList;
import com.igaworks.ssp.part.banner.IgawBannerAd;
import com.igaworks.ssp.part.nativead.IgawNativeAd;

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
public class CriteoAdapterTest {
    private Activity activity;
    private CriteoAdapter adapter;
    private List<String> calls;

    @Before
    public void setUp() {
        activity = Robolectric.setupActivity(Activity.class);
        adapter = new CriteoAdapter();
        calls = new MediationCalls(adapter).calls;
    }

    /**
     * Lists the same Item three times, with a network id and a zone id. A null zone id leaves that
     * attribute out, which the failure test uses to make the interstitial fail.
     */
    private static AdResult result(String networkId, String zoneId) {
        Item item = new Item();
        item.putAttribute("CRITEO_NETWORK_ID", networkId);
        if (zoneId != null) item.putAttribute("CRITEO_ZONE_ID", zoneId);
        ItemList config = new ItemList();
        config.setItems(new ArrayList<>(Arrays.asList(item, item, item)));
        AdResult result = new AdResult();
        result.setConfig(config);
        return result;
    }

    @Test
    public void bannerInterstitialWithDestroyAndNative() {
        AdResult result = result("1234", "5678");
        IgawBannerAd banner = new IgawBannerAd(activity);
        adapter.startBannerAd(activity, AdSize.BANNER_320x50, banner, result, 0);
        idle(1000);
        assertSame(adapter.bannerView, banner.getChildAt(0));

        adapter.loadInterstitial(activity, result, 1);
        idle(1000);
        adapter.showInterstitial(activity, result, 1);
        Dialog ad = ShadowDialog.getLatestDialog();
        // After the click, resumeInterstitial and then destroyInterstitial must close the dialog.
        // The expected log has no onInterstitialClosed entry for this path.
        ad.findViewById(android.R.id.button1).performClick();
        adapter.resumeInterstitial();
        adapter.destroyInterstitial();
        idle(0);
        assertFalse(ad.isShowing());
        // Native loading fails within the call, with index 2 and a second value, 3.
        adapter.loadNativeAd(activity, result, 2, new IgawNativeAd(activity));
        assertEquals(Arrays.asList("onBannerLoadSuccess[0]", "onInterstitialLoaded[1]",
                "onInterstitialShowSuccess[1]", "onInterstitialClicked", "onNativeAdLoadFailed[2, 3]"), calls);
    }

    @Test
    public void timeoutBadIdAndMissingZoneFailOnce() {
        IgawBannerAd banner = new IgawBannerAd(activity);
        // A 100 ms timeout makes index 0 fail once. No view is attached, though the looper runs on
        // for a full second.
        banner.setNetworkScheduleTimeout(100);
        adapter.startBannerAd(activity, AdSize.BANNER_300x250, banner, result("1234", "5678"), 0);
        idle(1000);
        assertEquals(0, banner.getChildCount());
        // A network id containing a non-digit fails banner index 1, and a missing zone id fails
        // interstitial index 2. Each failure is logged once, even after ten seconds of looper
        // time.
        adapter.startBannerAd(activity, AdSize.BANNER_300x250, new IgawBannerAd(activity), result("12x4", "5678"), 1);
        adapter.loadInterstitial(activity, result("1234", null), 2);
        idle(10000);
        assertEquals(Arrays.asList("onBannerLoadFailed[0]", "onBannerLoadFailed[1]", "onInterstitialLoadFailed[2]"), calls);
    }
}
