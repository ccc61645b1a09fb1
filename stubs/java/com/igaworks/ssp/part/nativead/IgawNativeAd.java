/*
 * Stand-in for the SSP ad SDK core's native ad (the core is not rebuilt here): the view a native
 * ad is laid out in.
 */
package com.igaworks.ssp.part.nativead;

import android.content.Context;
import android.widget.FrameLayout;

public class IgawNativeAd extends FrameLayout {
    public IgawNativeAd(Context context) {
        super(context);
    }
}
