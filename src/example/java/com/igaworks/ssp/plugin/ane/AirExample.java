package com.igaworks.ssp.plugin.ane;

import android.app.Activity;
import android.app.Dialog;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Does the AIR runtime's part: creates the extension's context and calls its function to load
 * and show an interstitial, then with a wrong method name.
 * Run with mvn -q test -Dtest=AirExample
 */
@RunWith(RobolectricTestRunner.class)
public class AirExample {
    @Test
    public void run() {
        ShadowLog.stream = System.out;
        FREContext.runtimeActivity = Robolectric.setupActivity(Activity.class);
        FREContext context = new IgawSSPExtension().createContext("");
        FREFunction function = context.getFunctions().get(IgawSSPContext.FUNCTION_NAME);

        function.call(context, new FREObject[] { FREObject.newObject("loadInterstitialAd"), FREObject.newObject("air-placement") });
        function.call(context, new FREObject[] { FREObject.newObject("showInterstitialAd") });
        Dialog shown = ShadowDialog.getLatestDialog();
        System.out.println("interstitial on screen: " + (shown != null && shown.isShowing()));
        function.call(context, new FREObject[] { FREObject.newObject("showBanner") });
        context.dispose();
    }
}
