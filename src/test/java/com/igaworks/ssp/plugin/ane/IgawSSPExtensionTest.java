/*
 * Calls the AIR extension's single dispatch function, using FREObject-wrapped strings whose first
 * element names the action. It checks that an interstitial loads and shows, that shows without a
 * loaded ad do nothing, and that an unknown action is logged.
 */
package com.igaworks.ssp.plugin.ane;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IgawSSPExtensionTest {
    private FREContext context;
    private FREFunction function;

    @Before
    public void setUp() {
        FREContext.runtimeActivity = Robolectric.setupActivity(android.app.Activity.class);
        context = new IgawSSPExtension().createContext("");
        // Every action goes through the one function registered under FUNCTION_NAME; the first
        // argument picks the action.
        function = context.getFunctions().get(IgawSSPContext.FUNCTION_NAME);
    }

    private void call(String... args) {
        FREObject[] objects = new FREObject[args.length];
        for (int i = 0; i < args.length; i++) objects[i] = FREObject.newObject(args[i]);
        function.call(context, objects);
    }

    @Test
    public void loadsAndShowsInterstitial() {
        call("loadInterstitialAd", "air-1");
        call("showInterstitialAd");
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void unloadedShowsNothingAndWrongNameIsLogged() {
        // Neither a show before any load, nor a load with an empty placement id followed by a
        // show, may open a dialog.
        call("showInterstitialAd");
        call("loadInterstitialAd", "");
        call("showInterstitialAd");
        assertNull(ShadowDialog.getLatestDialog());
        // An unknown action name is not dispatched. It only writes "Method Name is wrong..." under
        // the plugin's log tag.
        call("loadVideo");
        assertTrue(ShadowLog.getLogsForTag("IgawAdpopcornANEPlugin").stream()
                .anyMatch(log -> log.msg.equals("Method Name is wrong...")));
    }
}
