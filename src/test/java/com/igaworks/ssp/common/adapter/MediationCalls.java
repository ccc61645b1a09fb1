/*
 * Records each callback from an adapter's four mediation listeners as one string per call, in call
 * order. Tests can then compare a single ordered list.
 */
package com.igaworks.ssp.common.adapter;

import com.igaworks.ssp.part.banner.listener.BannerMediationListener;
import com.igaworks.ssp.part.interstitial.listener.InterstitialMediationListener;
import com.igaworks.ssp.part.nativead.listener.NativeMediationListener;
import com.igaworks.ssp.part.video.listener.RewardVideoMediationListener;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The SSP core's side of an adapter in tests: sets all four listeners and keeps their calls. */
class MediationCalls {
    final List<String> calls = new ArrayList<>();

    MediationCalls(MediationAdapter adapter) {
        // One dynamic proxy implements all four listener interfaces. Each call appends the method
        // name plus Arrays.toString of its arguments, for example onBannerLoadSuccess[2], or the
        // bare name when args is null for a no-argument method. Returning null fits only void
        // listener methods.
        Object listener = Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { BannerMediationListener.class, InterstitialMediationListener.class,
                        RewardVideoMediationListener.class, NativeMediationListener.class },
                (proxy, method, args) -> {
                    calls.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
                    return null;
                });
        adapter.setBannerMediationAdapterEventListener((BannerMediationListener) listener);
        adapter.setInterstitialMediationAdapterEventListener((InterstitialMediationListener) listener);
        adapter.setRewardVideoMediationAdapterEventListener((RewardVideoMediationListener) listener);
        adapter.setNativeMediationAdapterEventListener((NativeMediationListener) listener);
    }
}
